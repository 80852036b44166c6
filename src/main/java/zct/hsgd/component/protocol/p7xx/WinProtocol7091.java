/*
 * Turns an M7091Request into the JSON text of a 7091 call. The constructor sets PID and keeps the
 * request, and getRequestInfo copies each request field under its wire key. The text is rebuilt
 * from the request's current values on every call, so changes made to the request before sending
 * are included.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M7091Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Submits an order (7091); the reply is M7091Response.
 */
public class WinProtocol7091 extends WinProtocolBase {
    private M7091Request mRequest;

    public WinProtocol7091(Context context, M7091Request request) {
        super(context);
        PID = 7091;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // data falls back to an empty object, so that key is always sent. The other fields go
            // to put as they are, and org.json removes a key whose value is null, so fields that
            // were never set are left out.
            JSONObject data = mRequest.getData() != null ? mRequest.getData() : new JSONObject();
            json.put("data", data);
            json.put("data709", mRequest.getData709());
            json.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
            json.put("driverCustomerId", mRequest.getDriverCustomerId());
            json.put("driverOrder", mRequest.getDriverOrder());
            json.put("mortgageAmount", mRequest.getMortgageAmount());
            json.put("mortgageNo", mRequest.getMortgageNo());
            json.put("sfaParams", mRequest.getSfaParams());
            json.put("srMobile", mRequest.getSrMobile());
            json.put("taskId", mRequest.getTaskId());
            json.put("wareHouseName", mRequest.getWareHouseName());
            json.put("warehouseId", mRequest.getWarehouseId());
        } catch (JSONException e) {
            // On a JSONException the error is only logged, and the keys put so far are still
            // returned as text.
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
}
