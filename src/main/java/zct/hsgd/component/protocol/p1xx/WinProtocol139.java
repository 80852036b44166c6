/*
 * Sends protocol 139 with a channel, a channel id and an extra JSON object.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Invokes a store through a channel (139).
 */
public class WinProtocol139 extends WinProtocolBase {
    private String mChannel;
    private String mChannelId;
    private JSONObject mExtData;

    public WinProtocol139(Context context, String channel, String channelId, JSONObject extData) {
        super(context);
        PID = 139;
        mChannel = channel;
        mChannelId = channelId;
        // Keeps the caller's JSONObject itself, not a copy, so edits made to it before the body is
        // built appear in the output.
        mExtData = extData;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", mChannel);
            json.put("channelId", mChannelId);
            // extData is nested as a JSON object, not a string. A null value drops the key.
            json.put("extData", mExtData);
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
