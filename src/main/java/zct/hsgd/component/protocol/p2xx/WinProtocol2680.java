/*
 * Builds a request in one of two forms. The first constructor takes an order number, transaction
 * type, QR code collection, flag and warehouse id. The second takes a delivery-note code and a
 * flag. getRequestInfo writes only the fields that are non-empty, and adds isFlag and an empty
 * customerGpsId each time. onResult is empty, so nothing from the reply is read in this class.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol2680 extends WinProtocolBase {
    private static final String ORDER_NO = "orderNo";
    private static final String TRANS_TYPE = "transType";
    private static final String QR_CODE = "qrCode";
    private static final String IS_FLAG = "isFlag";

    private String mOrderNo;
    private String mTransType;
    private Collection<String> mQrCodeList;
    private String mIsFlag;
    private String mDnCode;
    private String mWareHouseId;

    public WinProtocol2680(Context ctx, String orderNo, String transType, Collection<String> qrCodeList, String isFlag, String wareHouseId) {
        super(ctx);
        this.mOrderNo = orderNo;
        this.mTransType = transType;
        this.mQrCodeList = qrCodeList;
        this.mIsFlag = isFlag;
        PID = 2680;
        mWareHouseId = wareHouseId;
    }

    /**
     * Order number, transaction type, QR codes and warehouse stay null here, so the emptiness
     * checks leave them out of the request.
     */
    public WinProtocol2680(Context ctx, String dnCode, String isFlag) {
        super(ctx);
        this.mIsFlag = isFlag;
        this.mDnCode = dnCode;
        PID = 2680;
    }


    @Override
    public String getRequestInfo() {
        JSONObject jData = new JSONObject();
        try {
            // Unlike the other fields, isFlag is written without an emptiness check.
            jData.put(IS_FLAG, mIsFlag);
            if (!TextUtils.isEmpty(mOrderNo)) {
                jData.put(ORDER_NO, mOrderNo);
            }
            if (!TextUtils.isEmpty(mTransType)) {
                jData.put(TRANS_TYPE, mTransType);
            }
            if (null != mQrCodeList && mQrCodeList.size() > 0) {
                // The codes are turned into JSON array text and sent as a string under both
                // "qrCode" and "list". For example, codes A and B become the text ["A","B"] under
                // each key.
                JSONArray jProds = new JSONArray(mQrCodeList);
                jData.put(QR_CODE, jProds.toString());
                jData.put("list", jProds.toString());
            }
            if (!TextUtils.isEmpty(mDnCode)) {
                jData.put("dnCode", mDnCode);
            }
            if (!TextUtils.isEmpty(mWareHouseId)) {
                jData.put("warehouseId", mWareHouseId);
            }
            // Always sent, and always as an empty string.
            jData.put("customerGpsId", "");
        } catch (Exception e) {
            // Only the message is logged, and the partly built object is still returned.
            WinLog.e(e.getMessage());
        }
        return jData.toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int taskId, zct.hsgd.winbase.parser.Response response, String reqCache) {

    }

}
