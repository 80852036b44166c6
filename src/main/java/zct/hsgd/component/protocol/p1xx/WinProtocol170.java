/*
 * Builds the protocol 170 body from a user id, an int operation code and an employer held as an
 * M171Response. The employer's toJson result is nested under the key employer.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M171Response;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Adds, changes or deletes (opt) an employer of a user (170).
 */
public class WinProtocol170 extends WinProtocolBase {
    private M171Response mEmployer;
    private String mUserId;
    private int mOpt;

    public WinProtocol170(Context context, M171Response employer, String userId, int opt) {
        super(context);
        PID = 170;
        mEmployer = employer;
        mUserId = userId;
        mOpt = opt;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserId);
            // opt is an int, so it is always present as a number, even when 0.
            json.put("opt", mOpt);
            // A null employer throws NullPointerException here, and the JSONException catch does
            // not handle it. userId and opt are already in the object by then.
            json.put("employer", mEmployer.toJson());
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        // Returns 0, while the other protocols in this set return 1.
        return 0;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
