/*
 * Opens the map screen for live location from either web entry point, ignoring the arguments and
 * never replying to the page.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;

/**
 * 实时定位
 */

public class startLocation extends BaseWebAction {

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        startLocation();
        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        startLocation();
        return true;
    }

    private void startLocation(){
        // The screen class comes from BaiduMapHelper. When it is null the request is dropped
        // without feedback; otherwise the jump goes through NaviEngine.doJumpForwardFinish.
        Class clz = BaiduMapHelper.getStartMapFragment();
        if (clz != null) {
            Intent intent = new Intent(mActivity,clz);
            NaviEngine.doJumpForwardFinish(mActivity, intent);
        }
    }

}
