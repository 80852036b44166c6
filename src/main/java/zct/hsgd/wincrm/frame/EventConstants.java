/*
 * Holds fixed string names for user-behaviour tracking, grouped by screen: the purchase order, the
 * wholesale warehouse, invite-code scanning, a confirm page, the wholesale cart, and the retail
 * address and ordering screens. The class has no methods and no changing state. Callers pass these
 * values wherever an event name is needed, so the string value identifies the event, not the field
 * name. Most page-view names start with page_ and most tap names with click_, while the scan and
 * retail groups use upper-case values equal to their field names.
 */
package zct.hsgd.wincrm.frame;

/**
 * 用户行为事件统计常量表
 *
 */

public class EventConstants {

    /**
     * 采购单
     **/
    public static final String PAGE_PREORDER = "page_preorder";             // 采购单
    /**页面的点击事件**/
    public static final String CLICK_PREORDER_SUBMIT = "click_preorder_submit";     //采购单-提交订单

    /**
     * 批发-仓库
     **/
    public static final String WAREHOUSE_PAGE = "page_warehouse_cangku";               // 仓库页面
    /**
     * Kept apart from WAREHOUSE_PAGE so that the search screen counts as its own page view rather
     * than being folded into the main warehouse page.
     */
    public static final String WAREHOUSE_PROD_SEARCH_PAGE = "page_warehouse_search";  // 仓库搜索页面

    /**页面的点击事件**/
    public static final String WAREHOUSE_PROMOTION_CLICK = "click_warehouse_cxxx"; //仓库-公告栏
    /**
     * Each warehouse tap here shares the click_warehouse_ prefix, so grouping by that prefix
     * gathers the warehouse screen's taps. Keep every value distinct, because two fields with the
     * same value could not be told apart in the recorded events.
     */
    public static final String WAREHOUSE_PHONE_CLICK = "click_warehouse_call"; //仓库-客服电话
    public static final String WAREHOUSE_DEALER_INFO_CLICK = "click_warehouse_xq"; //仓库-经销商名称或者详情
    public static final String WAREHOUSE_CHAT_CLICK = "click_warehouse_hl"; //仓库-聊天
    public static final String WAREHOUSE_HOT_BUY_CLICK = "click_warehouse_rx"; //仓库-热卖tab
    public static final String WAREHOUSE_OFTEN_BUY_CLICK = "click_warehouse_cg"; //仓库-常购tab
    public static final String WAREHOUSE_BRAND_CLICK = "click_warehouse_brands"; //仓库-品牌tab
    public static final String WAREHOUSE_SORT_CLICK = "click_warehouse_px"; //仓库-商品分类tab
    public static final String WAREHOUSE_BARGAIN_CLICK = "click_warehouse_kj"; //仓库-快讯tab
    public static final String WAREHOUSE_PROD_CLICK = "click_warehouse_spxq"; //仓库-商品的点击
    public static final String WAREHOUSE_CART_CLICK = "click_warehouse_gwctz"; //仓库-购物车
    /**
     * The plus and minus in the cart dialog are separate names, so increments and decrements are
     * counted apart rather than as one quantity change.
     */
    public static final String WAREHOUSE_CART_DLG_ADD_CLICK = "click_warehouse_add"; //仓库-加号
    public static final String WAREHOUSE_CART_DLG_DECREASE_CLICK = "click_warehouse_less"; //仓库-减号
    public static final String WAREHOUSE_CART_DIALOG_OK_CLICK = "click_warehouse_ok"; //仓库-加入购物车 或是确定
    /**
     * Confirming and closing the dialog are separate values, which lets confirmed dialogs be
     * compared against dismissed ones.
     */
    public static final String WAREHOUSE_CART_DIALOG_CLOSE_CLICK = "click_warehouse_cancel"; //仓库-加入购物车 或是关闭
    public static final String WAREHOUSE_FILTER_BRAND_CLICK = "click_warehouse_ppsx"; //仓库-筛选品牌
    public static final String WAREHOUSE_FILTER_KIND_CLICK = "click_warehouse_plsx"; //仓库-筛选品类
    public static final String WAREHOUSE_FINISH_CLICK = "click_warehouse_finished"; //仓库-筛选的完成
    public static final String WAREHOUSE_KIND_CLICK = "click_warehouse_classification"; //仓库-商品的分类
    /**
     * Second-level names insert a zi_ segment before the first-level name, for example
     * click_warehouse_zi_brands beside click_warehouse_brands, so the two levels never share a
     * value.
     */
    public static final String WAREHOUSE_SUB_KIND_CLICK = "click_warehouse_zi_classification"; //仓库-二级分类tab的点击
    public static final String WAREHOUSE_ALL_KIND_CLICK = "click_warehouse_fenleilanmu"; //仓库-商品_全部-分类栏目
    public static final String WAREHOUSE_ALL_BRAND_CLICK = "click_warehouse_pinpailanmu"; //仓库-商品_全部-品牌栏目
    public static final String WAREHOUSE_SUB_BRAND_CLICK = "click_warehouse_zi_brands"; //仓库-品牌_二级分类
    /**
     * The value differs from both WAREHOUSE_CART_DIALOG_OK_CLICK and
     * RETAIL_ADD_SHOPPING_CART_CLICK, so each add-to-cart path is counted under its own name.
     */
    public static final String WAREHOUSE_CART_ADD_CLICK = "click_warehouse_jgan";//仓库-商品_全部-加入购物车
    /**
     * Unlike its neighbours, this value has no warehouse_ segment, so a filter on the
     * click_warehouse_ prefix will not pick up this event.
     */
    public static final String WAREHOUSE_OUT_OF_STOCK_CLICK = "click_out_of_stock"; //仓库-无货点击

