package zct.hsgd.winbase.utils;

/**
 * Floating point comparison with a tolerance.
 */
public class UtilsFloat {

    private static final double EPSILON = 1e-6;

    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
