/*
 * Sends protocol 426 with an empty JSON body; the constructor takes no parameters and onResult
 * keeps nothing.
 */
package zct.hsgd.component.protocol.p4xx;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;

/**
 * Praises (votes for) an article (426).
 */
public class WinProtocol426 extends WinProtocolBase {

    public WinProtocol426(Context context) {
        super(context);
        PID = 426;
    }

    @Override
    public String getRequestInfo() {
        // Every call returns "{}".
        return new JSONObject().toString();
    }

    @Override
    public int getProtocalType() {
        return 1;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
