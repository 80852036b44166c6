/*
 * Builds the JSON body of protocol 112 from a customer id, name, mobile and id card number. It
 * adds a fixed idType of "19".
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol112 extends WinProtocolBase {
	
	private static final String CUSTOMERID = "customerId";
	private String mMobile;
	private String mName;
	private String mIdCard;
	private String mCustomId;
	
	/**
	 * With this constructor every field stays null. JSONObject.put drops null values, so the body
	 * holds only idType.
	 */
	public WinProtocol112(Context context) {
		super(context);
		PID = 112;
	}
	
	public WinProtocol112(Context context,String customerId, String name,
			String mobile, String idCard) {
		super(context);
		PID = 112;
		mName = name;
		mMobile = mobile;
		mIdCard = idCard;
		mCustomId = customerId;
	}

	@Override
	public String getRequestInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put(CUSTOMERID, mCustomId);
			json.put("name", mName);
			json.put("mobile", mMobile);
			json.put("idCard", mIdCard);
			// Sent as a string on every request, whichever constructor was used.
			json.put("idType", "19");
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
