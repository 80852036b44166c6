/*
 * Builds the protocol 115 body from the mobile number, SMS code and new password of an
 * M115Request.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M115Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Resets a password with a verification code (115).
 */
public class WinProtocol115 extends WinProtocolBase {
    private M115Request mRequest;

    public WinProtocol115(Context context, M115Request request) {
        super(context);
        PID = 115;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null request throws NullPointerException here, and the JSONException catch does
            // not handle it.
            json.put("mobile", mRequest.getMobile());
            json.put("smsCode", mRequest.getSmsCode());
            // The new password is placed in the JSON exactly as given, and this class does no
            // hashing or checking.
            json.put("newPwd", mRequest.getNewPwd());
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
