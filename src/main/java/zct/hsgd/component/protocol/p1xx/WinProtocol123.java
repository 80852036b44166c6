/*
 * Sends protocol 123 with a single customerId.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the invoicing parties of a store (123).
 */
public class WinProtocol123 extends WinProtocolBase {
    private String mCustomerId;

    public WinProtocol123(Context context, String customerId) {
        super(context);
        PID = 123;
        mCustomerId = customerId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // If the id is null the key is left out and the body is {}.
            json.put("customerId", mCustomerId);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    /**
     * Returns 1, the same type value as the other read requests here.
     */
    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
