/*
 * Passes the JSONObject stored in TempData under the jsonobject key to the JS bridge caller as a
 * string. It removes that entry when the activity is destroyed. Cordova calls do nothing.
 */
package zct.hsgd.winwebaction.webaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.winbase.TempData;

public class getPrechargeInfo extends BaseWebAction{

 	@Override
 	public boolean onActivityDestory() {
		// The entry is removed here so it does not outlive this page.
		TempData.remove("jsonobject");
 		return super.onActivityDestory();
 	}


	@Override
	public boolean cordova(JSONArray argsarray, CordovaCallback callback) throws JSONException {
		return false;
	}


	@Override
	public boolean jsbridge(String jsonInfo, CallBackFunction cb) throws Exception {
		// The stored value is cast to JSONObject, so it must have been put there as one before
		// this call.
		JSONObject params = (JSONObject) TempData.get("jsonobject");
		cb.onCallBack(params.toString());
		return false;
	}

}
