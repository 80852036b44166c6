/*
 * Builds the JSON body of request 802 from the region code given at construction. onResult is
 * empty, so nothing from the reply is kept.
 */
package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the dealers that serve a region (802).
 */
public class WinProtocol802 extends WinProtocolBase {
    private String mRegionCode;

    public WinProtocol802(Context context, String regionCode) {
        super(context);
        PID = 802;
        mRegionCode = regionCode;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null region code removes the key, so the body is then {} rather than carrying a
            // null value.
            json.put("regionCode", mRegionCode);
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
