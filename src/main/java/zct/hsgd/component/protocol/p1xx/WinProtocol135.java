/*
 * Sends protocol 135 with an account and the type of that account.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the registration data of an account to invoke (135).
 */
public class WinProtocol135 extends WinProtocolBase {
    private String mType;
    private String mAccount;

    public WinProtocol135(Context context, String type, String account) {
        super(context);
        PID = 135;
        mType = type;
        mAccount = account;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // Both values are free strings, and nothing here checks that the type fits the
            // account.
            json.put("type", mType);
            json.put("account", mAccount);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        // Null values drop their keys, so with both unset the body is {}.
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
