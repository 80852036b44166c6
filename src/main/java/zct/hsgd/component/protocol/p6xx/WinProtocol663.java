/*
 * Builds the JSON body for protocol 663 with the order number, orderVersion, lat and lon. The
 * constructor forces orderVersion on the passed request to "newOrder", so the request must be
 * non-null and the caller's own version value is always replaced.
 */
package zct.hsgd.component.protocol.p6xx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p6xx.model.M663Request;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinProtocol663 extends WinProtocolBase
{
    private M663Request mRequest;

    public WinProtocol663(Context context, M663Request request) {
        super(context);
        PID = 663;
        mRequest = request;
        // This changes the caller's object, and the value stays on it after construction.
        mRequest.setOrderVersion("newOrder");
    }
    
    @Override
    public String getRequestInfo()
    {
    	JSONObject data = new JSONObject();
    	try{
    		if(mRequest != null){
    			data.put("orderNo", mRequest.getOrderNo());
                data.put("orderVersion", mRequest.getOrderVersion());
                // Coordinates are put without an emptiness check, unlike in 661, 662 and 668.
                data.put("lat",mRequest.getLat());
                data.put("lon",mRequest.getLon());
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
