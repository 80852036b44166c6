/*
 * Sends protocol 149 with a mobile number and a password.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Sets a new password for a mobile number (149).
 */
public class WinProtocol149 extends WinProtocolBase {
    private String mMobile;
    private String mPassword;

    public WinProtocol149(Context context, String mobile, String password) {
        super(context);
        PID = 149;
        mMobile = mobile;
        mPassword = password;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mMobile);
            // The password goes into the body exactly as it was passed to the constructor.
            json.put("password", mPassword);
        } catch (JSONException e) {
            // The failure is only logged, and the partly filled object is still serialized.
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
