/*
 * Builds the body of protocol 718, which registers a device token for a customer. The body holds
 * the customer id, the token and the fixed os value "Android".
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 注册用户设备标识上传接口
 */
public class WinProtocol718 extends WinProtocolBase {

	private String mUserId;

	private String mDeviceToken;

	public WinProtocol718(Context context, String userId, String deviceToken) {
		super(context);
		PID = 718;

		mUserId = userId;
		mDeviceToken = deviceToken;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("customerId", mUserId);
			jsonObject.put("deviceToken", mDeviceToken);
			jsonObject.put("os", "Android");
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return jsonObject.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public void onResult(int succ, Response response, String req_info) {
		// The switch has only a default branch, so every error code in the response falls through
		// with no action.
		switch (response.mError) {

		default:
			break;
		}
	}

}
