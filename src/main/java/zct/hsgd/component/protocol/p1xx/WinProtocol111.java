/*
 * Sends protocol 111 with a single userId value taken from the constructor.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the delivery addresses of a user (111).
 */
public class WinProtocol111 extends WinProtocolBase {
    private String mUserId;

    public WinProtocol111(Context context, String userId) {
        super(context);
        PID = 111;
        mUserId = userId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null user id removes the key, so the body becomes {}.
            json.put("userId", mUserId);
        } catch (JSONException e) {
            // The error is logged and not rethrown, so the caller always gets a string back.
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
