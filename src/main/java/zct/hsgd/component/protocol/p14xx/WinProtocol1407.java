/*
 * Builds request 1407 from an M1407Request. It writes the order id and photo position into a JSON
 * string under the keys orderId and photoPosition and reports protocol type 1.
 */
package zct.hsgd.component.protocol.p14xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p14xx.model.M1407Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the photos of an order (1407).
 */
public class WinProtocol1407 extends WinProtocolBase {
    private M1407Request mRequest;

    public WinProtocol1407(Context context, M1407Request request) {
        super(context);
        PID = 1407;
        // request must be non-null, because getRequestInfo calls its getters.
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        // A null getter result drops its key, so orderId "A1" with a null photo position sends
        // {"orderId":"A1"}. A JSONException is logged, and the partial JSON is returned.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", mRequest.getOrderId());
            json.put("photoPosition", mRequest.getPhotoPosition());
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
