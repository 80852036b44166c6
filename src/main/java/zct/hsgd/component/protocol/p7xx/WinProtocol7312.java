/*
 * Sends a 7312 call built from two strings given to the constructor, the user id and the pre-order
 * number, without any request bean.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Cancels a pre-order (7312).
 */
public class WinProtocol7312 extends WinProtocolBase {
    private String mUserId;
    private String mPreOrderNo;

    public WinProtocol7312(Context context, String userId, String preOrderNo) {
        super(context);
        PID = 7312;
        mUserId = userId;
        mPreOrderNo = preOrderNo;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // Both values are fixed at construction; if either one is null, put leaves its key out
            // of the JSON text.
            json.put("userId", mUserId);
            json.put("preOrderNo", mPreOrderNo);
        } catch (JSONException e) {
            // The error is only logged, and the method still returns the JSON built so far.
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
