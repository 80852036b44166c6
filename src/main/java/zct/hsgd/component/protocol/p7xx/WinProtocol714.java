/*
 * Builds the 714 request in one of two forms. Given an M714Request, every key, the opcode
 * included, comes from that object. Given only a customer id, the call starts as a "get", and
 * doSave turns it into a "save" by storing a brand code and a dealer id that getRequestInfo then
 * sends.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M714Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads or saves (opcode) the default dealer of a brand for a store (714).
 */
public class WinProtocol714 extends WinProtocolBase {
    private M714Request mRequest;
    private String mCustomerId;
    private String mBrandCode;
    private String mDealerId;

    public WinProtocol714(Context context, M714Request request) {
        super(context);
        PID = 714;
        mRequest = request;
    }

    public WinProtocol714(Context context, String customerId) {
        super(context);
        PID = 714;
        mCustomerId = customerId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // mRequest is null only when the customer-id constructor was used, and that case takes
            // the else branch.
            if (mRequest != null) {
                json.put("userid", mRequest.getUserId());
                json.put("busCustomerId", mRequest.getBusCustomerID());
                json.put("brandCode", mRequest.getBrandCode());
                json.put("dealerId", mRequest.getDealerId());
                json.put("driverCustomerId", mRequest.getDriverCustomerId());
                json.put("opcode", mRequest.getOpcode());
            } else {
                json.put("userid", mCustomerId);
                // The opcode depends on mBrandCode alone. With no doSave call it is null and "get"
                // is sent; after doSave("B1", "D1") the opcode is "save" and both keys are sent.
                // Calling doSave with a null brand code still sends "get".
                json.put("opcode", mBrandCode == null ? "get" : "save");
                json.put("brandCode", mBrandCode);
                json.put("dealerId", mDealerId);
            }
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

    /**
     * Turns the customer form into a save of the given dealer as the brand's default.
     */
    public void doSave(String brandCode, String dealerId) {
        // This has no effect on the M714Request form, because that branch never reads these
        // fields. It must run before getRequestInfo for the save to be sent.
        mBrandCode = brandCode;
        mDealerId = dealerId;
    }
}
