/*
 * Action strings that code sends and listens for as broadcasts, grouped by feature such as login
 * and logout, app and patch downloads, chat and order messages, location, sharing and the shopping
 * cart. A sender and its receiver must use the same constant, because an IntentFilter matches
 * actions by exact, case-sensitive text. The values come in three forms: bare upper-case tokens,
 * lower-case tokens, and dotted prefixed names. Nothing converts between these forms, so each
 * value must be used exactly as written here.
 */
package zct.hsgd.winbase.broadcast;

/**
 * Describe: local  Broadcast  Filter IntentFilter Constant 分模块&业务 Filter IntentFilter
 */

public class LocalBroadCastFilterConstant {

    // 包含 下载app//热修复补丁 下载完成的信号
    public static final String UPGRADE_APP = "UPGRADE_APP";

    // aysprotocol登录成功通知action
    public static final String MSG_LOGIN = "MSG_LOGIN";
    //刷新订单数
    public static final String REFRESH_ORDER_COUNTS = "refresh_order_counts";
    // aysprotocol登录退出action
    public static final String MSG_LOGOUT = "MSG_LOGOUT";
    // 退出登录并关闭主界面
    public static final String MSG_LOGOUT_AND_FINISH_MAINTAB = "MSG_LOGOUT_AND_FINISH_MAINTAB";
    //微信登录回调通知action
    public static final String ACTION_WECHAT_GET_USERINFO = "wechat_get_userInfo";
    //微信卸载回调通知action
    public static final String WECHAT_UNINSTALL = "WECHAT_UNINSTALL";
    /**
     * The value repeats the constant's name letter for letter, spelling included, so receivers
     * should register through this constant and never retype the text.
     */
    public static final String NEW_MSG_COMMING = "NEW_MSG_COMMING";

    public static final String GET_CITY_CODE = "GET_CITY_CODE";

    public static final String MSG_ACTIVITY_OPENED = "MSG_ACTIVITY_OPENED";


    public static final String LOCATION_UPDATED =  "LOCATION_UPDATED";


    public static final String NEW_ARTICLE = "NEW_ARTICLE";
    /**
     * This value has a dotted prefix, while most others in the class are bare tokens. A filter
     * written with the bare form "START_DOWNLOAD_ACTIVITY" would not match it.
     */
    public static final String ACTION_START_DOWNLOAD_ACTIVITY = "zct.hsgd.action.START_DOWNLOAD_ACTIVITY";

    //file download over tips
    //so 库文件更新广播
    public static final String ACTION_DOWNLOAD_COMPLETE_SO  =  "dowanload_complete_so";


    //new upgrade process
    public static final String ACTION_DOWNLOAD_COMPLETE_APP  =  "download_complete_app";


    //service module
    public static final String ACTION_SYNC_CONTACT_COMPLETED  =  "zct.hsgd.action.ACTION_SYNC_CONTACT_COMPLETED";

    /**
     * This is a dotted, prefixed action, so it is distinct from the bare MSG_LOGOUT and
     * MSG_LOGOUT_AND_FINISH_MAINTAB tokens. A receiver that handles every kind of logout must list
     * each of these actions in its filter.
     */
    public static final String ACTION_FORCE_LOGOUT  =  "zct.hsgd.action.ACTION_FORCE_LOGOUT";


    public static final String EMPLOYER_CHANGED = "EMPLOYER_CHANGED";

    /**
     * ACTION_SHOW_HOME, ACTION_SHOW_PAGE and ACTION_SHOW_LEFTTAB are three separate actions. One
     * IntentFilter can hold several actions, but each one has to be added on its own.
     */
    public static final String ACTION_SHOW_HOME  =  "ACTION_SHOW_HOME";
    public static final String ACTION_SHOW_PAGE  =  "ACTION_SHOW_PAGE";
    public static final String ACTION_SHOW_LEFTTAB  =  "ACTION_SHOW_LEFTTAB";

    /**
     * The value is the lower-case "sr_task_list" and does not match the constant's name, so logs
     * and filters will show that text.
     */
    public static final String ACTION_SR_TASK_SORT  =  "sr_task_list";


    /**
     * This uses a different dotted prefix from the action constants above it. Matching still
     * depends only on the full string.
     */
    public static final String REFRESHSENDINGLIST = "winretaildealer.zct.hsgd.refreshsendinglist";
    public static final String MSG_BOX_NOTIFY = "MSG_BOX_NOTIFY";


