/*
 * Wraps an M769Request as a 769 call that carries the user id, the dealer id and a type value in
 * one JSON object, which getRequestInfo returns as text.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M769Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reports that a store asked a dealer for online payment (769).
 */
public class WinProtocol769 extends WinProtocolBase {
    private M769Request mRequest;

    public WinProtocol769(Context context, M769Request request) {
        super(context);
        PID = 769;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // mRequest must be non-null here. Each value is sent as given, and a null one removes
            // its key rather than sending JSON null.
            json.put("userid", mRequest.getUserId());
            json.put("dealerId", mRequest.getDealerId());
            json.put("type", mRequest.getType());
        } catch (JSONException e) {
            // The error is only logged, and the keys put before the failure are still returned.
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
