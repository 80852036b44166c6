/*
 * Sends a store's poiCode, the user id and a drugSearchType from an M883Request as request 883. On
 * a reply with error code 0, the content is parsed with Gson into an M883Result and kept for
 * getResult(). Until such a reply arrives, getResult() returns null.
 */
package zct.hsgd.component.protocol.p8xx;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.M883Request;
import zct.hsgd.component.protocol.datamodle.M883Result;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the records (activation, distribution, error correction) of a store (883); getResult() gives them.
 */
public class WinProtocol883 extends WinProtocolBase {
    private M883Request mRequest;

    public WinProtocol883(M883Request request) {
        super(WinBase.getApplicationContext());
        PID = 883;
        mRequest = request;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("poiCode", mRequest.poiCode);
            json.put("userId", mRequest.userId);
            json.put("drugSearchType", mRequest.drugSearchType);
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
        if (response.mError == 0) {
            // A nonzero error leaves the previous result in place. Empty content gives null, and
            // malformed content makes Gson throw JsonSyntaxException out of onResult.
            mResult = new Gson().fromJson(response.mContent, M883Result.class);
        }
    }

    private M883Result mResult;

    public M883Result getResult() {
        return mResult;
    }
}
