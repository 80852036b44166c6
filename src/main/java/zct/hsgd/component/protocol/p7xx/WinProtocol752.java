/*
 * Wraps an M752Request as a 752 call that carries the customer id, the store id and a type value
 * in one JSON object, returned as text.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M752Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the brands or classes the favourite products can be filtered by (752).
 */
public class WinProtocol752 extends WinProtocolBase {
    private M752Request mRequest;

    public WinProtocol752(Context context, M752Request request) {
        super(context);
        PID = 752;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("customerId", mRequest.getCustomerId());
            json.put("storeId", mRequest.getStoreId());
            // type goes out unchanged, and nothing here checks which values are allowed. If it is
            // null, put removes the key.
            json.put("type", mRequest.getType());
        } catch (JSONException e) {
            // The error is only logged, and the returned text still holds the keys added before
            // the failure.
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
