/*
 * Wraps an M755Request as a 755 call, sending the dealer, the first and second class ids, the task
 * id and the driver and proxied store customer ids as JSON text.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M755Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the products of a dealer's class (755).
 */
public class WinProtocol755 extends WinProtocolBase {
    private M755Request mRequest;

    public WinProtocol755(Context context, M755Request request) {
        super(context);
        PID = 755;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("dealerId", mRequest.getDealerId());
            json.put("prodClassId", mRequest.getProdClassId());
            json.put("prodSecondClassId", mRequest.getProdSecondClassId());
            json.put("taskId", mRequest.getTaskId());
            // The wire key is driverCustomerId while the getter is named getDiverCustomerId; the
            // call carries the JSON key, not the getter name.
            json.put("driverCustomerId", mRequest.getDiverCustomerId());
            json.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
        } catch (JSONException e) {
            // The error is only logged, and the text of the keys already added is still returned.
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
