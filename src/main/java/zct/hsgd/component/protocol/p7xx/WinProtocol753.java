/*
 * Wraps an M753Request as a 753 call. The dealer, brand code and name, the isHot value, the task
 * id and the driver and proxied store customer ids are copied into a JSON object, whose text
 * getRequestInfo returns.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the product classes of a dealer (753).
 */
public class WinProtocol753 extends WinProtocolBase {
    private M753Request mRequest;

    public WinProtocol753(Context context, M753Request request) {
        super(context);
        PID = 753;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("dealerId", mRequest.getDealerId());
            json.put("brandCode", mRequest.getBrandCode());
            json.put("brandName", mRequest.getBrandName());
            // isHot is sent as the getter returns it; if that value is null, put removes the key,
            // so a request that leaves it unset sends no isHot key at all.
            json.put("isHot", mRequest.getIsHot());
            json.put("taskId", mRequest.getTaskId());
            json.put("driverCustomerId", mRequest.getDriverCustomerId());
            json.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
        } catch (JSONException e) {
            // The error is only logged, and the keys put before the failure are still returned.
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
