/*
 * Sends the current dealer id to a JS bridge caller as a JSON object with one dealerId field,
 * taken from the base class's handBridgeAction result. The Cordova entry does nothing and returns
 * true.
 */
package zct.hsgd.winwebaction.webaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.winbase.model.ResultJsModel;

public class getCurrentDealerId extends BaseWebAction {

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        // handBridgeAction gets null, and whatever getResult returns goes into dealerId unchanged.
        ResultJsModel resultJsModel = handBridgeAction(null);

        JSONObject obj = new JSONObject();
        obj.put("dealerId", resultJsModel.getResult());
        callBackFunction.onCallBack(obj.toString());
        return true;
    }

    @Override
    public boolean cordova(JSONArray argsarray, CordovaCallback callback) throws JSONException {
        return true;
    }
}