    /**
     * 客户端扫描失败次数
     **/
    public static final String SALER_SCAN_INVITE_CODE_TIMEOUT = "SALER_SCAN_INVITE_CODE_TIMEOUT";
    /**
     * 客户端扫描失败次数
     **/
    public static final String SALER_SCAN_INVITE_CODE_DISTANCE_OUT = "SALER_SCAN_INVITE_CODE_DISTANCE_OUT";
    /**
     * 客户端扫描失败次数
     **/
    public static final String SALER_SCAN_INVITE_CODE_ERROR = "SALER_SCAN_INVITE_CODE_ERROR";
    /**
     * 客户端扫描成功总次数
     **/
    public static final String SALER_SCAN_INVITE_CODE_SUCCESS = "SALER_SCAN_INVITE_CODE_SUCCESS";
    /**
     * 客户端扫描邀请码页面
     **/
    public static final String SALER_SCAN_INVITE_CODE_PAGE = "SALER_SCAN_INVITE_CODE_PAGE";
    /**
     * 客户端扫描相机没有自动对焦
     **/
    public static final String SALER_SCAN_INVITE_CODE_CAMERA_NO_AUTO_FOCUS = "SALER_SCAN_INVITE_CODE_CAMERA_NO_AUTO_FOCUS";
    /**
     * 客户端扫描失败开启相机失败
     **/
    public static final String SALER_SCAN_INVITE_CODE_OPEN_CAMERA_FAILED = "SALER_SCAN_INVITE_CODE_OPEN_CAMERA_FAILED";
    /**
     * //扫描邀请码返回按钮点击次数 SALER_SCAN_INVITE_CODE_BACK_CLICK
     **/
    public static final String SALER_SCAN_INVITE_CODE_BACK_CLICK = "SALER_SCAN_INVITE_CODE_BACK_CLICK";
    /**
     * //仓库页扫码成功的页面总时长 SALER_SCAN_INVITE_CODE_SUCCESS_TIME
     **/
    public static final String SALER_SCAN_INVITE_CODE_SUCCESS_TIME = "SALER_SCAN_INVITE_CODE_SUCCESS_TIME";
    /**
     * //销售仓库联系经销商点击 SALER_CANGKU_CHATBTN_CLICK
     **/
    public static final String SALER_CANGKU_CHATBTN_CLICK = "SALER_CANGKU_CHATBTN_CLICK";
    /**
     * //大单罐提示页面
     **/
    public static final String PAGE_SR_TIXIADAN_CONFIRM = "page_sr_tixiadan_confirm";
    /**
     * //大单罐提示页面-进入聊天
     **/
    public static final String CLICK_SR_TIXIADAN_CONFIRM_CHAT = "click_sr_tixiadan_confirm_chat";
    /**
     * //大单罐提示页面-重点罐
     **/
    public static final String CLICK_SR_TIXIADAN_CONFIRM_ZDL = "click_sr_tixiadan_confirm_zdl";
    /**
     * //大单罐提示页面-电话
     **/
    public static final String CLICK_SR_TIXIADAN_CONFIRM_PHONE = "click_sr_tixiadan_confirm_phone";
    /**
     * //大单罐提示页面-短信1
     **/
    public static final String CLICK_SR_TIXIADAN_CONFIRM_SMS1 = "click_sr_tixiadan_confirm_sms1";
    /**
     * //大单罐提示页面-短信2
     **/
    public static final String CLICK_SR_TIXIADAN_CONFIRM_SMS2 = "click_sr_tixiadan_confirm_sms2";
    /**
     * //大单罐提示页面-短信3
     **/
    public static final String CLICK_SR_TIXIADAN_CONFIRM_SMS3 = "click_sr_tixiadan_confirm_sms3";

