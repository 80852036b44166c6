/*
 * Builds the JSON body for protocol 662 from an M662Request. orderNo is always written. lat, lon,
 * nextStep and customerId are written only when TextUtils.isEmpty reports them non-empty. The
 * public constants are for callers and are not read in this class. onResult ignores the reply.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p6xx.model.M662Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol662 extends WinProtocolBase {

    private M662Request mRequest;

    /**
     * Public values for callers; nothing in this class reads them.
     */
    public static final String NEXT_STEP = "deliverConfirm";

    public static final String IS_PAY_COUPON = "1";
    public static final String IS_SUPPORTED = "0";
    public WinProtocol662(Context context, M662Request request) {
        super(context);
        PID = 662;
        mRequest = request;
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int resCode, Response responseObj, String flag) {
    }

    @Override
    public String getRequestInfo() {
        JSONObject data = new JSONObject();
        try {
            // With a null request, nothing is put and the body is "{}".
            if (mRequest != null) {
                data.put("orderNo", mRequest.getmOrderId());
                // Null and empty strings are both skipped, so optional keys are either absent or
                // carry a non-empty value.
                if(!TextUtils.isEmpty(mRequest.getmLat())){
                    data.put("lat",mRequest.getmLat());
                }
                if(!TextUtils.isEmpty(mRequest.getmLon())){
                    data.put("lon",mRequest.getmLon());
                }
                if(!TextUtils.isEmpty(mRequest.getNextStep())){
                    data.put("nextStep",mRequest.getNextStep());
                }
                if(!TextUtils.isEmpty(mRequest.getCustomerId())){
                    data.put("customerId",mRequest.getCustomerId());
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return data.toString();
    }

}
