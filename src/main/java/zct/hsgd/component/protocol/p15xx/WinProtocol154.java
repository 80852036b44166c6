/*
 * Builds the request body for protocol 154 from a customer id, an action type and the profile
 * fields of an M1504Request. The constructor stores every input and sets PID. getRequestInfo later
 * copies them into one flat JSON object, so the request object must be non-null and filled in
 * before the body is built. This class does nothing with the reply.
 */
package zct.hsgd.component.protocol.p15xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p15xx.model.M1504Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Binds or unbinds the WeChat account of a customer (154).
 */
public class WinProtocol154 extends WinProtocolBase {
    private String mCustomerId;
    private M1504Request mRequest;
    private String mActionType;

    public WinProtocol154(Context context, String customerId, M1504Request request, String actionType) {
        super(context);
        PID = 154;
        mCustomerId = customerId;
        mRequest = request;
        mActionType = actionType;
    }

    @Override
    public String getRequestInfo() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key whose value is null, so an unset customer id or action type
            // is left out of the body instead of being sent as null.
            json.put("customerId", mCustomerId);
            json.put("actionType", mActionType);
            // This is the first read of mRequest, so a null request throws NullPointerException
            // here, and the JSONException catch does not handle it.
            json.put("openid", mRequest.getOpenid());
            json.put("unionid", mRequest.getUnionid());
            json.put("nickname", mRequest.getNickname());
            json.put("sex", mRequest.getSex());
            json.put("province", mRequest.getProvince());
            json.put("city", mRequest.getCity());
            json.put("country", mRequest.getCountry());
            json.put("headimgurl", mRequest.getHeadimgurl());
            // Privilege goes out as a single string value, not as a JSON array.
            json.put("privilege", mRequest.getPrivilege());
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json.toString();
    }

    @Override
    public int getProtocalType() {
        // Returns 1, as do all the protocols in this set except 170.
        return 1;
    }

    @Override
    public void onResult(int pid, Response response, String postData) {
    }
}
