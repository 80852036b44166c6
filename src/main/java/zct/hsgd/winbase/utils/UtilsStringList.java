package zct.hsgd.winbase.utils;

import java.util.List;

/**
 * String list helpers.
 */
public class UtilsStringList {

    /**
     * True when the two lists share at least one string.
     */
    public static boolean haveSameString(List<String> a, List<String> b) {
        if (a == null || b == null) {
            return false;
        }
        for (String s : a) {
            if (s != null && b.contains(s)) {
                return true;
            }
        }
        return false;
    }
}
