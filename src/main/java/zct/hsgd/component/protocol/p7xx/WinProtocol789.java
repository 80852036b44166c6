/*
 * Sends four fields of the caller's M789Request as a JSON body under protocol 789. The request
 * object is held by reference and read only when getRequestInfo runs, so changes made to it after
 * construction still go out.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M789Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Checks a store's device id (789).
 */
public class WinProtocol789 extends WinProtocolBase {
    private M789Request mRequest;

    public WinProtocol789(Context context, M789Request request) {
        super(context);
        PID = 789;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // Wire keys differ from the getter names: phone goes out as mobile and code as
            // inviteCode. If a put fails, the remaining keys are skipped and the partial body is
            // returned.
            json.put("customerId", mRequest.getmCustomerId());
            json.put("mobile", mRequest.getmPhone());
            json.put("inviteCode", mRequest.getmCode());
            json.put("smdid", mRequest.getmSmdid());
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
