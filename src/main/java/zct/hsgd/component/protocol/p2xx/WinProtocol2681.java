/*
 * Sends an order number and a transaction type, each only when it is non-empty. If both are empty,
 * the request body is an empty JSON object. The reply is not handled here.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol2681 extends WinProtocolBase {
    private static final String ORDER_NO = "orderNo";
    private static final String TRANS_TYPE = "transType";


    private String mOrderNo;
    private String mTransType;

    public WinProtocol2681(Context ctx, String orderNo, String transType) {
        super(ctx);
        this.mOrderNo = orderNo;
        this.mTransType = transType;
        PID = 2681;
    }


    @Override
    public String getRequestInfo() {
        JSONObject jData = new JSONObject();
        try {
            // TextUtils.isEmpty treats null and "" alike, so either one omits the key.
            if (!TextUtils.isEmpty(mOrderNo)) {
                jData.put(ORDER_NO, mOrderNo);
            }
            if (!TextUtils.isEmpty(mTransType)) {
                jData.put(TRANS_TYPE, mTransType);
            }
        } catch (Exception e) {
            // Logs only the message and returns whatever had been added.
            WinLog.e(e.getMessage());
        }
        return jData.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    /**
     * Left empty, so the response is neither parsed nor stored.
     */
    @Override
    public void onResult(int taskId, zct.hsgd.winbase.parser.Response response, String reqCache) {

    }

}
