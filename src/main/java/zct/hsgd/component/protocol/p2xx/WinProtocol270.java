/*
 * Builds the JSON body for protocol 270 from values fixed at construction. Which constructor is
 * used picks the mode: getRequestInfo sends userId with either a videoId or a pageNo and pageSize,
 * never both. onResult keeps nothing from the reply.
 */
package zct.hsgd.component.protocol.p2xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the short videos, a page of them or the one with the given id (270).
 */
public class WinProtocol270 extends WinProtocolBase {
    private String mUserId;
    private int mIndex;
    private int mPageSize;
    private String mVideoId;

    public WinProtocol270(Context context, String userId, int index, int pageSize) {
        super(context);
        PID = 270;
        mUserId = userId;
        mIndex = index;
        mPageSize = pageSize;
    }

    public WinProtocol270(Context context, String userId, String videoId) {
        super(context);
        PID = 270;
        mUserId = userId;
        mVideoId = videoId;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserId);
            // Only the id constructor sets mVideoId, so null here means paging. A null id passed
            // to that constructor also lands here and sends pageNo 0 and pageSize 0, the int
            // defaults.
            if (mVideoId != null) {
                json.put("videoId", mVideoId);
            } else {
                json.put("pageNo", mIndex);
                json.put("pageSize", mPageSize);
            }
        } catch (JSONException e) {
            // A failed put is logged, and whatever was already added is still returned as the
            // body.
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
