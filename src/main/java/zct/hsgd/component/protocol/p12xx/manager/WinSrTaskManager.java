/*
 * Runs request 1211 and hands the stores of its reply to an IMallCallback. The single static
 * method builds the protocol, registers a result listener, and sends the request. When the result
 * arrives, the listener detaches itself. If mError is 0 it parses mContent into M1211Response for
 * onSucc; a nonzero mError or a JSONException goes to onFail with the error code, the result
 * string and the raw content.
 */
package zct.hsgd.component.protocol.p12xx.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p12xx.WinProtocol1211;
import zct.hsgd.component.protocol.p12xx.model.M1211Request;
import zct.hsgd.component.protocol.p12xx.model.M1211Response;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 功能：业代任务门店
 */
public class WinSrTaskManager {

    /**
     * Reads the task stores near the saler (1211) and hands them to the callback.
     */
    public static void getStoreList(Context context, M1211Request request, final IMallCallback<M1211Response> callback) {
        final WinProtocol1211 protocol = new WinProtocol1211(context, request);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String result) {
                // Detaching comes first, so it happens whatever the caller's onSucc or onFail
                // does.
                protocol.removeCallback();
                if (response.mError == 0) {
                    try {
                        // A parse failure here reports onFail with mError still 0, so callers
                        // cannot tell it apart from success by the code alone.
                        callback.onSucc(new M1211Response(new JSONObject(response.mContent)), response.mContent);
                    } catch (JSONException e) {
                        WinLog.e(e);
                        callback.onFail(response.mError, result, response.mContent);
                    }
                } else {
                    callback.onFail(response.mError, result, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }
}
