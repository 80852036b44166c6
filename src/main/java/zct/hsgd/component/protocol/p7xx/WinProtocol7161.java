/*
 * Wraps an M7161Request as a 7161 call, sending the store, product and category fields as JSON
 * text that is built anew on each getRequestInfo call.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M7161Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the other dealers that sell a product (7161).
 */
public class WinProtocol7161 extends WinProtocolBase {
    private M7161Request mRequest;

    public WinProtocol7161(Context context, M7161Request request) {
        super(context);
        PID = 7161;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // Each getter's value goes under the key shown. put removes a key whose value is null,
            // so a cateType that was never set is not sent at all.
            json.put("storeId", mRequest.getStoreId());
            json.put("prodId", mRequest.getProdId());
            json.put("cateCode", mRequest.getCateCode());
            json.put("cateType", mRequest.getCateType());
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
