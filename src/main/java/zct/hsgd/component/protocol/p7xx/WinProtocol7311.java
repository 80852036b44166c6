/*
 * Builds the JSON body of protocol 7311, the order-detail query. It writes the customer id,
 * current page, page size, pre-order number and the mobile value from the M7311Request, each
 * unconditionally. A null request is skipped and the body is "{}". A JSONException is logged, and
 * the keys added before it are still returned.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M7311Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 
 * 类描述：订单查询详情接口
 *
 */
public class WinProtocol7311 extends WinProtocolBase {

    private M7311Request mRequest;

    public WinProtocol7311(Context context, M7311Request request) {
        super(context);
        PID = 7311;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mRequest != null) {
                jsonObject.put("customerId", mRequest.getUserId());
                jsonObject.put("currentPageNo", mRequest.getCurrentPageNo());
                jsonObject.put("pageSize", mRequest.getPageSize());
                jsonObject.put("preOrderNo", mRequest.getPreOrderNo());
                jsonObject.put("srMobile", mRequest.getSrMobile());
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

        return jsonObject.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int succ, Response response, String req_info) {
    }
}
