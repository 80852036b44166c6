/*
 * Runs request 1219 and converts its reply into an M1219Response for an IMallCallback.
 * getStoreList builds the protocol, attaches a listener, then sends the request. The listener
 * detaches itself from the protocol and checks mError. On 0 it parses mContent and calls onSucc
 * with both the object and the raw text; on any other value, or on a parse failure, it calls
 * onFail.
 */
package zct.hsgd.component.protocol.p12xx.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p12xx.WinProtocol1219;
import zct.hsgd.component.protocol.p12xx.model.M1219Request;
import zct.hsgd.component.protocol.p12xx.model.M1219Response;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 功能：百团大战门店
 */
public class WinHandredWarManager {

    /**
     * Reads the stores of a team in the activity (1219) and hands them to the callback.
     */
    public static void getStoreList(Context context, M1219Request request, final IMallCallback<M1219Response> callback) {
        final WinProtocol1219 protocol = new WinProtocol1219(context, request);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String result) {
                // removeCallback runs before either outcome is reported, so the listener is
                // detached even if the caller's callback throws.
                protocol.removeCallback();
                if (response.mError == 0) {
                    try {
                        // An mError of 0 with content that does not parse as a JSON object still
                        // ends in onFail, carrying error code 0.
                        callback.onSucc(new M1219Response(new JSONObject(response.mContent)), response.mContent);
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
