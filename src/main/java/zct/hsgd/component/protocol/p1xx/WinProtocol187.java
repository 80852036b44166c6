/*
 * Requests one page for protocol 187, using an article type and a page number.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads a page of the articles of a type (187).
 */
public class WinProtocol187 extends WinProtocolBase {
    private String mArticleType;
    private int mPageNo;

    public WinProtocol187(Context context, String articleType, int pageNo) {
        super(context);
        PID = 187;
        mArticleType = articleType;
        mPageNo = pageNo;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("articleType", mArticleType);
            // pageNo is an int, so it is sent as a number. No range check is made, so 0 or
            // negative values go out as given.
            json.put("pageNo", mPageNo);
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
