/*
 * Sends the ruid held by a Request886 as the only JSON field of request 886. Nothing from the
 * reply is kept.
 */
package zct.hsgd.component.protocol.p8xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reports the search of a user (886).
 */
public class WinProtocol886 extends WinProtocolBase {
    private Request886 mRequest;

    public WinProtocol886(Context context, Request886 request) {
        super(context);
        PID = 886;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null Request886 throws NullPointerException here, not at construction. A null ruid
            // just drops the key.
            json.put("ruid", mRequest.getRuid());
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
