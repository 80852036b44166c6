/*
 * Opens a web content screen for a URL sent by the page, through the JS bridge or Cordova. Each
 * entry picks the web fragment class of its own framework. Both entries go through load, which
 * reads up to four positional arguments (URL, title, back_finish, jump_back_finish), packs them
 * into a bundle and navigates, optionally finishing the current activity.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winwebaction.R;

public class loadUrl extends BaseWebAction {

	@Override
	public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {

		load(new JSONObject(jsonInfo).getJSONArray("getInterfaceInfo"), WinJSBridgeHelper.getBridgeWebViewContentFragment());
		return true;
	}

	@Override
	public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {

		load(jsonArray, WinCordovaHelper.getWebContentFragment());
		// Cordova gets an empty success object even when load returned early without navigating.
		// mCordovaCallback is the base class's field, not the cordovaCallback argument.
		mCordovaCallback.success(new JSONObject());
		return true;
	}

	private void load(JSONArray data, Class<?> cls) throws JSONException {
		// 第一步，从jsonInfo拿到传入信息

		// {"getInterfaceInfo":["http://
		// www.baidu.com/xxx/test_js/index.html","ALL"]}
		if (null == data) {
			return;
		}

		// getString(0) throws JSONException on an empty array. An empty URL or a null fragment
		// class ends the call without navigating.
		String contentDir = data.getString(0);
		if (TextUtils.isEmpty(contentDir)) {
			return;
		}

		if (null == cls) {
			return;
		}
		Intent intent = new Intent(mActivity, cls);
		Bundle bundle = new Bundle();
		bundle.putBoolean("islocal", false);

		String contentTitle = "";

		// 根据参数多少设置contentTitle
		if (data.length() >= 2) {
			// Optional arguments by position: index 1 is the title, index 2 back_finish, index 3
			// jump_back_finish, and missing ones keep their defaults. Example: ["url","News",0,1]
			// opens with title "News" and finishes this activity.
			contentTitle = data.getString(1);
		}

		int back_finish = 0;
		// 根据参数多少决定跳转方式
		int jump_back_finish = 0;

		if (data.length() >= 3) {
			// getInt accepts numbers or numeric strings and throws JSONException on anything else,
			// e.g. "yes".
			back_finish = data.getInt(2);
		}
		if (data.length() >= 4) {
			jump_back_finish = data.getInt(3);
		}

		// An empty title falls back to the application name resource.
		if (TextUtils.isEmpty(contentTitle)) {
			bundle.putString("contenttitle", mActivity.getString(R.string.app_name));
		} else {
			bundle.putString("contenttitle", contentTitle);
		}

		bundle.putString("contentdir", contentDir);
		bundle.putInt("back_finish", back_finish);

		bundle.putInt("jump_back_finish", jump_back_finish);

		intent.putExtras(bundle);

		// Only the exact value 1 finishes the current activity after the jump; any other value,
		// including 2, keeps it.
		if (1 == jump_back_finish) {
			NaviEngine.doJumpForwardFinish(mActivity, intent);
		} else {
			NaviEngine.doJumpForward(mActivity, intent);
		}
	}

}
