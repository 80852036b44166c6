/*
 * Builds the request body for protocol 330 from the device screen size, the user id, and a
 * longitude and latitude given at construction; the reply is ignored.
 */
package zct.hsgd.component.protocol.p3xx;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol330 extends WinProtocolBase {
    private static final String USERID = "userid";
    private static final String SCREEN = "screen"; // client's screen resolution.
    private static final String LONGTITUDE = "longtitude"; // Longitude
    private static final String LATITUDE = "latitude";// Latitude

    private String mUserId;
    private String mLongtitude;
    private String mLatitude;

    public WinProtocol330(Context context, String userId, String lon, String lat) {
        super(context);
        mUserId = userId;
        mLongtitude = lon;
        mLatitude = lat;
        PID = 330;
    }

    @Override
    public String getRequestInfo() {
        JSONObject object = new JSONObject();
        try {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);

            // Sends the width in pixels, then the height, so a 1080 by 1920 display gives
            // "1080x1920".
            object.put(SCREEN, outMetrics.widthPixels + "x" + outMetrics.heightPixels);
            object.put(USERID, (mUserId == null) ? "" : mUserId);
            // JSONObject.put drops a null longitude or latitude, so the key is absent rather than
            // null.
            object.put(LONGTITUDE, mLongtitude);
            object.put(LATITUDE, mLatitude);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return object.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int osid, Response response, String otag) {
    }
}
