/*
 * Holds the shared keys and codes of the order screens: Intent extra names, JSON field names, and
 * int codes for actions, list filters, activity results, requests and payment-discount modes. No
 * field carries state, so values only match up when sender and receiver use the same constant.
 */
package zct.hsgd.hxdorder.utils;

public class OrderConstant {
	public static final String CONTENT              = "content";
	public static final String EXTRA_RETAIL_PROD_ITEM ="prod_item";
	public static final String EXTRA_USER_ID ="user_id";
	
		public static final String EXTRA_ORDER_PAYTYPE = "paytype";
		public static final String EXTRA_IS_DELIVER="isDeliverEditable";
		public static final String EXTRA_DELIVERTYPE = "deliverType";
		public static final String EXTRA_DELIVERDATE = "deliverDate";
		public static final String EXTRA_DEFAULT_DELIVERMAN = "defaultDeliverMan";

	public static final String EXTRA_SALER_ID ="salerId";
	public static final String EXTRA_LON ="lon";
	public static final String EXTRA_LAT ="lat";
	
	public static final String EXTRA_ORDER_INFO ="extra_order_info";
	public static final String EXTRA_ORDER_SPEC ="extra_order_spec";
	public static final String EXTRA_MPOS_CALL_BACK ="mpos_call_back";
	
	/**
	 * The key text is spelled differently from the field name, so code passing this extra must use
	 * the constant; a string retyped from the field name would not match.
	 */
	public static final String EXTRA_ORDER_SPEC_CANCEL ="extra_order_spec_cancal";
	public static final String EXTRA_PAY_TYPE_SPEC ="extra_pay_type_spec";
	
	// Extra intent variable
	public static final String EXTRA_ORDER_STATUS   = "orderStatus"; // To Confirm  , To be paid , Deliver ,Await Evaluating, Completed 订单状态
	public static final String EXTRA_ORDER_ROLE   ="orderRole"; // 经销商或者是钜惠队员
	public static final String EXTRA_MSGBODY   ="msgBody";
	public static final String EXTRA_MIN_PRICE   ="minPrice";
	public static final String EXTRA_MAX_PRICE   ="maxPrice";
	/**
	 * These four keys are plain words. A Bundle keeps one value per key, so putting one of them
	 * into an Intent that uses the same word for another extra overwrites the earlier value.
	 */
	public static final String EXTRA_MY_PLAN_ID   ="id";
	public static final String EXTRA_MY_PLAN_NAME   ="name";
	public static final String EXTRA_MY_PLAN_MOBILE   ="mobile";
	public static final String EXTRA_MY_PLAN_TIME   ="time";

	public static final String EXTRA_ORDER_PAY_MODE = "order_pay_mode";

	public static final String ORDER_TYPE_IS_OFFLINE = "is_offline_order";

	public static final String EXTRA_M731RESPONSE   ="m731Response";
	public static final String EXTRA_ORDER_STATE="extra_order_state";

	public static final String EXTRA_ERROR_762101   ="extra_error_762101";// 单据生成失败 错误码
	
	//	JSON
	public static final String JSON_RESULT          ="results";  
	public static final String JSON_CARID           ="carId";  
	public static final String JSON_PROMOTION_ACTIVITY_PROD_ID="promotionActivityProdId";  
	public static final String JSON_PRICE           ="price";
	public static final String JSON_PRODNUM         ="prodNum";
	
	public static final String JSON_TOTALCOUNT      ="totalCount";
	
	public static final String JSON_COUPONS = "coupons";


	
	public static final String SOURCE               ="source";
	public static final String ORDER_SOURCE = "order_source";  //自购单来源
	
	// Order Type    
	public static final String EXTRA_ORDERID="orderId";
	public static final String EXTRA_ORDERNO="orderNo"; 
	
	// Which Page to Call From
	public static final String HPH_ORDER_SUPPLEMENT = "hph_order_supplement";
	public static final String HPH_ORDER_RETURNED = "hph_order_returned";
	
