/*
 * Tells the registration flow to move to its last step. Both entry points ignore their arguments
 * and send the local broadcast go_to_register_last_step through the application context, so only
 * receivers registered with LocalBroadcastManager in this process get it.
 */
package zct.hsgd.winwebaction.webaction;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.winbase.WinBase;

/**
 * 认证通过界面签约下一步跳转
 */

public class signNext extends BaseWebAction {

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        // No reply goes to the page, and the action always reports handled.
        Intent intent = new Intent("go_to_register_last_step");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        Intent intent = new Intent("go_to_register_last_step");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
        return true;
    }
}
