/*
 * Sends userId, paperId and videoId, all fixed at construction, as the JSON body for protocol 287.
 * onResult keeps nothing from the reply.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads how often a user answered the paper of a video (287).
 */
public class WinProtocol287 extends WinProtocolBase {
    private String mUserId;
    private String mPaperId;
    private String mVideoId;

    public WinProtocol287(Context context, String userId, String paperId, String videoId) {
        super(context);
        PID = 287;
        mUserId = userId;
        mPaperId = paperId;
        mVideoId = videoId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // A null argument makes put drop that key rather than send a JSON null. For example, a
            // null paperId gives a body with only userId and videoId.
            json.put("userId", mUserId);
            json.put("paperId", mPaperId);
            json.put("videoId", mVideoId);
        } catch (JSONException e) {
            // Logged only; the body built so far is still returned.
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
