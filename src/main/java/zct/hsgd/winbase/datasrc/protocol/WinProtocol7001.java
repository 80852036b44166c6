/*
 * Builds the request body for protocol 7001 from an order number and the chosen order items with
 * their quantities. getRequestInfo turns each entry of the quantity map into a list element and
 * totals the quantities. It compares that total with the original item count to set isAllCancel.
 * Both maps are expected to share the same item-id keys.
 */
package zct.hsgd.winbase.datasrc.protocol;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol7001 extends WinProtocolBase {
    private String mOrderNo;
    private Map<String, Integer> mProdMap;
    /**
     * Maps the same item ids to product ids; an id missing here gives a null prodId, which put
     * drops from that element.
     */
    private Map<String, String> mProdOrderIdMap;
    private String mCancelReason;
    private String mMemo;
    private String mOpType;
    private int mOriginalProdCount;

    public WinProtocol7001(Context context, String orderNo,
                           Map<String, Integer> prodMap,
                           Map<String, String> prodOrderIdMap,
                           String cancelReason,
                           String memo,
                           String opType,
                           int oricount) {
        super(context);
        PID = 7001;
        mOrderNo = orderNo;
        mProdMap = prodMap;
        mProdOrderIdMap = prodOrderIdMap;
        mCancelReason = cancelReason;
        mMemo = memo;
        mOpType = opType;
        mOriginalProdCount = oricount;
    }

    @Override
    public String getRequestInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("orderNo", mOrderNo);
            JSONArray ja = new JSONArray();
            int selectCount = 0;
            // A null mProdMap throws NullPointerException, which the JSONException catch does not
            // handle; an empty map gives an empty list and selectCount 0.
            for (Iterator<String> i = mProdMap.keySet().iterator(); i.hasNext(); ) {
                String orderItemId = i.next();
                JSONObject detail = new JSONObject();
                detail.put("orderItemId", orderItemId);
                detail.put("prodNum", mProdMap.get(orderItemId));
                detail.put("prodId", mProdOrderIdMap.get(orderItemId));
                ja.put(detail);
                selectCount = selectCount + mProdMap.get(orderItemId);
            }
            jo.put("list", ja);
            jo.put("cancelReason", mCancelReason);
            jo.put("memo", mMemo);
            jo.put("opType", mOpType);

            // Example: quantities 2 and 3 give selectCount 5; with oricount 5 isAllCancel is "1",
            // and with 6 it is "0".
            if (selectCount == mOriginalProdCount) {
                jo.put("isAllCancel", "1");
            } else {
                jo.put("isAllCancel", "0");
            }
            // The total is sent as a string.
            jo.put("selectCount", selectCount + "");
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return jo.toString();
    }

    @Override
    public int getProtocalType() {
        return 0;
    }

    @Override
    public void onResult(int resultCode, Response response, String errstr) {

    }

}
