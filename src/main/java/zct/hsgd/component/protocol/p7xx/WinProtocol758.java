/*
 * Wraps an M758Request as a 758 call that puts the user id, dealer id, brand code and hph value
 * under their wire keys and returns the JSON text.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M758Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the brands of a store with their dealers (758).
 */
public class WinProtocol758 extends WinProtocolBase {
    private M758Request mRequest;

    public WinProtocol758(Context context, M758Request request) {
        super(context);
        PID = 758;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // The key is the lower-case userid, as in 714 and 768, not the userId sent by 7312;
            // JSON keys are case-sensitive, so the two are different keys.
            json.put("userid", mRequest.getUserId());
            json.put("dealerId", mRequest.getDealerId());
            json.put("brandCode", mRequest.getBrandCode());
            json.put("hph", mRequest.getHph());
        } catch (JSONException e) {
            // The error is only logged, and the partly built JSON is still returned.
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
