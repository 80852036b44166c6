package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the delivery addresses of a user, or those a dealer or sales rep sees for him (111).
 */
public class WinProtocol111 extends WinProtocolBase {
    private String mUserId;
    private String mPassword;
    private String mDealerId;
    private String mJobNumber;

    public WinProtocol111(Context context, String userId, String password) {
        super(context);
        PID = 111;
        mUserId = userId;
        mPassword = password;
    }

    public WinProtocol111(Context context, String userId, String dealerId, String jobNumber, String password) {
        super(context);
        PID = 111;
        mUserId = userId;
        mDealerId = dealerId;
        mJobNumber = jobNumber;
        mPassword = password;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserId);
            json.put("password", mPassword);
            json.put("dealerId", mDealerId);
            json.put("jobNumber", mJobNumber);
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