	// Action
	public static final int WHAT_PAYMENT_CHANGE_WAIT = 0x21;
	public static final String KEY_PAYMODE_CHANGE_TIME = "key_paymode_change_time";
	
	/**
	 * The two filter sets share 0 and 3 but swap 1 and 2. In the first set 1 means three days and
	 * 2 means today; in the *_ORDER set 1 means today and 2 means three days. A value from one set
	 * must not be read with the other.
	 */
	public static final int    ACTION_ALL           = 0;
	public static final int    ACTION_THREE_DAYS    = 1;
	public static final int    ACTION_TODAY         = 2;
	public static final int    ACTION_WEEK          = 3;
	public static final int    ACTION_ALL_ORDER     = 0;
	public static final int    ACTION_TODAY_ORDER   = 1;
	public static final int    ACTION_THREE_DAYS_ORDER = 2;
	public static final int    ACTION_WEEK_ORDER    = 3;
	/**
	 * Values here overlap with other groups: 1 is also ACTION_TODAY_ORDER and ACTION_LOADMORE. A
	 * code therefore has meaning only together with the group it was taken from.
	 */
	public static final int    ACTION_TO_SURE_ORDER = 1;
	public static final int    ACTION_TO_CHECK_PAY_METHOD = 2;
	
	public static final int    ACTION_TO_BE_PAID = 7;
	
	public static final int    ACTION_SEND_FINISH = 3;
	public static final int    ACTION_SEND_FINISH_SHOW_TIP = 4;
	public static final int    ACTION_REFRESH       = 0;
	public static final int    ACTION_LOADMORE      = 1;
	public static final int ACTION_TO_MODIFY_ORDER = 5;
	public static final int ACTION_TO_HPH_COMMIT_MODIFY = 8; // 待商户确认退补单，提报修改
	public static final int ACTION_TO_LOOK_PHOTO = 9; // 查看照片
	public static final int ACTION_TO_REFUSE_ORDER = 10;
	public static final int ACTION_TO_CONFIRM_SEND_GOOD = 11; // 确认送货
	public static final int ACTION_TO_VIEW_LOGISTICES = 12; // 查看物流
	public static final int ACTION_TO_VIEW_NOTE = 13; // 查看注释

	/**
	 * The result codes 7, 3 and 6 are all different, so a single onActivityResult check can tell
	 * the three cases apart.
	 */
	public static final int    RESULT_HDHTHD 	= 0x07;  //回到订单货单页面
	public static final int    RESULT_PHOTO_GIVEUP = 0x03;  //长按放弃拍照点击后onActivityResult的Key
	public static final int    RESULT_PHOTO_TOPAY = 0x06;  //来登录退出传过来的key

	public static final int TIME_INTERVAL = 120; // 订货寄件请求列表的时间间隔
	/**
	 * Shifting 18 left by four bits gives 288, which differs from REQUEST_PHOTO_CODE (513), so the
	 * two requests can be told apart when their results return.
	 */
	public static final int REQUEST_WM_CODE = 18 << 4;
	public static final String PRODUCTION_TIME = "production_time";
	public static final int REQUEST_PHOTO_CODE = 513;
	public static final String ISNEEDPHOTO = "isNeedPhoto";
	public static final String ISSKIPPHOTO = "isSkipPhoto";


	/**
	 * Each step up adds one element, so the mode value also counts how many of the two elements
	 * are shown: 0, 1 or 2.
	 */
	public static final int PAY_DISCOUNT_TYPE_ZERO = 0;  //不需要滚轮，红包帖子
	public static final int PAY_DISCOUNT_TYPE_ONE = 1; //需要红包帖子，不需要滚轮
	public static final int PAY_DISCOUNT_TYPE_TWO = 2; //需要红包帖子，需要滚轮

	/**
	 * These have the same values as the matching fields in IOrderConstants; the two classes can be
	 * used in place of each other only while their values stay equal.
	 */
	public static final String SHOW_ORDER_STATUS_UNCHECKED="order_check";
	public static final String SHOW_ORDER_STATUS_CHECKED="order_checked";
	public static final String SHOW_ORDER_STATUS_FINISHED="order_finish";
}
