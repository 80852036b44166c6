/*
 * Looks up the value stored through WinBaseShared under the key given as the page's first argument
 * and sends it back over the JS bridge; the Cordova entry is not handled and returns false.
 */
package zct.hsgd.winwebaction.webaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.winbase.shared.WinBaseShared;

public class getValueForKey extends BaseWebAction {
	private String value;

	@Override
	public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
		String key = new JSONObject(jsonInfo).getJSONArray("getInterfaceInfo").get(0).toString();
		value = WinBaseShared.getShared(mActivity, key);
		// A missing key yields the literal text "no value found!" instead of null or an empty
		// string.
		if (value == null) {
			value = "no value found!";
		}
		callBackFunction.onCallBack(value);
		return true;
	}

	@Override
	public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
		return false;
	}
}
