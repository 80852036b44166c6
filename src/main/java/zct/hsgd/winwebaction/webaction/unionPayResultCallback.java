/*
 * Leaves the web flow after a payment result. Either entry point ignores its arguments, steps back
 * through NaviEngine and then exits the web content through WebContentManager.
 */
package zct.hsgd.winwebaction.webaction;

import org.json.JSONArray;
import org.json.JSONException;

import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.wincrm.frame.contentshare.webcontent.WebContentManager;

/**
 * 银联支付返回控件
 */

public class unionPayResultCallback extends BaseWebAction {

    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        back();
        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        back();
        return true;
    }

    private void back() {
        // The back jump is issued before exitWebContent, and the page gets no reply.
        NaviEngine.doJumpBack(mActivity);
        WebContentManager.exitWebContent();
    }


}
