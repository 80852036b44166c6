/*
 * Builds the AMap "my location" style used on the maps and maps AMap location error codes to short
 * English texts. Both methods are static and keep no state.
 */
package zct.hsgd.component.poi;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.model.MyLocationStyle;

/**
 * The look of the "my location" mark on the maps, and the texts of location error codes.
 */
public class MyStyleUtil {

    public static MyLocationStyle getMyLoacationStyle(Context context) {
        MyLocationStyle style = new MyLocationStyle();
        // LOCATION_TYPE_LOCATE locates once and moves the map view to that point, without
        // following later movement.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // An alpha of 180 out of 255 makes the ring outline about 70 percent opaque.
        style.strokeColor(Color.argb(180, 3, 145, 255));
        // An alpha of 40 out of 255 keeps the accuracy circle fill at about 16 percent opacity, so
        // the map stays visible beneath it.
        style.radiusFillColor(Color.argb(40, 0, 0, 180));
        style.strokeWidth(1.0f);
        return style;
    }

    /** The meaning of an AMap location error code. */
    public static String getErrorInfo(Context context, int code) {
        // Any code without a case falls to the default; for example 16 returns "unknown error 16".
        switch (code) {
            case 0:
                return "success";
            case 1:
                return "invalid parameter";
            case 2:
                return "no single positioning result (wifi/cell)";
            case 3:
                return "failed to get request parameters";
            case 4:
                return "network error";
            case 5:
                return "location result parse error";
            case 6:
                return "location service returned failure";
            case 7:
                return "key authentication failed";
            case 8:
                return "android exception";
            case 9:
                return "client init failed";
            case 10:
                return "location service start failed";
            case 11:
                return "base station info error";
            case 12:
                return "location permission missing";
            case 13:
                return "no available location source (gps off, no wifi/cell)";
            case 14:
                return "weak gps signal";
            case 15:
                return "mock location in use";
            case 18:
                return "airplane mode with wifi off";
            case 19:
                return "no sim card and wifi off";
            default:
                return "unknown error " + code;
        }
    }
}
