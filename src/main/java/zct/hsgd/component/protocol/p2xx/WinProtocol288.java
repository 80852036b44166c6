/*
 * Sends userId, videoId and an optional paperIndex as the JSON body for protocol 288. The two
 * constructors differ only in whether the paper index is given. onResult keeps nothing from the
 * reply.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Records that a user played a video (288).
 */
public class WinProtocol288 extends WinProtocolBase {
    private String mUserId;
    private String mVideoId;
    private String mPaperIndex;

    public WinProtocol288(Context context, String userId, String videoId) {
        super(context);
        PID = 288;
        mUserId = userId;
        mVideoId = videoId;
    }

    /**
     * paperIndex is text here and is sent as a JSON string, not a number.
     */
    public WinProtocol288(Context context, String userId, String videoId, String paperIndex) {
        super(context);
        PID = 288;
        mUserId = userId;
        mVideoId = videoId;
        mPaperIndex = paperIndex;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserId);
            json.put("videoId", mVideoId);
            // With the three-argument constructor mPaperIndex is null, so put drops the key and
            // the body has only userId and videoId.
            json.put("paperIndex", mPaperIndex);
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
