/*
 * Checks whether latitude and longitude strings hold a real fix: empty, unparsable, or both
 * exactly zero counts as none. isLocationed runs that check only when the anti-cheating setting is
 * "1", and it shows a toast when the check fails. getDistance gives the great-circle distance
 * between two points in metres using the haversine formula.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.text.TextUtils;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.R;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class UtilsLocation {
    /**
     * Setting key read from the common settings; its value must equal ISOPEN for isLocationed to
     * check anything.
     */
    public static final String ANTICHEATING = "antiCheating";
    public static final String DISTANCEOFSTOREREG = "distanceOfStoreReg";
    public static final String ISOPEN = "1";
    /**
     * Radius in metres, which is why getDistance returns metres.
     */
    private static double EARTH_RADIUS = 6378137;

    /**
     * 判断是否获得到了经纬度 判断方法：如果经纬度都为0，则判定为失败
     */
    public static boolean isLocationed(String lat, String lng) {
        // When the setting is anything other than "1", every input passes, even empty strings.
        if (ISOPEN.equals(UtilsSharedPreferencesCommonSetting.getStringValue(ANTICHEATING))) {
            boolean flag = true;
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                flag = false;
            } else {
                try {
                    double latitude = Double.parseDouble(lat);
                    double longitude = Double.parseDouble(lng);

                    // Only both coordinates at zero fail; latitude 0 with longitude 116 passes.
                    if (UtilsFloat.equals(latitude, 0.0) && UtilsFloat.equals(longitude, 0.0)) {
                        flag = false;
                    }
                } catch (Exception e) {
                    flag = false;
                    WinLog.e(e);
                }
            }
            if (!flag) {
                Context context = WinBase.getApplicationContext();
                // The toast depends on connectivity: connected shows the still-locating message,
                // offline shows the network failure one.
                if (UtilsNetwork.isNetworkConnected(context)) {
                    WinToast.show(context, context.getString(R.string.location_loading));
                } else {
                    WinToast.show(context, WinBase.getApplicationContext().getString(R.string.network_connection_fails));
                }
            }
            return flag;
        }
        return true;
    }

    /*
     * 判断是否获得到了经纬度 判断方法：如果经纬度都为0，则判定为失败
     */
    public static boolean isLocationedUnLoadConfig(String lat, String lng) {
        boolean flag = true;
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            flag = false;
        } else {
            try {
                double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lng);

                if (UtilsFloat.equals(latitude, 0.0) && UtilsFloat.equals(longitude, 0.0)) {
                    flag = false;
                }
            } catch (Exception e) {
                flag = false;
                WinLog.e(e);
            }
        }
        return flag;
    }

    /**
     * 计算两个坐标点之间的距离
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return 单位米
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine: for (0,0) to (0,1), a is 0 and b is 0.0174533 rad. So s is
        // 2·asin(sin(0.00872665)) = 0.0174533, which times the radius gives about 111319.49 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals of a metre.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
