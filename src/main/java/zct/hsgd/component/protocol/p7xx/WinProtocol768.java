/*
 * Wraps an M768Request as a 768 call, sending the user id, activity code, scanned barcode and
 * mobile number as JSON text.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M768Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Sends a scanned product code (768); the reply holds the red packets won.
 */
public class WinProtocol768 extends WinProtocolBase {
    private M768Request mRequest;

    public WinProtocol768(Context context, M768Request request) {
        super(context);
        PID = 768;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", mRequest.getUserId());
            json.put("activityCode", mRequest.getActivityCode());
            // getBarCode's value is sent under the all-lower-case key barcode. Any request field
            // left null is dropped from the text by put.
            json.put("barcode", mRequest.getBarCode());
            json.put("mobile", mRequest.getMobile());
        } catch (JSONException e) {
            // The error is only logged, and the returned text holds the keys added before it.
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
