/*
 * Sends the coordinates, mobile number and user id from an M882Request as request 882. On a reply
 * with error code 0, Gson turns the reply content into an M882Result held on the instance.
 * getResult() stays null until onResult has seen such a reply.
 */
package zct.hsgd.component.protocol.p8xx;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M882Request;
import zct.hsgd.component.protocol.datamodle.M882Result;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the stores near a place (882); getResult() gives them.
 */
public class WinProtocol882 extends WinProtocolBase {
    private M882Request mRequest;

    public WinProtocol882(M882Request request) {
        super(WinBase.getApplicationContext());
        PID = 882;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        // mRequest is read field by field here, so the request given to the constructor must be
        // non-null by the time the body is built.
        try {
            json.put("lng", mRequest.lng);
            json.put("lat", mRequest.lat);
            json.put("mobile", mRequest.mobile);
            json.put("userId", mRequest.userId);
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
        // Any nonzero error leaves mResult as it was. Gson yields null for empty content, and
        // malformed content makes it throw JsonSyntaxException, which is not caught here.
        if (response.mError == 0) {
            mResult = new Gson().fromJson(response.mContent, M882Result.class);
        }
    }

    private M882Result mResult;

    public M882Result getResult() {
        return mResult;
    }
}
