/*
 * Web action that leaves the current web page and, by default, also exits the web content through
 * WebContentManager. Cordova calls always do both. JS bridge calls read the first element of the
 * getInterfaceInfo array, and when it is "1" they only jump back from the activity.
 */
package zct.hsgd.winwebaction.webaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.wincrm.frame.contentshare.webcontent.WebContentManager;

public class back extends BaseWebAction {
    @Override
    public boolean cordova(final JSONArray argsarray, final CordovaCallback callback) throws JSONException {
        back();
        return true;
    }

    @Override
    public boolean jsbridge(String information, CallBackFunction callBackFunction) throws Exception {
        // 1 则只关闭当前Activity，否则同时退出WebContent
        JSONObject jb = new JSONObject(information);
        JSONArray jab = jb.optJSONArray("getInterfaceInfo");
        // A missing or empty array falls back to the full back(), so a caller that sends no flag
        // gets the same result as a Cordova call.
        if(null != jab && jab.length() > 0){
            String isFinish = jab.getString(0);
            if("1".equals(isFinish)){
                // 直接关闭当前的Activity
                NaviEngine.doJumpBack(mActivity);
            } else {
                back();
            }
        } else {
            back();
        }
        return true;
    }

    /**
     * Jumps back from the hosting activity first, then exits the web content.
     */
    private void back(){
        NaviEngine.doJumpBack(mActivity);
        WebContentManager.exitWebContent();
    }
}
