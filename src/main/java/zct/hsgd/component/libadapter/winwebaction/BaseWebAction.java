/*
 * Base for web actions driven either by a Cordova call or by a JS-bridge call. Each execute
 * overload stores the activity and callback in fields, then delegates to the matching abstract
 * method. An exception from a subclass is logged and turns into a false return, and on the Cordova
 * path also into error(0) on the callback. The lifecycle hooks default to doing nothing and
 * returning false.
 */
package zct.hsgd.component.libadapter.winwebaction;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.winbase.impl.IWebBridge;
import zct.hsgd.winbase.model.BridgeModel;
import zct.hsgd.winbase.model.ResultJsModel;
import zct.hsgd.winbase.winlog.WinLog;

public abstract class BaseWebAction {

    protected Activity mActivity;

    protected CordovaCallback mCordovaCallback;
    protected CallBackFunction mCallBackFunction;

    public boolean execute(Activity activity, String action, JSONArray args, CordovaCallback callback){

        mActivity = activity;
        mCordovaCallback = callback;

        try {
            return cordova(args, callback);
        } catch (Exception e) {
            WinLog.e(e);
            mCordovaCallback.error(0);
            return false;
        }
    }

    public void onDestroy(){ }

    public boolean onActivityDestory() { return false; }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        return false;
    }


    public boolean execute(Activity activity, String action, String args, CallBackFunction callback) {

        mActivity = activity;
        mCallBackFunction = callback;

        try {
            return jsbridge(args, callback);
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }

    public abstract boolean cordova(JSONArray args, CordovaCallback callback) throws JSONException;

    public abstract boolean jsbridge(String args, CallBackFunction callback) throws Exception;


    /**
     * Returns null unless the activity implements IWebBridge, in which case the model is passed to
     * its jsBridge.
     */
    protected ResultJsModel handBridgeAction(BridgeModel model){
        ResultJsModel result = null;

        if( mActivity instanceof IWebBridge) {
            result = ((IWebBridge) mActivity).jsBridge(model);
        }

        return result;
    }

}
