/*
 * Holds shared key strings and numeric codes that other parts of the app use to store, pass and
 * recognise values, grouped loosely by feature such as SMS checks, payment, pre-charge, addresses,
 * QR cards and music. Each static final field with a literal value is a compile-time constant that
 * is copied into every class reading it, so a changed value reaches those classes only after they
 * are recompiled. Fields without final are read at run time and can be reassigned from anywhere.
 */
package zct.hsgd.component;

public class Const {
    public static final int SMSP_REQ_CHECK_SUCCESS = 0; //校验成功
    public static final int SMSP_REQ_CHECK_FAILER = 1; //网络问题，或服务异常等
    public static final int LOGIN_REQUEST_CODE = 6789;
    public static final String SMSP_KEY_PROTOCOL = "smKey";
    public static final String SM_ISREGISTER = "register";
    public static final String SM_ISLOGIN = "login";
    public static final String SMSP_FILE_NAME = "shuMeng";
    public static final String SR_DEFAULT_DEALER_TASKID = "taskId";
    //支付接口module
    public static final String HP_REQ = "hpreq";
    /**
     * HP_ORDER_NUM carries the same text as PRECHARGE_ORDERNO and ORDERNO, and HP_CUSTOMER_ID the
     * same text as PRECHARGE_CUSTOMERID. A value put into a map under one of these names is
     * therefore found under its twin, and editing only one of the literals breaks that match.
     */
    public static final String HP_ORDER_NUM = "orderNo";
    public static final String HP_CUSTOMER_ID = "customerId";
    public static final String HP_LON = "lon";
    public static final String HP_LAT = "lat";
    public static final String HP_UNION_PAY_INFO = "unionPayInfo";
    public static final String HP_PLAT_FORM = "payPlatform";
    public static final String HP_TYPE = "payType";
    /**
     * These codes, 1001 and 1002, sit outside the 0 and 1 check results, so a single int can carry
     * either kind without the values overlapping.
     */
    public static final int SMCHECK_PHONESTATUS_ERROR = 1001;
    public static final int SMRESULT_PHONESTATUS_ERROR = 1002;
    public static final String BUILD_CONFIG_RELEASE = "release";
    /**
     * Holds a string flag, not a boolean, and is not final. Any code may overwrite it, and every
     * later reader sees the latest assignment, so "0" is only the value at class start.
     */
    public static String IS_PERFECT_INFO = "0";
    //登录成功返回页与注册页面通信
    public static final String KEY_DEALER = "key_dealer";
    public static final String DEFAULT_DEALER = "DefaultDealer";
    public static final String DATA_SOURCE = "data_source";

    public static final String PRECHARGE_JSONOBJECT = "jsonobject";


    //预充值常量
    public static final String PRECHARGE_ORDERNO = "orderNo";
    public static final String PRECHARGE_CUSTOMERID="customerId";
    public static final String PRECHARGE_DEALERID="dealerId";

    public static final String NO_TITLE = "notitle";
    //搜索跳门店详情，扫描次数
    public static final String SEARCH_SCAN_NUM = "scan";
    public static final String SEARCH_DEALER_ID = "dealerId";

    public static final String DATA_PAGE_KEY = "page";
    public static final String DATA_PAGE_VALUE_KEY = "pagetype";
    public static final String DATA_FROM_URL = "dataFromUrl";
    public static final String USER_CODE = "user_code";


    //QRCard
    public static final String QR_CARD_START = "MECARD:";
    /**
     * These are the pieces of MECARD contact text: the prefix, then each field as its tag and
     * value closed by the split character, e.g. MECARD:N:Ann;TEL:123;
     */
    public static final String QR_CARD_VALUE_SPLIT = ";";
    public static final String QR_CARD_NICKNAME = "N:";
    public static final String QR_CARD_TITLLE = "TIL:";
    public static final String QR_CARD_TEL = "TEL:";
    public static final String QR_CARD_EMAIL = "EMAIL:";
    public static final String REPLACE_ORDER_FROM = "repalce_order_from";
    public static final String REPLACE_ORDER_FROM_NIM = "repalce_order_from_nim";
    public static final String REPLACE_ORDER_FROM_H5 = "repalce_order_from_h5";
    public static final String REPLACE_ORDER_NUM = "repalce_order_num";

    public static final String SR_HOME_MONTH = "sr_home_month"; //sr是否跳转月销量
    public static final String SR_CUSTOMER_ID = "sr_customer_id";
    public final static String VILLAGE_KEY = "village_key"; //楼盘
    public final static String PROVICE_KEY = "provice_key"; //省
    public final static String CITY_KEY = "city_key"; //城市
    public final static String COUNTY_KEY = "county_key"; //区域
    public final static String DISTRICT_KEY = "district_key"; //板块

