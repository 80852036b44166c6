/*
 * Gathers key strings and status codes, and keeps one table that turns function codes into
 * readable descriptions. The static initializer fills that table from string resources, so WinBase
 * must be able to return the application context when the class is first initialized. Reading a
 * compile-time constant does not start that initialization, since its value is copied into the
 * caller. Reading mFcDesp or any non-final field, or calling getFCDescription, does start it.
 */
package zct.hsgd.component;

import java.util.HashMap;

import zct.hsgd.winbase.WinBase;

public class WinCRMConstant {
    public static final String SHARE_FILE_NAME = "store_search";
    /**
     * SHARE_PREFERENCE_TREECODE and WINCRM_TREE_CODE both hold "treecode", so they stay
     * interchangeable only while both literals are edited together.
     */
    public static final String SHARE_PREFERENCE_TREECODE = "treecode";
    public static final String WINCRM_BUNDLE = "bundledata";
    public static final String WINCRM_TREE_CODE = "treecode";
    public static final String WINCRM_PTREECODE = "ptreecode";
    public static final String WINCRM_VIDEO_ID = "videoid";
    public static final String WINCRM_FV = "fvcode";
    public static final String WINCRM_FC = "fccode";
    public static final String WINCRM_PFC = "pfc";
    public static final String WINCRM_DESC = "resdesc";
    public static final String WINCRM_TITLE = "title";
    public static final String WINCRM_COMMON_ID = "commonId";
    public static final String WINCRM_CACHE = "cache";
    public static final String WINCRM_COMMON_UPDATE = "commonNeedUpdate";
    public static final String WINCRM_COMMON_TREECODE_ID = "commonTreeCode";
    public static final String WINCRM_PRELOAD_VER = "bizres/version.txt";
    public static final String WINCRM_PRELOAD_JSON = "bizres/json.txt";
    public static final String WINCRM_PRELOAD_CORDOVA = "web/version.txt";
    public static final String TEAM_ID = "teamId";
    /**
     * A template matches these tokens only where it holds the exact text, dollar sign and braces
     * included.
     */
    public static final String REPLACE_TXT_0 = "${name}";
    public static final String REPLACE_TXT_1 = "${title}";
    public static final String WINCRM_LINKAGE_KEY = "linkage_key";//js层传来的联动的菜单key
    public static final String WINCOMPONET_PARAM_URL = "component_param_face";//js层传来的上一下,下一条的快照路径
    public static final String WINCOMPONET_PARAM_DESC = "component_param_back";//js层传来的上一下，下一条desc
    public static final String WINCOMPONET_PARAM_GUEST = "component_param_guest";//js层传来的上一下，下一条 是否是 游客
    public static final String ENCRYPT_BIRES_KEY = "ENCRYPT_BIRES_KEY_PLACEHOLDER";
    public static final String WINCRM_DEBUG_FLAG = "wincrm_debug_flag";
    public static final String DEALER_OPEN_SYSTEM_CAMERA = "DEALER_OPEN_SYSTEM_CAMERA";
    public static final String DEALER_OPEN_WINCAMERA = "DEALER_OPEN_WINCAMERA";
    public static final String WINCRM_ACTION = "action";
    public static final String WINCRM_EXTRA_PARAMS = "extra_params";//铰链传值给native的key
    public static final String WINCRM_MAIN_TAB_INDEX = "pageIndex";//js层传递的主Tab选中index

    /**
     * The map is public and mutable, so any caller can add or replace entries. HashMap is not
     * synchronized, so writes from several threads need outside locking.
     */
    public static HashMap<String, String> mFcDesp = new HashMap<>();
    public static String PLAYER_VIDEO_ID = "videoId";
    /**
     * USER_CODE has the same text as Const.USER_CODE but, unlike it, is not final and may be
     * reassigned.
     */
    public static String USER_CODE = "user_code";
    public static String TOPIC_ID = "topicId";
    public static String MUSIC_ID = "musicId";

