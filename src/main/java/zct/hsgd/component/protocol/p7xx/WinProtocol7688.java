/*
 * Serializes an M7688Request for protocol 7688, type 0, into a JSON object that holds only its
 * skipCode.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M7688Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol7688 extends WinProtocolBase {

	private M7688Request mReq;

	public WinProtocol7688(Context context, M7688Request req) {
		super(context);
		PID = 7688;
		mReq = req;
	}

	/**
	 * Does not check req for null; a null request throws NullPointerException, which the
	 * JSONException handler in getRequestInfo does not catch.
	 */
	private JSONObject m7688Req2Json(M7688Request req) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("skipCode", req.getSkipCode());
		return data;
	}

	@Override
	public void onResult(int status, Response response, String data) {

	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public String getRequestInfo() {
		// Replaced by the helper's result; this empty default is returned only if the helper
		// throws JSONException.
		JSONObject root = new JSONObject();
		try {
			root = m7688Req2Json(mReq);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return root.toString();
	}

}