    public final static String ISREFRESH = "refresh";

    /**
     * These four keys are not final. Reassigning one at run time changes the key that every later
     * reader uses, and that key then no longer matches entries stored under the earlier text.
     */
    public static String ADDRESS_TAG = "tag"; //地址tab的名字
    public static String ADDRESS_PROVICE = "provice"; //省
    public static String ADDRESS_PROVICES = "provices"; //城区
    public static String ADDRESS_ISCOMPARISON = "iscomparison"; //是否是比较查询

    /**
     * 简单地址key
     */
    public static final String SIMPLE_ADDRESS = "simple_address";

    /**
     * 详细地址 key
     */
    public static final String DETAIL_ADDRESS = "detail_address";

    /**
     * 最大选择城市的level
     */
    public static final String MAX_PICK_ADDRESS_LEVEL = "max_pick_level";

    public static final String SFA_STORE_INFO = "sfa_store_info";

    /**
     * 轮播key
     */
    public final static String POI_ITEM_SHOW = "poi.item.show";

    /**
     * 登录点击登录与切换账号之前验证
     */
    public static final String KEY_LOGIN_VERIFY = "key_login_verify";

    public static final String MMBR_FILE_MD5 = "mmbr.file.md5";
    public final static String SPEECH_CONTENT = "speech_content";//语音内容的字段;
    public final static String NOT_LIMIT = "不限";//比较查询中三级分类中的不限
    public static final String MUSIC_EDITER = "music_editer";//微型编辑器音乐
    /**
     * The music source codes are strings, with "-1" as the default. Compare them with equals,
     * since == tests object identity, not text.
     */
    public static final String MUSIC_EDITER_REQ = "1";
    public static final String MUSIC_LOCAL_REQ = "2";
    public static final String DEFAULT_MUSIC_REQ = "-1";
    /**
     * Both request codes are 2, so a result handler that receives both cannot tell them apart by
     * the code alone.
     */
    public static final int WARE_PROD_REQUEST_CODE = 2;
    public static final int HUITV_MINE_REQUESTCODE = 2;
    public static final String MUSIC_VALUE = "musicvalue";
    public static String WINCRM_CHECK_FROM_CODE = "check_from_code";

    public static final String URL_PRIVACY_POLICY_USERINFO =
        "https://web.company.example/agreement/infoProtect.html#howSaveUserInfo";
    public static final String URL_PRIVACY_POLICY =
        "https://web.company.example/agreement/infoProtect.html";
    public static final String URL_USER_AGREEMENT =
        "https://web.company.example/agreement/userAgreement.html";
    public static final String URL_E_QIANBAO =
        "https://staging-service.company.example:4448/signsms/privacy.html";
    /**
     * COMMON_TREECODE has the same text as WinCRMConstant.WINCRM_COMMON_TREECODE_ID, so either
     * constant reaches the same entry.
     */
    public static final String REGIONCODE = "regionCode";
    public static final String COMMON_TREECODE = "commonTreeCode";
    public static final String TYPE2 = "type2";                           //"2"代表平高点的类型
    /**
     * The texts differ from the names: PRECHARGE_TOTALMNEY is "amount" and PRECHARGE_DEALERNAME is
     * "orgName". Search by the text when tracing where these values are read or written.
     */
    public static final String PRECHARGE_TOTALMNEY = "amount";
    public static final String PRECHARGE_REFUNDTYPE = "refundType";
    public static final String PRECHARGE_CHARGETYPE = "chargeType";

    public static final String PRECHARGE_UPDATE = "updated";
    public static final String PRECHARGE_CREATEBY = "createdBy";
    public static final String PRECHARGE_UPDATEBY = "updatedBy";
    public static final String PRECHARGE_DEALERNAME = "orgName";
    public static final String PRECHARGE_DEALERMOBILE = "mobile";
    public static final String PRECHARGE_STOREID = "storeId";
    public static final String PRECHARGE_CREATE = "create";

    public static final String BRAND_CODE = "brandCode";
    public static final String DIFFERENCETYPE = "differenceType";
    public static final String OPERATIONTYPE = "operationType";
    public static final String ORDERNO ="orderNo" ;
    public static final String SALER_ID = "salerId";

    public static final int SELECT_ONE = 1;
    public static final int SELECT_TWO = 2;
    public static final int SELECT_THREE = 3;
    public static final int SELECT_FOUR = 4;
    public static final int SELECT_FIVE = 5;
}
