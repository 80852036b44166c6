/*
 * Hands the web page the union pay info saved in shared preferences, wrapped in a JSON object
 * under the getIterfaceInfo key. The Cordova entry does nothing.
 */
package zct.hsgd.winwebaction.webaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

public class getPayInfo extends BaseWebAction {


    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        String payInfo = UtilsSharedPreferencesCommonSetting.getStringValue("unionPayInfo");
        JSONObject obj = new JSONObject();
        // A null or empty stored value becomes an empty object. A stored string that is not a JSON
        // object makes the constructor throw JSONException.
        JSONObject jbPayInfo = (payInfo == null || payInfo.isEmpty()) ? new JSONObject() : new JSONObject(payInfo);
        obj.put("getIterfaceInfo", jbPayInfo);
        callBackFunction.onCallBack(obj.toString());
        // The callback has already run by this point, even though false is returned.
        return false;
    }


    @Override
    public boolean cordova(JSONArray argsarray, CordovaCallback callback) throws JSONException {
        return false;
    }
}
