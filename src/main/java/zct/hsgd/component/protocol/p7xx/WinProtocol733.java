/*
 * Builds the body of protocol 733, the receipt-click call, which carries only the order number of
 * an M733Request.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M733Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 
 * 类描述：小票点击处理
 */
public class WinProtocol733 extends WinProtocolBase {

	/**
	 * This is not null-checked in getRequestInfo. When the one-argument constructor is used,
	 * setRequest must be called before the body is built.
	 */
	private M733Request mRequest;

	public WinProtocol733(Context context) {
		super(context);
		PID = 733;
	}

	public WinProtocol733(Context context, M733Request request) {
		this(context);
		mRequest = request;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderNo", mRequest.getOrderNo());
		} catch (JSONException e) {
			WinLog.e(e);
		}

		return jsonObject.toString();
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int succ, Response response, String req_info) {
	}

	public void setRequest(M733Request request) {
		mRequest = request;
	}
}
