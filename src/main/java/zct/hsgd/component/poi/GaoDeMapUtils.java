package zct.hsgd.component.poi;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;

public class GaoDeMapUtils {

    /**
     * Distance from the position held by BaiduMapHelper to the given point, shown as whole metres
     * below 1000 and as kilometres with one decimal from 1000 upward.
     */
    public static String getCalculateLineDistance(double latitude, double longitude) {
        double currentLatitude = BaiduMapHelper.getLatitude();
        double currentLongitude = BaiduMapHelper.getLongitude();
        float distance = AMapUtils.calculateLineDistance(new LatLng(currentLatitude, currentLongitude),
                                                         new LatLng(latitude, longitude));

        if (distance < 1000) {
            return Math.round(distance) + "m";
        }

        // Rounds to hundreds of metres, then divides by ten; for example 1234 m gives 12, which
        // becomes 1.2 km.
        double dis = Math.round(distance / 100.0f) / 10.0;
        return dis + "km";
    }
}
