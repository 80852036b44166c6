package zct.hsgd.component.libadapter.winjsbridge;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Each getter resolves its class by name on every call, with no caching. It returns null when that
 * class is not in the build, so callers must handle null.
 */
public class WinJSBridgeHelper {

    public static Class<?> getWebJsBridgeArticleDetailsFragment() {
        try {
            Class<?> fragment_wincrm = Class.forName("zct.hsgd.wincrm.winjsbridge.WebJsBridgeArticleDetailsFragment");
            return fragment_wincrm;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> getWebPdfFragment() {
        try {
            Class<?> fragment_wincrm = Class.forName("zct.hsgd.wincrm.winjsbridge.WebViewPdfFragment");
            return fragment_wincrm;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> getBridgeWebViewContentFragment() {
        try {
            Class<?> fragment_wincrm = Class.forName("zct.hsgd.wincrm.winjsbridge.BridgeWebViewContentFragment");
            return fragment_wincrm;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> getShowImageViewFragment() {

        try {
            Class<?> fragment_wincrm = Class.forName("zct.hsgd.wincrm.winjsbridge.ShowImageViewFragment");
            return fragment_wincrm;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }
    public static Class<?> getBridgeContentFragment() {
        try {
            return Class.forName("zct.hsgd.wincrm.winjsbridge.BridgewebViewFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }
    /**
     * This one resolves from the frame.order package rather than winjsbridge.
     */
    public static Class<?> getLKLFragment() {
        try {
            Class<?> logout_iml = Class.forName("zct.hsgd.wincrm.frame.order.LKLPayFragment");
            return logout_iml;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }
}
