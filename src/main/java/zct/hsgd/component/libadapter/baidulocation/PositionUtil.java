/*
 * Shifts GPS (WGS-84) coordinates into GCJ-02 and back, and measures great-circle distance. Both
 * directions share delta, which works out the offset at a point in two steps. transformLat and
 * transformLon first give it in metre-like units, relative to 105°E, 35°N. It is then scaled into
 * degrees using the ellipsoid's radii of curvature at that latitude. Points outside a rectangle
 * around China are returned unchanged.
 */
package zct.hsgd.component.libadapter.baidulocation;

/**
 * Conversions between WGS-84 (GPS) and GCJ-02 (the coordinates of Chinese maps) and the distance
 * between two points. Points outside China are not shifted.
 */
public class PositionUtil {

    private static final double PI = Math.PI;
    /** Semi-major axis of the Krasovsky 1940 ellipsoid used by GCJ-02. */
    private static final double A = 6378245.0;
    /** Its first eccentricity squared. */
    private static final double EE = 0.00669342162296594323;
    /**
     * The WGS-84 semi-major axis in metres, used only to turn the angle in GetDistance into a
     * length.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    public static Gps gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new Gps(lat, lon);
        }
        double[] d = delta(lat, lon);
        return new Gps(lat + d[0], lon + d[1]);
    }

    /** The inverse of gps84_To_Gcj02 to within a few metres (one step). */
    public static Gps gcj_To_Gps84(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new Gps(lat, lon);
        }
        double[] d = delta(lat, lon);
        return new Gps(lat - d[0], lon - d[1]);
    }

    /** Great-circle distance in metres. */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // The haversine formula, which stays accurate for short distances. Example: from (0, 0) to
        // (0, 1), a is 0 and b is 0.017453 rad, so s equals b and the result is about 111,319
        // metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    private static boolean outOfChina(double lat, double lon) {
        // A plain latitude and longitude box, not the country's border, so some points near the
        // edges are shifted even though they lie outside China.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] delta(double lat, double lon) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The latitude offset is divided by the meridian radius of curvature,
        // A(1−e²)/(1−e²sin²φ)^1.5, times π/180, which gives degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // The longitude offset is divided by the radius of the parallel, N·cosφ with N =
        // A/√(1−e²sin²φ), times π/180.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
