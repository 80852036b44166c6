/*
 * Path strings, each beginning with a slash, that name module actions such as printing orders or
 * labels, showing a web view dialog, opening search and getting location. Callers pass them as
 * route keys.
 */
package zct.hsgd.winbase.constant;

public class ArouterActionConstant {

    //打印订单
    public static final String MODULE_ACTION_PRINT = "/goPrint";
    //打印标签
    public static final String MODULE_ACTION_PRINT_LABEL = "/goPrintLabel";

    public static final String MODULE_ACTION_SHOW_WEBVIEW_DIALOG = "/showWebViewDialog";
    //开启搜索
    public static final String MODULE_ACTION_OPENSEARCHFRAGMENT = "/openSearchFragment";
    //获取定位
    public static final String MODULE_ACTION_GET_LOCATION = "/getLocation";



}