    //Resource response code
    public static String WINCRM_CHECK_SUCCESS = "100"; //检测成功
    /**
     * The check codes are all strings, with numbers like "100" alongside words like
     * "network_code". Tests need equals, and a numeric code must be turned into text before
     * comparing.
     */
    public static String WINCRM_CHECK_NETWORK_CODE = "network_code";//网络
    public static String WINCRM_CHECK_ERROR_CODE = "error_code";//普通的
    public static String WINCRM_CHECK_DEFAULT = "999";//接口返回错误的code
    public static String WINCRM_CHECK_SIMULATOR = "0";//模拟器
    public static final int PUBLISH_START = 1;
    /**
     * Publish states are ints, and success here is 0, not the "100" used for checks.
     */
    static public final int PUBLISH_SUCCESS = 0;//校验成功
    static public final int PUBLISH_FAIL = -1;    //生成失败
    static public final int PUBLISH_WAIT = 2;     //等待
    static public final int PUBLISH_EXCEPTION = 3; //异常
    public static final String WINCRM_CITED_KEY = "wincrm_cited_key";//是否是微SD
    //Bluetooth 蓝牙打开状态
    public static final String STATUS_BLUETOOTH_OPEN = "1";

    static {

        // Each put runs once, at class initialization, and reads its text from the current
        // resources. The descriptions therefore keep the language active at that moment even if it
        // later changes.
        mFcDesp.put("FC-2113-Registe", WinBase.getApplicationContext().getString(R.string.FC_2113_Registration));
        mFcDesp.put("FC-2132-ActiveUser", WinBase.getApplicationContext().getString(R.string.FC_2132_ActiveUser));
        mFcDesp.put("FC-2132-Registe", WinBase.getApplicationContext().getString(R.string.FC_2132_Registe));
        mFcDesp.put("FC-2132-ForgetPwd", WinBase.getApplicationContext().getString(R.string.FC_2132_ForgetPwd));
        mFcDesp.put("FC-2132-Login", WinBase.getApplicationContext().getString(R.string.FC_2132_Login));
        mFcDesp.put("FC-2121-GetVerifyCode", WinBase.getApplicationContext().getString(R.string.FC_2121_GetVerifyCode));
        mFcDesp.put("FC-2121-Active", WinBase.getApplicationContext().getString(R.string.FC_2121_Active));
        mFcDesp.put("FC-2142-GetVerifyCode", WinBase.getApplicationContext().getString(R.string.FC_2142_GetVerifyCode));
        mFcDesp.put("FC-2142-Ok", WinBase.getApplicationContext().getString(R.string.FC_2142_GetVerifyCode));
        mFcDesp.put("FC-2160-ResetPwd", WinBase.getApplicationContext().getString(R.string.FC_2160_ResetPwd));
        mFcDesp.put("FC-2200-ResetPwd", WinBase.getApplicationContext().getString(R.string.FC_2200_ResetPwd));
        mFcDesp.put("FC-2200-logout", WinBase.getApplicationContext().getString(R.string.FC_2200_Logout));
        mFcDesp.put("FC-2230-logout", WinBase.getApplicationContext().getString(R.string.FC_2230_Logout));
        // Keys mix hyphens and underscores, and lookup is exact, so "FC-X002-SCAN" would find
        // nothing.
        mFcDesp.put("FC_X002_SCAN", WinBase.getApplicationContext().getString(R.string.FC_X002_SCAN));
        mFcDesp.put("FC_X002_QUERY", WinBase.getApplicationContext().getString(R.string.FC_X002_QUERY));
        mFcDesp.put("FC_CHECKIN", WinBase.getApplicationContext().getString(R.string.FC_CHECKIN));
    }

    /**
     * Returns the description stored for the exact code. An unknown code or null gives null,
     * because HashMap.get accepts a null key.
     */
    public static String getFCDescription(String fc) {
        return mFcDesp.get(fc);
    }

    public static final String ACTIVITY_ID = "activityId";


    /**
     * 页码索引
     */
    public static final String EXTRA_PAGE_INDEX = "page_index";
    public static final String SHOPPING_CART_ACTION_DEALER = "shopping_cart_action_dealer";
    public static final String SHOPPING_CART_DEALER_LIST = "shopping_cart_dealer_list";
    public static final int SHOPPING_CART_REQUEST_CODE = 1;
}