    //start debug activity module
    public static final String ACTION_START_DEBUG_ACTIVITY  =  "zct.hsgd.action.START_DEBUG_ACTIVITY";


    public static final String ANDFIX_UPGRADE_APP  =  "ANDFIX_UPGRADE_APP";

    /**
     * MSG_UPLOAD_161 and MSG_UPLOAD_162 differ only in their numeric suffix. They are distinct
     * actions, so a receiver registered for one never gets the other.
     */
    public static final String MSG_UPLOAD_161  =  "MSG_UPLOAD_161";
    public static final String MSG_UPLOAD_162  =  "MSG_UPLOAD_162";
    //聊天的
    public static final String CHAT_INCOME_NEW_MESSAGE  =  "CHAT_INCOME_NEW_MESSAGE";
    public static final String CHAT_CONVERSATION_CLOSED  =  "CHAT_CONVERSATION_CLOSED";
    //订单
    public static final String ORDER_INCOME_NEW_MESSAGE_ACTION = "ORDER_INCOME_NEW_MESSAGE_ACTION";

    /**
     * ORDER_INCOME_TAG_NEW_MESSAGE and the _ACTION variant on the next line are two different
     * strings, and each one needs its own registration.
     */
    public static final String ORDER_INCOME_TAG_NEW_MESSAGE = "ORDER_INCOME_TAG_NEW_MESSAGE";
    public static final String ORDER_INCOME_TAG_NEW_MESSAGE_ACTION = "ORDER_INCOME_TAG_NEW_MESSAGE_ACTION";



    /**
     * These two count actions differ only by the TAG segment, just like the ORDER_INCOME pair
     * above.
     */
    public static final String ORDER_MRG_MESSAGE_COUNT  =  "ORDER_MRG_MESSAGE_COUNT";
    public static final String ORDER_MRG_TAG_MESSAGE_COUNT  =  "ORDER_MRG_TAG_MESSAGE_COUNT";

    public static final String IM_PROTOCOL_STATUS_FINISH  =  "IM_PROTOCOL_STATUS_FINISH";

    public static final String GO_TO_BUSINESS_LICENSE  =  "go_to_business_license";
    public static final String GO_TO_REGISTER_LAST_STEP  =  "go_to_register_last_step";
    public static final String FINISH_QA_FROM_DOCUMENT_ACTIVITY = "FINISH_QA_FROM_DOCUMENT_ACTIVITY";

    //自动对焦失败
    public static final String AUTOFOCUS_FAILED = "auto focus failed";


    //地图选中城市ICON
    public  static  final String POI_CITY_SELECTED = "POI_CITY_SELECTED";
    public  static  final String POI_ROUTE = "POI_ROUTE";

    public  static  final String FINISH_QA_ACTIVITY = "FINISH_QA_ACTIVITY";

    public static final String SHOPPING_CART_COUNT = "SHOPPING_CART_COUNT";
    //个人信息改变
    public static final String USER_INFO_CHANGED = "USER_INFO_CHANGED";
    public static final String REFLESH_UPDATE_SHOPPING_CART = "REFLESH_UPDATE_SHOPPING_CART";

    public static final String SHOW_RESIGN_DIALOG = "show_resign_dialog";


    //分享结果
    public static  final String SHARE_SUCCESS = "SHARE_SUCCESS";
    /**
     * SHARE_SUCCESS and SHARE_FAILED are separate actions. A receiver that waits for any share
     * result must register both.
     */
    public static  final String SHARE_FAILED = "SHARE_FAILED";

    //微博分享授权通知

    public static final String SINA_AUTH_NOTICE_MSG = "SINA_AUTH_NOTICE_MSG";


    public static final String FINISH_SHARE_ACTIVITY_BY_CANCEL = "FINISH_SHARE_ACTIVITY_BY_CANCEL";

    //刷新Nimbox消息数
    public static final String NIM_CLICK_MESSAGE_COUNT = "NIM_CLICK_MESSAGE_COUNT";
    public static final String LOCATION_UPDATE_NOTIFY = "LOCATION_UPDATE_NOTIFY";


    //刷新订单列表
    public static final String REFRESH_ORDER_COMMON = "REFRESH_ORDER";

    /**
     * The value is identical to the name, like most bare tokens in this class.
     */
    public static final String HX_GET_NEW_MESSAGE = "HX_GET_NEW_MESSAGE";

}
