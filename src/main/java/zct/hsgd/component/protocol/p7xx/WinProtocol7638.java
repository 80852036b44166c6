/*
 * Builds the body of protocol 7638 from an M7638Request, sending its userid and couponStatus; when
 * the request is null, the body is the empty object "{}".
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M7638Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 顾客优惠券查询
 * 
 */
public class WinProtocol7638 extends WinProtocolBase {
	private M7638Request mRequest;

	public WinProtocol7638(Context context, M7638Request request) {
		super(context);
		PID = 7638;
		mRequest = request;
	}

	@Override
	public void onResult(int status, Response response, String data) {
		
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public String getRequestInfo() {
		JSONObject root = new JSONObject();
		try {
			if (mRequest != null) {
				root.put("userid", mRequest.getUserId());
				root.put("couponStatus", mRequest.getCouponStatus());

			}
		} catch (JSONException e) {
			// A JSONException is logged, and whatever was already put is returned instead of
			// failing the call.
			WinLog.e(e);
		}

		return root.toString();

	}

}
