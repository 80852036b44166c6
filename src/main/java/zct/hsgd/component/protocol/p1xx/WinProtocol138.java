/*
 * Sends protocol 138 with two mobile numbers, srMobile and mobile, plus latitude and longitude,
 * all strings set at construction.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Binds a store to the saler whose mobile or QR code was entered (138).
 */
public class WinProtocol138 extends WinProtocolBase {
    private String mSrMobile;
    private String mMobile;
    private String mLat;
    private String mLon;

    /**
     * The argument order is srMobile, then mobile. Swapping them still compiles but sends each
     * number under the other's key.
     */
    public WinProtocol138(Context context, String srMobile, String mobile, String lat, String lon) {
        super(context);
        PID = 138;
        mSrMobile = srMobile;
        mMobile = mobile;
        mLat = lat;
        mLon = lon;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("srMobile", mSrMobile);
            json.put("mobile", mMobile);
            // Coordinates stay strings, so a null lat or lon drops only that key and the other is
            // still sent.
            json.put("lat", mLat);
            json.put("lon", mLon);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
