/*
 * Returns the current longitude, latitude and city from BaiduMapHelper to a Cordova caller through
 * callback.success. The JS bridge entry does nothing and returns false.
 */
package zct.hsgd.winwebaction.webaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;

public class getPosition extends BaseWebAction{


	@Override
	public boolean cordova(JSONArray argsarray, CordovaCallback callback) throws JSONException {
		JSONObject returnParams = new JSONObject();
		returnParams.put("longitude", BaiduMapHelper.getLongitude());
		returnParams.put("latitude", BaiduMapHelper.getLatitude());
		String cityName = BaiduMapHelper.getCity();
		// A null city is sent as an empty string, so the city key is always present in the result.
		if(cityName == null) {
			cityName = "";
		}
		returnParams.put("city", cityName);
		callback.success(returnParams);
		return true;
	}

	@Override
	public boolean jsbridge(String action, CallBackFunction cb) throws Exception {
		return false;
	}

}
