/*
 * Wraps an M751Request as a 751 call. getRequestInfo copies the customer, store, dealer, proxied
 * store, pre-order, brand, class and paging fields into one JSON object and returns its text, so
 * the page to read depends only on the values set on the request.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M751Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads a page of the favourite products of a store (751).
 */
public class WinProtocol751 extends WinProtocolBase {
    private M751Request mRequest;

    public WinProtocol751(Context context, M751Request request) {
        super(context);
        PID = 751;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("customerId", mRequest.getCustomerId());
            json.put("storeId", mRequest.getStoreId());
            json.put("dealerId", mRequest.getDealerId());
            json.put("driverCustomerId", mRequest.getDriverCustomerId());
            json.put("proxiedStoreCustomerId", mRequest.getProxiedStoreCustomerId());
            json.put("preOrderNo", mRequest.getPreOrderNo());
            json.put("brandCode", mRequest.getBrandCode());
            json.put("classifyCode", mRequest.getClassifyCode());
            // The paging values are sent exactly as the getters return them; nothing here checks
            // that they are positive or that pageSize is non-zero.
            json.put("pageNo", mRequest.getPageNo());
            json.put("pageSize", mRequest.getPageSize());
        } catch (JSONException e) {
            // The error is only logged, and the caller still gets the JSON text built up to the
            // key that failed.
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
