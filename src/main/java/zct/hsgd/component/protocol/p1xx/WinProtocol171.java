/*
 * Sends protocol 171 with a user id and an employer id.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the employers of a user (171).
 */
public class WinProtocol171 extends WinProtocolBase {
    private String mUserId;
    private String mEmployerId;

    public WinProtocol171(Context context, String userId, String employerId) {
        super(context);
        PID = 171;
        mUserId = userId;
        mEmployerId = employerId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserId);
            // A null employerId removes that key and leaves only userId, for example
            // {"userId":"U1"}.
            json.put("employerId", mEmployerId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        // Returns 1, like the other read requests here.
        return 1;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
