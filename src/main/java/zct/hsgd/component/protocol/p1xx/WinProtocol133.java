/*
 * Builds the protocol 133 body from a mobile number, a password and a brand code. It also exposes
 * the same three values through getters, so a caller can read back what the body was built from.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Logs in with mobile, password and brand code (133).
 */
public class WinProtocol133 extends WinProtocolBase {
    private String mMobile;
    private String mPwd;
    private String mBrandcode;

    public WinProtocol133(Context context, String mobile, String pwd, String brandcode) {
        super(context);
        PID = 133;
        mMobile = mobile;
        mPwd = pwd;
        mBrandcode = brandcode;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mMobile);
            // Written under the key password, not pwd as the field is named.
            json.put("password", mPwd);
            json.put("brandcode", mBrandcode);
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

    /**
     * These getters return the constructor values unchanged, since nothing in the class reassigns
     * the fields.
     */
    public String getMobile() {
        return mMobile;
    }

    public String getPwd() {
        return mPwd;
    }

    public String getBrandcode() {
        return mBrandcode;
    }
}
