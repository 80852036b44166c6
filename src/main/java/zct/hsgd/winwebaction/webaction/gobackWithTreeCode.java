/*
 * Cordova-only action that goes back to the screen named by a tree code, handing a clear-top flag
 * to the navigator. When the code is empty it closes the current activity instead.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.winlog.WinLog;

public class gobackWithTreeCode extends BaseWebAction {
    private static final String TAG = gobackWithTreeCode.class.getSimpleName();

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        return false;
    }

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        // 第一步，从jsonInfo拿到传入信息     {"getInterfaceInfo":["1050"]}
        String tree_code = jsonArray.get(0).toString();
        if (!TextUtils.isEmpty(tree_code)) {
			NaviTreecodeJump mNaviTreecodeJump = new NaviTreecodeJump(mActivity);
			Bundle bundle = new Bundle();
			// The FLAG_ACTIVITY_CLEAR_TOP value travels under "startflg" in the extra bundle for
			// NaviTreecodeJump to read.
			bundle.putInt("startflg", Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mNaviTreecodeJump.setExtraBundle(bundle);
			mNaviTreecodeJump.doJump(tree_code);
        } else {
            WinLog.t(TAG, "There is no producttreecode");
            // With no code the current page is simply closed, which gives a plain back navigation.
            // The JS-bridge entry does neither.
            mActivity.finish();
        }
        return true;
    }
}
