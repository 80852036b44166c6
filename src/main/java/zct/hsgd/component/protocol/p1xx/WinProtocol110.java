/*
 * Requests protocol 110 with a mobile number and a code type, both stored by the constructor.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Asks for a verification code by SMS for a mobile number (110).
 */
public class WinProtocol110 extends WinProtocolBase {
    private String mMobile;
    private String mCodeType;

    public WinProtocol110(Context context, String mobile, String codeType) {
        super(context);
        PID = 110;
        mMobile = mobile;
        mCodeType = codeType;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mMobile);
            // The field is named mCodeType but the JSON key is type, so renaming one without the
            // other changes what is sent.
            json.put("type", mCodeType);
        } catch (JSONException e) {
            // If a put fails, the error is only logged, and whatever was added so far is still
            // returned as the body.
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
