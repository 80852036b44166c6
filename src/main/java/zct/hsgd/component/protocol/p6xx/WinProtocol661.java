/*
 * Builds the JSON body for protocol 661, a payment request keyed by customer, platform, pay type
 * and order number. The constructor used decides the branch: the M661Request constructor sets
 * mRequest, and lat and lon are then added only when non-empty; the four-string constructor leaves
 * mRequest null and selects the second branch. That branch adds an appId entry for pay types 21,
 * 41 and 46. onResult ignores the reply.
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

public class WinProtocol661 extends WinProtocolBase
{	
	private String mCustomerId;
	
	private String mOrderId;
	
	private String mPayPlatform;
	
	private String mPayType;
	
	private M661Request mRequest;
	
	public WinProtocol661(Context context, String orderid, String customerid, String payPlatform, String paytype)
	{
		super(context);
		PID = 661;
		mOrderId = orderid;
		mCustomerId = customerid;
		mPayPlatform = payPlatform;
		mPayType = paytype;
	}
	public WinProtocol661(Context context, M661Request request){
		super(context);
		PID = 661;
		mRequest = request;
	}
    
    @Override
    public String getRequestInfo()
    {
    	JSONObject data = new JSONObject();
    	try{
    		// mRequest is non-null only when the M661Request constructor was used, so the chosen
    		// constructor alone picks the branch.
    		if(mRequest != null){
    			data.put("customerId", mRequest.getmCustomerId());
    			data.put("payPlatform", mRequest.getmPayPlatform());
    			data.put("payType", mRequest.getmPayType());
    			data.put("orderNo", mRequest.getmOrderId());
				// TextUtils.isEmpty treats null and "" alike, so a missing coordinate is left out
				// rather than sent as an empty string.
				if(!TextUtils.isEmpty(mRequest.getmLat())){
					data.put("lat",mRequest.getmLat());
				}
				if(!TextUtils.isEmpty(mRequest.getmLon())){
					data.put("lon",mRequest.getmLon());
				}
    		}else{
    			data.put("customerId", mCustomerId);
    			data.put("payPlatform", mPayPlatform);
    			data.put("payType", mPayType);
				// Only the string branch can add appId. For example, payType "41" adds it, "42"
				// does not, and a request built from an M661Request never gets it.
				if("21".equals(mPayType) || "41".equals(mPayType) || "46".equals(mPayType)){
					data.put("appId", "YOUR_WECHAT_APP_ID");
				}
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
	public void onResult(int resCode, Response responseObj, String flag)
	{
	}
}
