/*
 * Builds the JSON request body for protocol 757 from a user id, a bar code and a GPS position.
 * These come either from the loose fields set by the first constructor or from the M757Request set
 * by the second. getRequestInfo uses the request object when it is non-null and otherwise reads
 * the fields; both paths write the same keys.
 */
package zct.hsgd.component.protocol.p7xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p7xx.model.M757Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 查询号码信息协议
 * 
 */
public class WinProtocol757 extends WinProtocolBase {

	private String mUserId;
	private String mBarCode;
	private double mLatitude;
	private double mLongtitude;
	private M757Request mRequest;

	public WinProtocol757(Context context, String userId, String barCode,
			double latitude, double longtitude) {
		super(context);
		PID = 757;
		mUserId = userId;
		mBarCode = barCode;
		mLatitude = latitude;
		mLongtitude = longtitude;
	}
	
	public WinProtocol757(Context context,M757Request request)
	{
		super(context);
		PID = 757;
		mRequest=request;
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
			if (null!=mRequest)
			{
				root.put("userid", mRequest.getUserId());
				root.put("barcode", mRequest.getBarCode());
				JSONObject json = new JSONObject();
				// Coordinates are sent as strings nested under "gps", so a longitude of 116.4
				// becomes "116.4" rather than a JSON number.
				json.put("longitude", String.valueOf(mRequest.getLongtitude()));
				json.put("latitude", String.valueOf(mRequest.getLatitude()));
				root.put("gps", json);
			}
			else {
			root.put("userid", mUserId);
			root.put("barcode", mBarCode);
			JSONObject json = new JSONObject();
			json.put("longitude", String.valueOf(mLongtitude));
			json.put("latitude", String.valueOf(mLatitude));
			root.put("gps", json);
			}
			
		} catch (JSONException e) {
			// On a JSONException the error is logged and the partly filled root is still returned.
			WinLog.e(e);
		}

		return root.toString();

	}

}
