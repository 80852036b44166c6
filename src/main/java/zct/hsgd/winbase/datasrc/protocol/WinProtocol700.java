/*
 * Sends a dictionary id, fixed at construction, as the only key of the request body for protocol
 * 700, and reports protocol type 0.
 */
package zct.hsgd.winbase.datasrc.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol700 extends WinProtocolBase {
	private String mDictId;
	
	public WinProtocol700(Context context, String dictId) {
		super(context);
		PID = 700;
		mDictId = dictId;
	}
	
	@Override
	public String getRequestInfo() {
		JSONObject jo = new JSONObject();
		try {
			// A null id is dropped by put, so the body becomes "{}".
			jo.put("dictId", mDictId);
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
