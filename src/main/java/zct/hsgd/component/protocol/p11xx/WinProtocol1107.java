/*
 * Builds request 1107 from a user id and a mobile number, both fixed at construction. It turns
 * them into a JSON string under the keys userId and mobile and reports protocol type 1.
 */
package zct.hsgd.component.protocol.p11xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the IM friend list of a user (1107).
 */
public class WinProtocol1107 extends WinProtocolBase {
    private String mUserId;
    private String mMobile;

    public WinProtocol1107(Context context, String userId, String mobile) {
        super(context);
        // PID is set in the constructor, so it is already in place for any later call on this
        // object.
        PID = 1107;
        mUserId = userId;
        mMobile = mobile;
    }

    @Override
    public String getRequestInfo() {
        // Android's org.json removes a key whose value is null, so a null mobile yields
        // {"userId":"u1"} alone. A JSONException is logged, and whatever was built so far is still
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserId);
            json.put("mobile", mMobile);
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
