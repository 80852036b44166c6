/*
 * Wraps an M7683Request as protocol 7683 with protocol type 0. getRequestInfo delegates to
 * m7683Req2Json, which returns a new empty JSONObject without reading the request, so the body
 * sent is "{}".
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M7683Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol7683 extends WinProtocolBase {

	private M7683Request mReq;

	public WinProtocol7683(Context context, M7683Request req) {
		super(context);
		PID = 7683;
		mReq = req;
	}

	private JSONObject m7683Req2Json(M7683Request req) throws JSONException {
		return new JSONObject();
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
		// Starts as an empty object, so a JSONException from the helper still leaves valid JSON to
		// return.
		JSONObject root = new JSONObject();
		try {
			root = m7683Req2Json(mReq);
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return root.toString();
	}

}
