/*
 * Web action that, from either the Cordova or the JS bridge entry, sends a local broadcast with
 * the action "go_to_business_license" and then jumps back from the hosting activity. Both entries
 * ignore their arguments and callback and return true.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.winbase.WinBase;

public class authNext extends BaseWebAction {

    @Override
    public boolean cordova(JSONArray param, CordovaCallback cb) throws JSONException {
        // The broadcast goes through LocalBroadcastManager on the application context, so only
        // receivers registered in this process get it. It is sent before the jump back.
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("go_to_business_license"));
        NaviEngine.doJumpBack(mActivity);
        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("go_to_business_license"));
        NaviEngine.doJumpBack(mActivity);
        return true;
    }

    /**
     * Builds the main tab intent for the current activity and hands it to the navigation engine's
     * delay-finish forward jump.
     */
    private void closeSelf() {
        Intent intentMain = ResourceObjBase.getMainTabIntent(mActivity);
        NaviEngine.doJumpForwardDelayFinish(mActivity,intentMain);
    }
}
