/*
 * Builds the JSON body of protocol 119 by copying opType, customerId, grp and addressId from an
 * M119Request.
 */
package zct.hsgd.component.protocol.p1xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M119Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol119 extends WinProtocolBase{
	
	private M119Request mRequest;
	
	public WinProtocol119(Context context,M119Request request) {
		super(context);
		PID = 119;
		mRequest = request;
	}

	@Override
	public String getRequestInfo() { 
		JSONObject json = new JSONObject();
		try {
			// A null request yields an empty object "{}" rather than an exception.
			if(mRequest != null){
				json.put("opType", mRequest.getOpType());
				json.put("customerId", mRequest.getCustomerId());
				json.put("grp", mRequest.getGrp());
				json.put("addressId", mRequest.getAddressId());
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, so any other exception thrown by a request getter
			// reaches the caller.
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
