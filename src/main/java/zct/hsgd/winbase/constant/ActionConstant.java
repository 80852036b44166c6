/*
 * Action strings for broadcasts and intents. Every value carries the same dotted prefix, and an
 * IntentFilter matches that full text exactly.
 */
package zct.hsgd.winbase.constant;

/**
 * 定义相关业务模块BroadCast、Intent相关配置的Action类型
 */

public class ActionConstant {

    public static final String ACTION_SYNC = "zct.hsgd.action.ACTION_SYNC";
    public static final String ACTION_SEND_EVENT = "zct.hsgd.action.ACTION_SEND_EVENT";
    public static final String ACTION_DELIVER_EVENT = "zct.hsgd.action.ACTION_DELIVER_EVENT";
    public static final String ACTION_PREORDER_FINISH = "zct.hsgd.action.ACTION_PREORDER_FINISH";
    public static final String ACTION_PRINT_LABEL = "zct.hsgd.action.ACTION_PRINT_LABEL";

    /**
     * 广播通知WebView刷新
     */
    public static final String ACTION_WEBVIEW_REFRESH = "zct.hsgd.action.ACTION_WEBVIEW_REFRESH";
    /**
     * This is separate from ACTION_WEBVIEW_REFRESH even though it only adds a suffix, so a
     * receiver registered for one does not get the other.
     */
    public static final String ACTION_WEBVIEW_REFRESH_H5 = "zct.hsgd.action.ACTION_WEBVIEW_REFRESH_H5";
}
