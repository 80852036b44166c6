/*
 * Collects shared keys and codes for the retail ordering screens. These are string keys for
 * passing values between screens, int request and result codes, and fixed code strings for search
 * mode, binding state, discount level and shopping state. Most fields are final constants.
 * IS_PERFECT, URL_HELP and the parameter and address keys without final are plain static fields,
 * so any code can reassign them, and every reader then sees the latest value.
 */
package zct.hsgd.wincrm.frame;

public class RetailConstants {
    /**
     * Not final, so this flag is process-wide mutable state shared by every user of the class. It
     * starts as true.
     */
    public static boolean IS_PERFECT = true;

    /**
     * Search modes are the strings "0", "1" and "2", so compare them with equals rather than as
     * numbers.
     */
    public static final String SEARCH_KEYWOED = "0";
    public static final String SEARCH_SCANCODE = "1";
    public static final String SEARCH_HPH = "2";
    public static final String SCAN_INVITE_CODE = "scan_invite_code";
    public static final String CAMERA_AUTO_FOCUS = "cameraAutoFocus";
    /**
     * The product 2 * 60 evaluates to 120.
     */
    public static final int TIME_INTERVAL = 2 * 60; //p打车模式打开关闭时间间隔
    public static final String WAREHOUSE_ID = "warehouseId";
    public static final String WAREHOUSENAME = "warehouseName";
    public static final String BRANDS = "brands";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String KEY_DEALER = "key_dealer";
    public static final String KEY_DEALER_NAME = "key_dealer_name";
    public static final String DEALER_ID = "dealerId";
    public static final String LATCART = "latcart";
    public static final String LONCART = "loncart";
    public static final String DISTRICT_KEY = "district_key";
    public static final String CITY_KEY = "city_key";
    public static final String PROVICE_KEY = "provice_key";
    public static final String VILLAGE_KEY = "village_key";
    public static final String COUNTY_KEY = "county_key";

    /**
     * Values 0 to 4 are consecutive and ordered from province downward, so SELECT_ONE is the top
     * level and SELECT_FIVE the lowest. Inserting a level means shifting every later value.
     */
    public static final int SELECT_ONE = 0;//省
    public static final int SELECT_TWO = 1;//市
    public static final int SELECT_THREE = 2;//县
    public static final int SELECT_FOUR = 3;//镇
    public static final int SELECT_FIVE = 4;//管辖区

    /**
     * TYPE_FAV and TYPE_DEALER are 1 and 2, and no type uses 0, so an unset int field matches
     * neither.
     */
    public static final int TYPE_FAV = 1;
    public static final int TYPE_DEALER = 2;

    public static final String SALER_ID = "salerId";
    public static final String TASK_ID = "taskId";


    /**
     * Binding state is a string, not a boolean, so a check must compare with equals against "1" or
     * "0".
     */
    public static final String BINDING = "1";//已绑定AM信息
    public static final String UN_BINDING = "0";//未绑定AM信息

    //BUNDLE常量
    public static final int UPDATE_ORDER_CODE = 0x0100;
    /**
     * At -100, this is the only negative int code in the class, so it cannot collide with any of
     * the others.
     */
    public static final int CODE_OFTEN_BUY = -100;
    public static final String BRAND_CODE = "brand_code";
    /**
     * The value is wrapped in tildes, which sets it apart from the plain letter and underscore
     * keys around it.
     */
    public static final String COMBIN_PROD_CODE = "~combin~";

    public static final String RECEIVE_DEALER_ID = "receive_dealer_id";
    public static final String MORTGAGE_AMOUNT = "mortgageAmount";
    public static final String MORTGAGE_NO = "mortgageNo";
    public static final String ISDRIVERORDER = "isDriverOrder";
    public static final String DRIVER_CUSTOMER_ID = "driverCustomerId";

    public static String PARAM_EXTRAINFO = "extrainfo";
    public static String ADDRESS_LAYER = "addresslayer";
    public static String ADDRESS_ISCOMPARISON = "iscomparison";
    public static String ADDRESS_PROVICE = "provice";
    public static String ADDRESS_CITY = "city";
    public static String ADDRESS_AREA = "area";
    public static String ADDRESS_COUNT = "count";
    public static String ADDRESS_TAG = "tag";
    public static String ADDRESS_PROVICES = "provices";

    public static String PARAM_HPH = "hph";

    //Extra
    public static final String EXTRA_CUST_SAPID = "CustSapid";//平台id
    public static final String EXTRA_DRIVER_ID = "driverId";//司机id

    public static final String BUNDLE_FROM_SHOPPINGCART = "fromshoppingcart";

    /**
     * Shopping states are the strings "0" and "-1", and the minus sign is part of the string.
     */
    public static final String SHOPPING_GET = "0";
    public static final String SHOPPING_GONE = "-1";

    //照付不议优惠等级
    public static final String PAY_DISCOUNT_TYPE_ZERO = "0";
    public static final String PAY_DISCOUNT_TYPE_ONE = "1";
    public static final String PAY_DISCOUNT_TYPE_TWO = "2";
    public static final String PAY_DISCOUNT_TYPE_THREE = "3";

    public static final String ORDER_SUCCESS = "order_success";
    public static final String ORDER_METHOD = "order_method";
    public static final String CURRENT_TIME = "current_time";
    public static final String PRE_ORDER_NO = "pre_order_no";
    /**
     * The key's value is zhifutype, which does not match the field name, so search by the value
     * when tracing where it is written.
     */
    public static final String PAY_TYPE = "zhifutype";
    public static final String COUPON = "coupon";
    public static final String HAND_COUPON = "hand_coupon";
    public static final String TOTAL_PRICE = "total_price";
    public static final String SELECT_ALL = "selected_all";
    /**
     * The value is current_owner_selected, not a form of the field name, so tracing the key by its
     * name alone will miss it.
     */
    public static final String CURRENT_SELECT_ALL = "current_owner_selected";
    public static final String COUPON_JS = "js";

    public static final String CHECKADDRESS = "checkAddress";
    public static final String CHECKADDRESSID = "addressId";

    public static final String BUNDLE_KEY_IS_WHITE_LIST_DEALER = "isWhiteListDealer";
    public static final String BUNDLE_KEY_IS_OFFLINE = "isOfflineOrder";

    /**
     * A relative file name held in a non-final field, so code can replace it at runtime with
     * another page name.
     */
    public static String URL_HELP = "orderfailFaq.html";
    /**
     * 1000 and 1001 are adjacent and above 256, so neither clashes with UPDATE_ORDER_CODE.
     */
    public static final int RESULT_CAMERA_FAILED_CODE = 1000;
    public static final int RESULT_CAMERA_NO_AUTO_FOCUS_CODE = 1001;

}
