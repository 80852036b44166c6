/*
 * Sends userId, videoId and a page number as the JSON body for protocol 289, with all values fixed
 * at construction. onResult keeps nothing from the reply.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads a page of the comments of a video (289).
 */
public class WinProtocol289 extends WinProtocolBase {
    private String mUserId;
    private String mVideoId;
    /**
     * The page number is a String here, so pageNo goes out as JSON text (for example "2").
     * WinProtocol270 and 286 send it as a number.
     */
    private String mIndex;

    public WinProtocol289(Context context, String userId, String videoId, String index) {
        super(context);
        PID = 289;
        mUserId = userId;
        mVideoId = videoId;
        mIndex = index;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserId);
            json.put("videoId", mVideoId);
            // A null index removes the pageNo key instead of sending a null.
            json.put("pageNo", mIndex);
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
