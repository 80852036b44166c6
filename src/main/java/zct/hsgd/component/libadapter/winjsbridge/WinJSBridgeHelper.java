/*
 * Resolves fragment classes from other modules by fully qualified name, letting callers work with
 * them as Class objects without compile-time dependencies.
 */
package zct.hsgd.component.libadapter.winjsbridge;

import zct.hsgd.winbase.winlog.WinLog;

public class WinJSBridgeHelper {

    /**
     * Each getter here does a fresh Class.forName on every call with no caching, and returns null
     * after logging when the class is not on the classpath, so callers must check for null before
     * using the result.
     */
    public static Class<?> getWebJsBridgeArticleDetailsFragment() {
        try {
            return Class.forName("zct.hsgd.wincrm.winjsbridge.WebJsBridgeArticleDetailsFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> getWebPdfFragment() {
        try {
            return Class.forName("zct.hsgd.wincrm.winjsbridge.WebViewPdfFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> getBridgeWebViewContentFragment() {
        try {
            return Class.forName("zct.hsgd.wincrm.winjsbridge.BridgeWebViewContentFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }

    public static Class<?> getShowImageViewFragment() {

        try {
            return Class.forName("zct.hsgd.wincrm.winjsbridge.ShowImageViewFragment");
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
     * Unlike the other getters, this one looks in an order package rather than the winjsbridge
     * package.
     */
    public static Class<?> getLKLFragment() {
        try {
            return Class.forName("zct.hsgd.wincrm.frame.order.LKLPayFragment");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
        return null;
    }
}
