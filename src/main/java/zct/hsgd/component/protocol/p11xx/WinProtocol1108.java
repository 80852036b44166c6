/*
 * Builds request 1108 from a single string, sent as a JSON string under the key eyeEncryptedMsg
 * with protocol type 1. The value is passed through exactly as the caller gave it.
 */
package zct.hsgd.component.protocol.p11xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the IM user of an encrypted message (1108).
 */
public class WinProtocol1108 extends WinProtocolBase {
    private String mEyeEncryptedMsg;

    public WinProtocol1108(Context context, String eyeEncryptedMsg) {
        super(context);
        PID = 1108;
        mEyeEncryptedMsg = eyeEncryptedMsg;
    }

    @Override
    public String getRequestInfo() {
        // If mEyeEncryptedMsg is null, org.json drops the key and the request body becomes {}. A
        // JSONException is only logged, and the string is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("eyeEncryptedMsg", mEyeEncryptedMsg);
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
