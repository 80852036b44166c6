package zct.hsgd.component.protocol.p4xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Praises (votes for) an article (426).
 */
public class WinProtocol426 extends WinProtocolBase {
    private String mArticleId;

    public WinProtocol426(Context context) {
        super(context);
        PID = 426;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("articleId", mArticleId);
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

    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }
}
