/*
 * Formats the straight-line distance from the device's last known position to a given point, and
 * builds AMap location, geocode and route clients after recording the privacy consent those
 * clients need. The distance helper reads its starting point from BaiduMapHelper, so the result is
 * only as fresh as the position last stored there. The three factory methods share one pattern:
 * register consent, construct the client, and rethrow construction failure unchecked.
 */
package zct.hsgd.component.poi;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;

public class GaoDeMapUtils {

    /**
     * Distances under 1000 m are given in whole metres and longer ones in kilometres with one
     * decimal, e.g. 1234 m gives 12.34, rounded to 12, then 1.2, so "1.2km".
     */
    public static String getCalculateLineDistance(double latitude, double longitude) {
        double currentLatitude = BaiduMapHelper.getLatitude();
        double currentLongitude = BaiduMapHelper.getLongitude();
        float distance = AMapUtils.calculateLineDistance(new LatLng(currentLatitude, currentLongitude),
                                                         new LatLng(latitude, longitude));

        // An input of 999.6 still takes this branch and rounds to "1000m", so the two units
        // overlap at the boundary.
        if (distance < 1000) {
            return Math.round(distance) + "m";
        }

        double dis = Math.round(distance / 100.0f) / 10.0;
        return dis + "km";
    }

    /*
     * The served AMap SDKs refuse to build their clients (a checked exception) until the app has
     * told them that its privacy terms were shown and accepted, which the launch screen's
     * agreement does before any map screen can open.
     */

    public static AMapLocationClient newLocationClient(Context context) {
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            return new AMapLocationClient(context);
        } catch (Exception e) {
            // The checked failure is wrapped unchecked, so callers need no handler but get an
            // IllegalStateException carrying the cause.
            throw new IllegalStateException(e);
        }
    }

    public static GeocodeSearch newGeocodeSearch(Context context) {
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
        try {
            return new GeocodeSearch(context);
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }
    }

    public static RouteSearch newRouteSearch(Context context) {
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
        try {
            return new RouteSearch(context);
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }
    }
}
