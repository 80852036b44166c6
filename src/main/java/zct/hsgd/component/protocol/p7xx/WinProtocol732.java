/*
 * Builds the JSON body of protocol 732, the receipt-printing call, from the tree code, customer id
 * and operate type of an M732Request. A null request gives "{}". A JSONException is only logged,
 * and the keys added before it are kept in the returned body.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M732Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 
 * 类描述：打印机打印小票接口
 *
 */
public class WinProtocol732 extends WinProtocolBase {

	private M732Request mRequest;

	public WinProtocol732(Context context, M732Request request) {
		super(context);
		PID = 732;
		mRequest = request;
	}

	@Override
	public String getRequestInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			if (mRequest != null) {
				jsonObject.put("treeCode", mRequest.getTreeCode());
				jsonObject.put("customerId", mRequest.getCustomerId());
				jsonObject.put("operateType", mRequest.getOperateType());
			}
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
}
