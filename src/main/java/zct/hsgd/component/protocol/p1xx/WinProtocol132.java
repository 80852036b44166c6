/*
 * Posts protocol 132 with an invite code and a mobile number.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Invokes (opens) a store with an invite code (132).
 */
public class WinProtocol132 extends WinProtocolBase {
    private String mCode;
    private String mMobile;

    public WinProtocol132(Context context, String code, String mobile) {
        super(context);
        PID = 132;
        mCode = code;
        mMobile = mobile;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // Keys appear in the order of the put calls, so code "A1" and mobile "100" give
            // {"code":"A1","mobile":"100"}. A null value drops its key.
            json.put("code", mCode);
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
