/*
 * Builds the JSON request for protocol 1211, which looks up terminal dealers by keyword near a
 * location. The constructor stores the request and sets PID; getRequestInfo serialises four
 * request fields, and getProtocalType returns 1.
 */
package zct.hsgd.component.protocol.p12xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p12xx.model.M1211Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/***************************************************************************************************
 * 查询终端商
 ***************************************************************************************************/

public class WinProtocol1211 extends WinProtocolBase {
    private M1211Request mRequest;


    /**
     * 构造函数
     */
    public WinProtocol1211(Context context, M1211Request request) {
        super(context);
        mRequest = request;
        // PID identifies this protocol and is set after super so it overrides anything the base
        // constructor assigned.
        PID = 1211;


    }


    @Override
    public String getRequestInfo() {
        JSONObject reqJsobObj = new JSONObject();
        try {
            reqJsobObj.put("userId", mRequest.getUserId());
            // The search keyword is sent under the "poiName" key, not a keyword key.
            reqJsobObj.put("poiName", mRequest.getKeyWord());
            reqJsobObj.put("latitude", mRequest.getLatitude());
            reqJsobObj.put("longitude", mRequest.getLongitude());
        } catch (JSONException e) {
            // On a JSONException, the error is logged and the keys already added are still
            // returned, so the body may be partial rather than absent.
            WinLog.e(e);
        }
        return reqJsobObj.toString();
    }


    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int result, Response response, String jsonOrErrorInfo) {

    }

}
