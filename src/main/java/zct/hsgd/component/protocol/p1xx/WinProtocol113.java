/*
 * Copies four fields of an M113Request into the protocol 113 body: mobile, type, userid and
 * smsType.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M113Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Sends a verification code (113).
 */
public class WinProtocol113 extends WinProtocolBase {
    private M113Request mRequest;

    public WinProtocol113(Context context, M113Request request) {
        super(context);
        PID = 113;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null request throws NullPointerException here, before any key is written.
            json.put("mobile", mRequest.getMobile());
            // Type is an int in M113Request, so it is sent as a JSON number and is 0 when never
            // set. The string fields, by contrast, are dropped when null.
            json.put("type", mRequest.getType());
            // The key is the lower-case userid, unlike the userId used by other protocols in this
            // package.
            json.put("userid", mRequest.getUserid());
            json.put("smsType", mRequest.getSMSType());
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
