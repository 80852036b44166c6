/*
 * Sends order payment details for protocol 670 and reads back discount data. getRequestInfo builds
 * the body from M670Request. onResult parses the reply's mContent as JSON and stores up to five
 * string fields, which the getters return. Read the getters only after onResult has run; until
 * then, or when a key is absent, they return null.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p6xx.model.M670Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol670 extends WinProtocolBase
{	

    private String mOrderId;

    private String mPayType;

    private M670Request mRequest;
    private String mPayDiscountType;
    private String mPayDiscount;
    private String mPayOccurrenceDiscount;
    /**
     * Holds the order number from the server's reply, not the one from the request.
     */
    private String mOrderNo;
    private String mOtherTotal;
    private static final String ORDERNO = "orderNo";
    private static final String PAYDISCOUNTTYPE = "payDiscountType";
    private static final String PAYDISCOUNT = "payDiscount";
    private static final String PAYOCCURRENCEDISCOUNT = "payOccurrenceDiscount";
    private static final String OTHERTOTAL = "otherTotal";

    public WinProtocol670(Context context, M670Request request) {
        super(context);
        PID = 670;
        mRequest = request;
    }

    @Override
    public void onResult(int resCode, Response responseObj, String flag) {
        // A null reply or empty content leaves every stored field unchanged.
        if (responseObj != null && !TextUtils.isEmpty(responseObj.mContent)) {
            try {
                JSONObject jobs = new JSONObject(responseObj.mContent);
                // Each field is copied only when its key is present, so a reply without a key
                // keeps the earlier value. getString turns a non-string value into text, for
                // example {"payDiscount":5} gives "5".
                if (jobs.has(ORDERNO)) {
                    mOrderNo = jobs.getString(ORDERNO);
                }
                if (jobs.has(PAYDISCOUNTTYPE)) {
                    mPayDiscountType = jobs.getString(PAYDISCOUNTTYPE);
                }
                if (jobs.has(PAYDISCOUNT)) {
                    mPayDiscount = jobs.getString(PAYDISCOUNT);
                }
                if (jobs.has(PAYOCCURRENCEDISCOUNT)) {
                    mPayOccurrenceDiscount = jobs.getString(PAYOCCURRENCEDISCOUNT);
                }
                if (jobs.has(OTHERTOTAL)) {
                    mOtherTotal = jobs.getString(OTHERTOTAL);
                }
            } catch (JSONException e) {
                WinLog.e(e.getMessage());
            }
        }
    }

    public String getPayDiscountType() {
        return mPayDiscountType;
    }

    public String getPayDiscount() {
        return mPayDiscount;
    }

    public String getPayOccurrenceDiscount() {
        return mPayOccurrenceDiscount;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    @Override
    public String getRequestInfo()
    {
        JSONObject data = new JSONObject();
        try{
            if(mRequest != null){
                data.put("orderNo", mRequest.getOrderId());
                data.put("payType", mRequest.getPayType());
                data.put("lat",mRequest.getLat());
                data.put("lon",mRequest.getLon());
                // The key is spelled customerid in lower case here, unlike customerId in the other
                // protocols shown.
                data.put("customerid",mRequest.getCustomerId());
                data.put("requestType",mRequest.getRequestType());
                // Only nextStep is left out when null or empty; the other keys are always put.
                if(!TextUtils.isEmpty(mRequest.getNextStep())){
                    data.put("nextStep",mRequest.getNextStep());
                }
            }
        }catch(JSONException e){
            WinLog.e(e);
        }
        return data.toString();
    }

    public String getOtherTotal() {
        return mOtherTotal;
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

}
