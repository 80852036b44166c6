/*
 * Holds process-wide constants for the retail screens: string keys for bundles, JSON fields and
 * preferences, status and type codes kept as strings, and integer request, action and result
 * codes. Values are compared by content, so constants that share a value, such as the several "1"
 * codes or the three "area" keys, cannot be told apart once stored. Fields declared without final,
 * like MARKINFO, IS_REGISTER or IS_PERFECT, are plain static variables that any code in the
 * process can reassign, and every later reader sees the change.
 */
package solridor.zct.hsgd.wincrm.frame;

/**
 * 零售通全局配置
 *
 */
public class RetailConstants {

    public static String MARKINFO = "markInfo";

    public static final String SEARCH_USER = "searchUserId";

    /**
     * Values are zero-based: SELECT_ONE is 0 and SELECT_FIVE is 4, so each value is one less than
     * the ordinal in its name.
     */
    public static final int SELECT_ONE = 0;
    public static final int SELECT_TWO = 1;
    public static final int SELECT_THREE = 2;
    public static final int SELECT_FOUR = 3;
    public static final int SELECT_FIVE = 4;

    public static final String ISALLBRAND = "isAllBrand";//是否所有品牌
    public static final String BRANDS = "brands";//品牌
    public static final String CONFIG = "config";
    public static final String TAGLISTS = "tag_lists";

    /**
     * Shares the value "1" with DATA_SOURCE, REWARD, IS_FORCE, BINDING, IS_LOCKING,
     * PAY_DISCOUNT_TYPE_ONE and others, so an equals check against one of them also matches the
     * rest.
     */
    public static final String SEARCH_SCANCODE = "1";
    public static final String USER_FOLLOW = "user_follow";
    public static final String ALLBRANDLIST = "AllBrandList";//所有品牌的List

    public static final String CHECKADDRESS = "checkAddress";
    public static final String TYPE_NAME = "name";//姓名
    public static final String TYPE_MOBILE = "mobile";//手机号
    /**
     * Same value "area" as AREA and ADDRESS_AREA, so the three keys address one slot in any shared
     * Bundle, map or JSON object.
     */
    public static final String TYPE_AREA = "area";//地区
    public static final String TYPE_ADDRESS = "salerAddress";//地址
    public static final String TYPE_AGE = "age";//年龄
    public static final String TYPE_SALER_NAME = "salerName";
    public static final String TYPE_WECHAT = "weChat";//微信号
    public static final String TYPE_STORE_ACREAGE = "storeAcreage";//门店面积

    public static final String USER_INFO = "user_info";
    public static final String USER_VIDEO_INREVIEW = "video_review";
    public static final String DATA_SOURCE = "1";
    /**
     * Op code GeneralImgManager sends when it queries images by user and belongs id; its plain
     * per-user query sends none.
     */
    public static final String OP_CODE = "getpicsbyuserid";
    /**
     * Array field name that GeneralImgManager reads from query replies and also writes into its
     * per-user cache, so replies and cached strings share one layout, e.g. {"items":[...]}.
     */
    public static final String JSON_ITEMS = "items";
    public static final String JSON_LIST = "list";

    public static final String POSITION_CODE = "positionCode";
    public static final String LATCART = "latcart";
    public static final String LONCART = "loncart";
    public static final String COUNTER_QUANTITY = "counterQuantity";

    public static final String COUPON = "coupon";
    public static final String COUPON_JS = "js";

    public static final String SPEC_KEY = "spec";

    public final static String TAGS_ID = "tags_id";

    public static final String PRE_ORDER_NO = "pre_order_no";

    public static final String ORDER_SUCCESS = "order_success";

    //常购与热销
    public static final int TIME_INTERVAL = 120;
    public static final int CODE_OFTEN_BUY = -100;//常购商品-100
    public static final int CODE_HOT_PROD = -101;//热销商品-101

    /**
     * Tab actions run from 0 to 3 in tab-name order, with the home action last at 4; the values
     * are distinct, so a switch can tell them apart.
     */
    public static final int ACTION_UPDATE_TABZERO = 0;
    public static final int ACTION_UPDATE_TABONE = 1;
    public static final int ACTION_UPDATE_TABTWO = 2;
    public static final int ACTION_UPDATE_TABTHREE = 3;
    public static final int ACTION_UPDATE_HOME = 4;