    //批发-购物车页面
    public static final String PAGE_CART = "page_cart";                     // 购物车页面
    /**
     * Minus, plus and direct number entry are split, so each way of changing a cart quantity is
     * counted on its own.
     */
    public static final String CLICK_CART_REDUCE = "click_cart_reduce";     // 减号
    public static final String CLICK_CART_ADD = "click_cart_add";           // 加号
    public static final String CLICK_CART_NUMBER = "click_cart_number";     // 数量编辑
    /**
     * Tapping a product in the cart is counted separately from the quantity controls above it.
     */
    public static final String CLICK_CART_SELECTGOODS = "click_cart_selectgoods"; // 点击商品

    //零售
    public static final String RETAIL_ADDRESS_NEW_CLICK = "RETAIL_ADDRESS_NEW_CLICK";//新建地址点击
    /**
     * Retail values are upper-case copies of their field names, unlike the lower-case page_ and
     * click_ names used for the wholesale screens.
     */
    public static final String RETAIL_ADDRESS_DEL_CLICK = "RETAIL_ADDRESS_DEL_CLICK";//删除地址点击
    public static final String RETAIL_ADDRESS_SAVE_CLICK = "RETAIL_ADDRESS_SAVE_CLICK";//保存地址点击
    public static final String RETAIL_ADDRESS_MANAGER_PAGE = "RETAIL_ADDRESS_MANAGER_PAGE";//零售地址管理页面

    /**
     * Each address form field has its own tap name, so interest can be compared field by field. A
     * new field needs a new, distinct value.
     */
    public static final String RETAIL_USER_SIGNBUILDING_CLICK = "RETAIL_USER_SIGNBUILDING_CLICK";//楼层标志点击
    public static final String RETAIL_USER_HOUSENUMBER_CLICK = "RETAIL_USER_HOUSENUMBER_CLICK";//号码点击
    public static final String RETAIL_USER_DETAILADDRESS_CLICK = "RETAIL_USER_DETAILADDRESS_CLICK";//详细地址点击
    public static final String RETAIL_COUNTRY_CONTENT_CLICK = "RETAIL_COUNTRY_CONTENT_CLICK";//地址选择点击地区
    public static final String RETAIL_USER_TWON_CONTENT_CLICK = "RETAIL_USER_TWON_CONTENT_CLICK";//镇街选择点击
    public static final String RETAIL_USER_OWNERNAME_CLICK = "RETAIL_USER_OWNERNAME_CLICK";//用户名点击
    public static final String RETAIL_USER_GENDER_CLICK = "RETAIL_USER_GENDER_CLICK";//用户性别点击
    public static final String RETAIL_USER_AGE_CLICK = "RETAIL_USER_AGE_CLICK";//用户年龄点击
    public static final String RETAIL_USER_STORENAME_CLICK = "RETAIL_USER_STORENAME_CLICK";//小店名称点击

    /**
     * Confirming the cart from the often-bought page and jumping to the dealer warehouse are
     * recorded as two different events.
     */
    public static final String RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK = "RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK";//常购页面点击购物车确定
    public static final String RETAIL_ALWAYS_BUY_DEALER_WAREHOUSE_CLICK = "RETAIL_ALWAYS_BUY_DEALER_WAREHOUSE_CLICK";//常购页面点击经销商仓库按钮
    public static final String RETAIL_ADD_SHOPPING_CART_CLICK = "RETAIL_ADD_SHOPPING_CART_CLICK"; //仓库全部中的加入购物车
    public static final String RETAIL_SHOPPINGCART_CLEAR_CLICK = "RETAIL_SHOPPINGCART_CLEAR_CLICK"; //清空购物车
    /**
     * Clearing the whole cart and deleting one product are separate values, so a bulk clear is not
     * counted as a single-item removal.
     */
    public static final String RETAIL_SHOPPINGCART_PROD_DEL_CLICK = "RETAIL_SHOPPINGCART_PROD_DEL_CLICK"; //购物车中的删除中货品删除
}
