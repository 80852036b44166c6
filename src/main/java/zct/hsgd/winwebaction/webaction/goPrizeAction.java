/*
 * Opens a navigation target named by a tree code from the JS bridge and, when that screen returns,
 * sends three of its result extras back to the page. jsbridge keeps the callback in
 * mJsbridgecallback and starts the jump with request code REQ. Later, onActivityResult builds a
 * JSON object from the "component_param_face", "component_param_back" and "component_param_guest"
 * extras and hands it to that stored callback. The Cordova entry is not handled.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.winlog.WinLog;

public class goPrizeAction extends BaseWebAction {
    private static final String TAG = goPrizeAction.class.getSimpleName();
    private static final int REQ = 1000;
    /**
     * Held from jsbridge until onActivityResult; each new jsbridge call replaces it.
     */
    private CallBackFunction mJsbridgecallback;

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        // 第一步，从jsonInfo拿到传入信息     {"getInterfaceInfo":["1050"]}
        mJsbridgecallback = callBackFunction;
        JSONArray treecode = new JSONObject(jsonInfo).optJSONArray("getInterfaceInfo");
        if (null != treecode && treecode.length() > 0) {
            String tree_code = treecode.get(0).toString();
            if (!TextUtils.isEmpty(tree_code)) {
                // Request code 1000 is passed so a result can come back. onActivityResult does not
                // compare requestCode, so any result with data that reaches this action is
                // answered.
                new NaviTreecodeJump(mActivity).doJump(tree_code, REQ);
            } else {
                WinLog.t(TAG, "there is no tree code");
            }
        }
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 第一步，从data拿到返回参数         component_param_face
        if (null != data) {
            // Absent extras come back as null, and JSONObject.put with a null value removes the
            // key, so the reply holds only the extras that were set.
            String componentParamFace = data.getStringExtra("component_param_face");
            String componentParamBack = data.getStringExtra("component_param_back");
            String componentParamGuest = data.getStringExtra("component_param_guest");
            JSONObject js = new JSONObject();
            try {
                js.put("component_param_face", componentParamFace);
                js.put("component_param_back", componentParamBack);
                js.put("component_param_guest", componentParamGuest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mJsbridgecallback != null)
                mJsbridgecallback.onCallBack(js.toString());
        }
        // The base class decides the return value after the callback has been sent.
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        return false;
    }
}
