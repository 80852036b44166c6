/*
 * Sends five values for protocol 499, all fixed at construction, as a JSON body: purviewType,
 * userId, oldPwd, newPwd and smsCode. onResult keeps nothing from the reply.
 */
package zct.hsgd.component.protocol.p4xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Changes the password or the security settings of a user (499).
 */
public class Winprotocol499 extends WinProtocolBase {
    /**
     * purviewType is passed through as text, and nothing here checks it against the other values.
     */
    private String mPurviewType;
    private String mUserId;
    private String mOldPwd;
    private String mNewPwd;
    private String mSmsCode;

    public Winprotocol499(Context context, String purviewType, String userId, String oldPwd, String newPwd, String smsCode) {
        super(context);
        PID = 499;
        mPurviewType = purviewType;
        mUserId = userId;
        mOldPwd = oldPwd;
        mNewPwd = newPwd;
        mSmsCode = smsCode;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // Each null argument removes its key, so a null smsCode leaves a body with four keys.
            json.put("purviewType", mPurviewType);
            json.put("userId", mUserId);
            json.put("oldPwd", mOldPwd);
            json.put("newPwd", mNewPwd);
            json.put("smsCode", mSmsCode);
        } catch (JSONException e) {
            // A failed put is logged, and the keys added so far are still sent.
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
