/*
 * Builds the paged request for protocol 385 from a customer id, a page number and a page size; the
 * reply is ignored here.
 */
package zct.hsgd.component.protocol.p3xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol385 extends WinProtocolBase {

	private String customerId;
	private int mPageNo;
	private int mPageSize;

	public WinProtocol385(Context context, String userId, int pageNo, int pageSize) {
		super(context);
		PID = 385;
		customerId = userId;
		mPageNo = pageNo;
		mPageSize = pageSize;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("customerId", customerId);
			// Page values go out as strings, so page 1 with size 20 is sent as "1" and "20".
			jsonObject.put("pageNo", Integer.toString(mPageNo));
			jsonObject.put("pageSize", Integer.toString(mPageSize));
		} catch (JSONException e) {
			WinLog.e(e);
		}
		return jsonObject.toString();
	}

	@Override
	public void onResult(int osid, Response response, String otag) {
	}

	@Override
	public int getProtocalType() {
		// Returns 0, where the 301, 330 and 350 protocols return 1.
		return 0;
	}
}
