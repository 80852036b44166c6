/*
 * Builds the JSON body of protocol 763, which sends a user id, a dealer id and a carList array,
 * with payinfo fixed to "3". The first two constructors set loose fields and the third sets an
 * M763Request. getRequestInfo uses the request object when it is non-null, and only that path adds
 * the optional location, pre-order number and proxied-store or driver customer ids, each only when
 * non-empty.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p1xx.model.g133.M763Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol763 extends WinProtocolBase {

	private String mUserId;
	private String mDealerId;
	private JSONArray mJson;
	private M763Request mRequest;

	/**
	 * Leaves mJson null, and org.json's put removes a key when given a null value, so the body
	 * then has no carList entry.
	 */
	public WinProtocol763(Context context, String userId, String dealerId) {
		super(context);
		PID = 763;
		mUserId = userId;
		mDealerId = dealerId;
	}

	public WinProtocol763(Context context, String userId, String dealerId, JSONArray json) {
		super(context);
		PID = 763;
		mUserId = userId;
		mDealerId = dealerId;
		mJson = json;
	}
	
	public WinProtocol763(Context context, M763Request request) 
	{
		super(context);
		PID = 763;	
		mRequest = request;
	}

	@Override
	public void onResult(int status, Response response, String data) 
	{
	}

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public String getRequestInfo() {
		JSONObject root = new JSONObject();
		try {
			if (null != mRequest) 
			{
				root.put("userid", mRequest.getmUserId());
				root.put("dealerid", mRequest.getmDealerId());
				root.put("carList", mRequest.getmJson());
				// payinfo is the constant "3" in both branches, whatever the input.
				root.put("payinfo", "3");
				if(!TextUtils.isEmpty(mRequest.getmLat())){
					root.put("lat",mRequest.getmLat());
				}
				if(!TextUtils.isEmpty(mRequest.getmLon())){
					root.put("lon",mRequest.getmLon());
				}
				if(!TextUtils.isEmpty(mRequest.getPreOrderNo())){
					root.put("preOrderNo", mRequest.getPreOrderNo());
				}
				if(!TextUtils.isEmpty(mRequest.getProxiedStoreCustomerId())){
					root.put("proxiedStoreCustomerId",mRequest.getProxiedStoreCustomerId());
				}
				if(!TextUtils.isEmpty(mRequest.getDriverCustomerId())){
					root.put("driverCustomerId",mRequest.getDriverCustomerId());
				}
			}	
			else 
			{
				root.put("userid", mUserId);
				root.put("dealerid", mDealerId);
				root.put("carList", mJson);
				root.put("payinfo", "3");
			}
		} catch (JSONException e) {
			// The error is only logged, and the partly built object is returned.
			WinLog.e(e);
		}

		return root.toString();

	}

}
