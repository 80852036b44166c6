package zct.hsgd.component.libadapter.wincordova;

import android.app.Activity;
import android.content.Intent;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The web pages: the resource web page (Cordova actions) and the plain web content page, which
 * shows the url in "contentdir" under the title in "contenttitle" (a remote page: "islocal" false).
 */
public class WinCordovaHelper {

    private static final String WEB_ACTION_COMMON = "zct.hsgd.wincrm.wincordova.WebActionCommonFragment";
    private static final String WEB_CONTENT = "zct.hsgd.wincrm.winjsbridge.BridgeWebViewContentFragment";

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
            return null;
        }
    }

    public static Class<?> getWebActionCommonFragment() {
        return find(WEB_ACTION_COMMON);
    }

    public static Class<?> getWebContentFragment() {
        return find(WEB_CONTENT);
    }

    public static void startWebContentActivity(Activity activity, String url, String title) {
        Class<?> cls = getWebContentFragment();
        if (cls == null || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtra("contentdir", url);
        intent.putExtra("contenttitle", title);
        intent.putExtra("islocal", false);
        NaviEngine.doJumpForward(activity, intent);
    }
}
