/*
 * Wraps a region code, fixed at construction, as the single key of the request body for protocol
 * 1683, and reports protocol type 0.
 */
package zct.hsgd.winbase.datasrc.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol1683 extends WinProtocolBase {
	private String mRegionCode;
	public WinProtocol1683(Context context,String regionCode) {
		super(context);
		PID = 1683;
		mRegionCode = regionCode;
	}
	
	@Override
	public String getRequestInfo() {
		JSONObject jo = new JSONObject();
		try {
			// If regionCode is null, put drops the key and the body is "{}".
			jo.put("regionCode", mRegionCode);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return jo.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public void onResult(int resultCode, Response response, String errstr) {
		
	}
}
