/*
 * Builds the JSON body for request 758 from the brand code and customer id given at construction.
 * onResult keeps nothing from the reply.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the dealers of one brand of a store (758).
 */
public class WinProtocol758Other extends WinProtocolBase {
    private String mBrandCode;
    private String mCustomerId;

    public WinProtocol758Other(Context context, String brandCode, String customerId) {
        super(context);
        PID = 758;
        mBrandCode = brandCode;
        mCustomerId = customerId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // The customer id goes out under the key "userid". Android's JSONObject.put removes a
            // key whose value is null, so a null id or brand code leaves that key out of the body
            // rather than sending null.
            json.put("userid", mCustomerId);
            json.put("brandCode", mBrandCode);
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