    public static final String BUILD_CONFIG_DEBUG = "debug";
    public static final String BUILD_CONFIG_RELEASE = "release";
    public static final String UPDATE_ZERO_KEY = "tab_zero";

    public static String IS_REGISTER = "is_register";

    public static final String UPDATE_TAB_SP = "tab_sp_share";
    public final static String TREE_CODE_KEY = "treecode";

    public static final String PROVICE_KEY = "provice_key";
    public static final String CITY_KEY = "city_key";
    public static final String DISTRICT_KEY = "district_key";
    public static final String COUNTY_KEY = "county_key";
    public static final String VILLAGE_KEY = "village_key";

    public final static String ACVT_BG = "activity_bg";
    public static final String UPDATE_HOME_HEADIMG = "update_home_headimg";

    public static final String CUSTOMER = "customer";//客户
    public static final String REWARD = "1";
    public static final String SELECT_ALL = "selected_all";//全选
    public static final String DEALER = "dealer";//经销商

    public static final String UPDATE_HOME_PROTOCOL = "update_home_protocol";
    public static final String UPDATE_HOME_KEY = "tab_home_follow";
    public static final String UPDATE_ONE_KEY = "tab_one";
    public static final String UPDATE_TWO_KEY = "tab_two";
    public static final String UPDATE_THREE_KEY = "tab_three";

    public static final String IS_FORCE = "1";

    public static String CREDIT_CODE = "creditCode";//信用码

    public static String CHANNEL = "channel";//渠道

    public static final String UPDATE_THREE_TAG = "tab_tag";

    public static final String HAND_COUPON = "hand_coupon";

    public static final String MORTGAGE_AMOUNT = "mortgageAmount";//押金金额

    public static final String MORTGAGE_NO = "mortgageNo";


    public static final String HUITV_REQUEST = "huitv_request";

    public static final String SHARE_LOCAL_IMG = "win_retail_share_img.png";//本地分享图片名称

    public static final String CURRENT_SELECT_ALL = "current_owner_selected";

    public static final String RECEIVE_DEALER_ID = "receive_dealer_id";//接收者的经销商Id

    public static final String BUNDLE_TYPE = "type";
    public static final String BUNDLE_TITLE = "title";
    public static final String BUNDLE_DATA_SOURCE = "dataSource";
    public static final String BUNDLE_DATA_AREA = "dealerArea";
    public static final String HUITV_USERINFO_KEY = "huitv_userinfo_key";
    public static final String USER_CODE = "user_code";
    public static final String TITLE_TEXT = "title_text";

    public static final String SCAN_INVITE_CODE = "scan_invite_code";

    public static final String BUNDLE_FROM_SHOPPINGCART = "fromshoppingcart";

    public static final String PAY_TYPE = "zhifutype";
    /**
     * Discount types are the strings "0" to "3" and are compared as text: String.valueOf(1)
     * matches PAY_DISCOUNT_TYPE_ONE, but "01" matches nothing.
     */
    public static final String PAY_DISCOUNT_TYPE_ONE = "1";
    public static final String PAY_DISCOUNT_TYPE_TWO = "2";
    public static final String PAY_DISCOUNT_TYPE_THREE = "3";
    public static final String PAY_DISCOUNT_TYPE_ZERO = "0";

    public static final String OBTAIN_TYPE_ONE = "1";
    public static final String OBTAIN_TYPE_TWO = "2";

    public static final int ONLINE_PAY_STATUS = 1;
    public static final String OBTAIN_TYPE = "obtainType";

    public static String CHECKSTANDNUM = "checkStandNum";

    public static final String SCAN_SUCCESS_STR = "scan_success_str";//检验是否扫描成功

    /**
     * At 256, this code stays clear of the small request codes REQUEST_IDS_CODE (0),
     * HUITV_MINE_REQUESTCODE (2) and HUITV_EDITUSER_REQUESTCODE (3), so none of these four
     * collide.
     */
    public static final int UPDATE_ORDER_CODE = 256;

    public static final String EXTRA_ORDER_INFO = "extra_order_info";//订单信息
    public static final String TOTAL_PRICE = "total_price";//商品总价

    public static final String ORDER_METHOD = "order_method";

