/*
 * Builds the JSON body of protocol 122 from a customer id, name and mobile, written under
 * customerId, name and mobile.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol122 extends WinProtocolBase {

	private static final String CUSTOMERID = "customerId";
	private String mMobile;
	private String mName;
	private String mCustomId;

	/**
	 * Leaves every field null, so getRequestInfo returns "{}".
	 */
	public WinProtocol122(Context context) {
		super(context);
		PID = 122;
	}

	public WinProtocol122(Context context, String customerId, String name,
			String mobile) {
		super(context);
		PID = 122;
		mName = name;
		mMobile = mobile;
		mCustomId = customerId;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			// Any null value is left out of the body, because JSONObject.put with null removes the
			// key.
			json.put(CUSTOMERID, mCustomId);
			json.put("name", mName);
			json.put("mobile", mMobile);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return json.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int state, Response result, String method) {

	}

}
