/*
 * Turns an M106Request into the JSON body of protocol 106: user id, pre-order number, proxied
 * store and driver customer ids, return number, cart list and coordinates. The constructor keeps
 * the request by reference and sets PID, so changes made to the request before getRequestInfo runs
 * show up in the body.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M106Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Prepares an order from the cart (106): the reply is the order to confirm (M106Respone).
 */
public class WinProtocol106 extends WinProtocolBase {
    private M106Request mRequest;

    public WinProtocol106(Context context, M106Request request) {
        super(context);
        PID = 106;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mRequest.getmUserId());
            json.put("preOrderNo", mRequest.getPreOrderNo());
            json.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
            json.put("driverCustomerId", mRequest.getDriverCustomerId());
            json.put("returnNo", mRequest.getReturnNo());
            // The cart list is a JSONArray, so it is nested as an array, not quoted as a string. A
            // null list drops the key.
            json.put("cartList", mRequest.getmCartList());
            // Coordinates go out as JSON strings because the request stores them as strings.
            json.put("lat", mRequest.getmLat());
            json.put("lon", mRequest.getmLon());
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
