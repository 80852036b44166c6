/*
 * Requests a page of push messages for protocol 370 and keeps the parsed reply. The caller builds
 * the object, may call setFilter, then lets the base class ask for getRequestInfo and deliver
 * onResult. Only a reply with error code 0 is parsed into a Result370PushMsg, which getResult then
 * hands out.
 */
package zct.hsgd.component.protocol.p3xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.Result370PushMsg;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads a page of the push messages of a user (370); getResult() gives the parsed page.
 */
public class WinProtocol370 extends WinProtocolBase {
    private String mUsername;
    private String mStartTime;
    /**
     * Sent as the curPage and totalCount ints exactly as given, with no bounds check.
     */
    private int mCurPage;
    private int mTotalCount;
    private String mMobileNum;
    private String mEndTime;
    private String mFilter;

    public WinProtocol370(Context context, String username, String startTime, int curPage, int totalCount, String mobileNum, String endTime) {
        super(context);
        PID = 370;
        mUsername = username;
        mStartTime = startTime;
        mCurPage = curPage;
        mTotalCount = totalCount;
        mMobileNum = mobileNum;
        mEndTime = endTime;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", mUsername);
            json.put("mobileNum", mMobileNum);
            json.put("curPage", mCurPage);
            json.put("totalCount", mTotalCount);
            json.put("startTime", mStartTime);
            json.put("endTime", mEndTime);
            // mFilter is null unless setFilter ran first; a null value removes the key, so no
            // filter is sent.
            json.put("filter", mFilter);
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
        // Any non-zero error code skips parsing and leaves mResult as it was, which is null on the
        // first call.
        if (response.mError == 0) {
            mResult = new Result370PushMsg(response.mContent);
        }
    }

    /**
     * Written only by onResult on success and read by getResult.
     */
    private Result370PushMsg mResult;

    /**
     * It takes effect only if called before getRequestInfo builds the body.
     */
    public void setFilter(String filter) {
        mFilter = filter;
    }

    /**
     * Null until a reply with error 0 has been handled.
     */
    public Result370PushMsg getResult() {
        return mResult;
    }
}
