/*
 * Sends a mobile number as the JSON body for protocol 446, with the diagnosis bytes carried
 * separately through getPostFile. It shares PID 446 with WinProtocol446, but sends a different
 * body.
 */
package zct.hsgd.component.protocol.p4xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Uploads the network diagnosis text of a user (446, file part).
 */
public class WinProtocol446New extends WinProtocolBase {
    private String mMobile;
    /**
     * The array is kept by reference, so changes the caller makes before sending show up in what
     * is posted.
     */
    private byte[] mDiagnosis;

    public WinProtocol446New(Context context, String mobile, byte[] diagnosis) {
        super(context);
        PID = 446;
        mMobile = mobile;
        mDiagnosis = diagnosis;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null mobile removes the key, giving "{}".
            json.put("mobile", mMobile);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }

    /**
     * Returns the same array given to the constructor, or null if none was passed.
     */
    @Override
    public byte[] getPostFile() {
        return mDiagnosis;
    }
}
