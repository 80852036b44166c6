/*
 * Decides whether a usable location fix exists for the anti-cheating check and computes distances
 * between coordinates. A fix counts as usable when it is non-null and its latitude and longitude
 * are not both zero. isSuitLocation runs only when the "antiCheating" setting equals "1". If the
 * given fix fails, it falls back to BaiduMapHelper's cached fix when that fix is recent.
 * getSuitLocation uses only the cached fix. When neither method finds a usable fix, it shows one
 * of two toasts, chosen by whether the network is connected.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.text.TextUtils;

import zct.hsgd.component.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsFloat;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class LocHelper {

    private static final int LOCATION_EFFECTIVE_TIME = 2 * 60;//能接受的定位时间间隔s

    private static double EARTH_RADIUS = 6378137.0;//赤道半径(单位m)

    public static final String ISOPEN = "1";//开启抵赖检测
    public static final String ANTICHEATING = "antiCheating";//antiCheating字段

    /**
     * Returns true without looking at the fix when the check is off. Otherwise an invalid fix may
     * be replaced by the cached one, and the final answer is the validity of whichever fix
     * remains.
     */
    public static boolean isSuitLocation(WinLocation location){
        boolean isLocation = true;
        if(isOpenCheck()){
            isLocation = isLocation(location);
            if(!isLocation){
                WinLocation lastLocation = BaiduMapHelper.getWinLocation();
                long LocTime = UtilsDate.timeInterval(lastLocation.getLocTime(), System.currentTimeMillis());
                // The cached fix is accepted only when its interval is between 0 and
                // LOCATION_EFFECTIVE_TIME (exclusive); the > -1 bound rejects negative intervals.
                if (LocTime < LOCATION_EFFECTIVE_TIME && LocTime > -1 && isLocation(lastLocation)) {//本地记录的定位消息能用
                    WinLog.t("history location LocTime:" + lastLocation.getLocTime());
                    location = lastLocation;
                }
                
                // Checked again because the fix may have been swapped; if no swap happened this
                // stays false.
                isLocation = isLocation(location);
                if (isLocation) {
                   return isLocation;
                }

                if(UtilsNetwork.isNetworkConnected(WinBase.getApplicationContext())){
                    WinToast.show(R.string.location_loading_have_record);
                }else{
                    WinToast.show(R.string.network_connection_fails);
                }
            }
        }

        return isLocation;
    }

    /**
     * 是否开启防抵赖地理位置
     */
    public static boolean isOpenCheck() {
        // Calling equals on the constant means a missing (null) setting just reads as "off".
        String mIsOpen =  UtilsSharedPreferencesCommonSetting.getStringValue(ANTICHEATING);
        if(ISOPEN.equals(mIsOpen)){
            return true;
        }
        return false;
    }

    /**
     * Ignores the anti-cheating switch and always checks the cached fix; callers must handle a
     * null return.
     */
    public static WinLocation getSuitLocation() {
        WinLocation location = BaiduMapHelper.getWinLocation();

        long LocTime = UtilsDate.timeInterval(location.getLocTime(), System.currentTimeMillis());
        if (LocTime < LOCATION_EFFECTIVE_TIME && LocTime > -1 && isLocation(location)) {//本地记录的定位消息能用
            return location;
        }else {
            if(UtilsNetwork.isNetworkConnected(WinBase.getApplicationContext())){
                WinToast.show(R.string.location_loading_have_record);
            }else{
                WinToast.show(R.string.network_connection_fails);
            }
            return null;
        }
    }

    /**
     * 判断Location是否为有效值
     *
     * @param location
     * @return
     */
    public static boolean isLocation(WinLocation location) {
        boolean result = true;
        if (null == location) {
            return false;
        }
        // The coordinates are turned into strings and parsed back; any parse failure is logged and
        // treated as invalid.
        String latitude = location.getLatitude() + "";
        String lontitude = location.getLongitude() + "";
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(lontitude)) {
            return false;
        }

        try {
            double latitudeD = Double.parseDouble(latitude);
            double lontitudeD = Double.parseDouble(lontitude);
            // Only the pair (0, 0) is rejected, so a fix such as (0, 35) still counts as valid.
            if((UtilsFloat.equals(latitudeD, 0.00) && UtilsFloat.equals(lontitudeD, 0.00))){
                return false;
            }
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
        return result;
    }

    /**
     * 计算两个经纬度距离
     * @param fromLat
     * @param fromLng
     * @param toLat
     * @param toLng
     * @return
     */
    public static double getDistance(double fromLat, double fromLng, double toLat, double toLng){
        double radFromLat = rad(fromLat);
        double radFromLng = rad(fromLng);
        double radToLat = rad(toLat);
        double radToLng = rad(toLng);
        double latDiff = radFromLat - radToLat;
        double lngDiff = radFromLng - radToLng;
        // s is the central angle in radians: 2·asin(√(sin²(Δlat/2) +
        // cos(lat1)·cos(lat2)·sin²(Δlng/2))).
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2) +
                Math.cos(radFromLat) * Math.cos(radToLat) * Math.pow(Math.sin(lngDiff / 2), 2)));
        // Scaling by 10000 before rounding keeps four decimals. For example, 1234.56789 m becomes
        // 12345678.9, rounds to 12345679, and returns 1234.5679.
        s = s * EARTH_RADIUS * 10000;
        s = Math.round(s) / 10000.0;
        return s;
    }
    private static double rad(double degrees) {
        return degrees * Math.PI / 180.0;
    }
}
