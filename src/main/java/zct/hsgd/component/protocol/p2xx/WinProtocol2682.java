/*
 * Sends a flag and, optionally, GPS coordinates under "gpsLon" and "gpsLat". The reply is ignored.
 * The short constructor gives a request with only the flag. The long one adds each coordinate only
 * when it is non-empty.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol2682 extends WinProtocolBase {
    private static final String IS_FLAG = "isFlag";

    private String mLon;
    private String mLat;
    private String mIsFlag;

    /**
     * Longitude and latitude stay null, so getRequestInfo omits both.
     */
    public WinProtocol2682(Context ctx, String isFlag) {
        super(ctx);
        this.mIsFlag = isFlag;
        PID = 2682;
    }

    public WinProtocol2682(Context ctx, String isFlag, String lon, String lat) {
        super(ctx);
        this.mIsFlag = isFlag;
        PID = 2682;
        mLon = lon;
        mLat = lat;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jData = new JSONObject();
        try {
            jData.put(IS_FLAG, mIsFlag);
            // Each coordinate is checked on its own, so a longitude without a latitude sends only
            // "gpsLon".
            if(!TextUtils.isEmpty(mLon))
                jData.put("gpsLon" , mLon);
            if(!TextUtils.isEmpty(mLat))
                jData.put("gpsLat" , mLat);
        } catch (Exception e) {
            WinLog.e(e.getMessage());
        }
        return jData.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int taskId, zct.hsgd.winbase.parser.Response response, String reqCache) {

    }

}