    public static final int HUITV_MINE_REQUESTCODE = 2;
    public static final int HUITV_EDITUSER_REQUESTCODE = 3;

    public static final String CURRENT_TIME = "current_time";

    public static String USER_NAME = "useName";//用户姓名
    public static String SHOPNAME = "shopName";//店名
    public static String HOUSE_NUM = "houseNum";//门牌号
    public static String REGION_CODE = "regionCode";//区域id

    public static String AREA = "area";//区域
    public static String CHANNEL_ID = "channelId";//渠道id

    public static final int REQUEST_IDS_CODE = 0;

    /**
     * SEARCH_KEYWOED "0", SEARCH_SCANCODE "1" and SEARCH_HPH "2" have distinct values, so they can
     * share one field without clashing.
     */
    public static final String SEARCH_TIME = "searchTime";
    public static final String SEARCH_KEYWOED = "0";
    public static final String SEARCH_KEY = "searchKey";
    public static final String SEARCH_HPH = "2";

    /**
     * Both values are strings, so "-1" must be compared with equals and never as the integer -1.
     */
    public static final String SHOPPING_GET = "0";
    public static final String SHOPPING_GONE = "-1";

    public static String URL_HELP = "orderfailFaq.html";
    //跳转H5标识
    public static String PARAM_EXTRAINFO = "extrainfo";
    public static String PARAM_HPH = "hph";

    public static final String SHOW_ORDER_SERIAL = "serial";
    public static final String SHOW_TYPE_ALL = "1";
    public static final String SHOW_TYPE_FOLLOW = "2";
    public static final String SHOW_TYPE_VEDIO_LIST = "3";

    //是否自动点击
    public static String IS_AUTO_CLICK = "is_auto_click";

    //位置信息的key
    public static String LOCATION_LAT = "latitude";
    /**
     * "latitude" and "longitude" differ from ADDRESS_LAT/ADDRESS_LON ("addresslat"/"addresslon")
     * and from LATCART/LONCART, so the three coordinate pairs are stored under separate keys.
     */
    public static String LOCATION_LON = "longitude";

    public static String ADDRESS_TAG = "tag";
    public static String ADDRESS_AREA = "area";
    public static String ADDRESS_PROVICE = "provice";
    public static String ADDRESS_PROVICES = "provices";
    public static String ADDRESS_CITY = "city";
    public static String STREET = "street";
    public static String ADDRESS_COUNT = "count";
    public static String ADDRESS_ISCOMPARISON = "iscomparison";
    public static String ADDRESS_LAYER = "addresslayer";
    public static String ADDRESS_LAT = "addresslat";
    public static String ADDRESS_LON = "addresslon";

    /**
     * UN_BINDING and BINDING are "0" and "1", IS_LOCKING reuses "1" and IS_VERIFY_FAIL is "2", so
     * a status of "1" matches both BINDING and IS_LOCKING.
     */
    public static final String UN_BINDING = "0";
    public static final String BINDING = "1";
    public static final String IS_LOCKING = "1";
    public static final String IS_VERIFY_FAIL = "2";

    public final static String DEALER_ID = "dealerId";

    public static String IS_DOOR_PHOTO = "isdoorphoto";

    public static final int TYPE_FAV = 1;
    public static final int TYPE_DEALER = 2;

    public static final String IS_JUMP = "isjump";

    public static final String CAMERA_AUTO_FOCUS = "cameraAutoFocus";
    /**
     * Consecutive result codes, 1000 and 1001, well above the other int codes in this class, so a
     * result handler can tell camera outcomes from them.
     */
    public final static int RESULT_CAMERA_FAILED_CODE = 1000;
    public final static int RESULT_CAMERA_NO_AUTO_FOCUS_CODE = 1001;

    public static final String PHOTO_PERFECT_KEY = "photo_perfect";

    //判断资料是否完善的标识
    public static boolean IS_PERFECT = true;

    /**
     * Like IS_PERFECT, these keys are not final; each holds a distinct key string.
     */
    public static String IS_SELECT_LEVEL_ONE = "is_select_level_one";
    public static String IS_SELECT_LEVEL_TWO = "is_select_level_two";
    public static String IS_SELECT_LEVEL_FOUR = "is_select_level_four";
}
