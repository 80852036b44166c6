/*
 * Builds the JSON body for protocol 668 in the same two ways as 661. The M661Request constructor
 * selects the request branch, where lat and lon are added only when non-empty. The four-string
 * constructor leaves mRequest null and sends only customerId, payPlatform, payType and orderNo.
 * This protocol never adds appId, and onResult ignores the reply.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p6xx.model.M661Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol668 extends WinProtocolBase
{	
	private String mCustomerId;
	
	private String mOrderId;
	
	private String mPayPlatform;
	
	private String mPayType;
	
	private M661Request mRequest;
	
	public WinProtocol668(Context context, String orderid, String customerid, String payPlatform, String paytype)
	{
		super(context);
		PID = 668;
		mOrderId = orderid;
		mCustomerId = customerid;
		mPayPlatform = payPlatform;
		mPayType = paytype;
	}

    public WinProtocol668(Context context, M661Request request){
		super(context);
		PID = 668;
		mRequest = request;
	}
    
    @Override
    public String getRequestInfo()
    {
    	JSONObject data = new JSONObject();
    	try{
			// The string branch below sends no coordinates, so coordinates reach the server only
			// through the request form.
			if(mRequest != null) {
				data.put("customerId", mRequest.getmCustomerId());
				data.put("payPlatform", mRequest.getmPayPlatform());
				data.put("payType", mRequest.getmPayType());
				data.put("orderNo", mRequest.getmOrderId());
				if(!TextUtils.isEmpty(mRequest.getmLat())){
					data.put("lat",mRequest.getmLat());
				}
				if(!TextUtils.isEmpty(mRequest.getmLon())){
					data.put("lon",mRequest.getmLon());
				}
			} else {
				data.put("customerId", mCustomerId);
				data.put("payPlatform", mPayPlatform);
				data.put("payType", mPayType);
				data.put("orderNo", mOrderId);
			}
    	}catch(JSONException e){
    		WinLog.e(e);
    	}
    	return data.toString();
    }

	@Override
	public int getProtocalType() {
		return 1;
	}

	@Override
	public void onResult(int resCode, Response responseObj, String flag) {}
}
