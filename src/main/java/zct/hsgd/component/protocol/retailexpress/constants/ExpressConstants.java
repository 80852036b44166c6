/*
 * Holds the path strings, with no scheme or host, for the retail express service calls: login and
 * logout, user, licence, car, driver, warehouse, password recovery, sound switch and the store
 * order lists and actions. Each value is a plain compile-time String. A protocol class picks one
 * and returns it from its getUrl override, as WinCompleteOrderProtocol does with
 * URL_FINISHDELIVER.
 */
package zct.hsgd.component.protocol.retailexpress.constants;

/**
 * Only static constants are declared, so the class carries no state and needs no set-up before its
 * values are read.
 */
public final class ExpressConstants {
	// 登录接口
	public static final String LOGIN_URL = "api-ms/hph/user/api/1000/v1/security/login";
	// 退出登录接口
	public static final String LOGIN_OUT_URL = "api-ms/hph/user/api/1002/v1/logout";
	// 环信
	public static final String HX_INFO_URL = "api-ms/hph/ringletter/api/1990/v1/ringletter/account";
	/**
	 * Reads the logged-in user's profile under the same user service prefix as the login and
	 * logout paths.
	 */
	public static final String GET_USER_INFO_URL = "api-ms/hph/user/api/1001/v1/info";
	/**
	 * Reading the licence goes through the distributor info path, while writing it uses a separate
	 * distributor info modify path.
	 */
	public static final String GET_LICENCE_URL = "api-ms/hph/distributor/api/51010/v1/distributor/info/license";
	public static final String UPLOAD_LICENCE_URL = "api-ms/hph/distributor/info/api/1777/v1/distributor/info/modify";
	// 车辆管理
	public static final String ADD_CAR_URL = "api-ms/hph/distributor/car/api/1999/v1/distributor/car/add";
	/**
	 * The car add, modify, show, list and delete paths share the prefix up to
	 * 1999/v1/distributor/car/ and differ only in their last segment.
	 */
	public static final String MODIFY_CAR_URL = "api-ms/hph/distributor/car/api/1999/v1/distributor/car/modify";
	/**
	 * Fetches one car record through the show action.
	 */
	public static final String GET_CAR_INFO_URL = "api-ms/hph/distributor/car/api/1999/v1/distributor/car/show";
	public static final String GET_CAR_LIST_URL = "api-ms/hph/distributor/car/api/1999/v1/distributor/car/list";
	/**
	 * Delete uses the same car prefix with a del action.
	 */
	public static final String DELETE_CAR_URL = "api-ms/hph/distributor/car/api/1999/v1/distributor/car/del";
	// 司机管理
	public static final String RESET_DRIVER_PWD_URL = "api-ms/hph/distributor/api/51512/v1/distributor/user/resetpwd";
	/**
	 * The driver endpoints live under distributor/user, each with its own numeric api id before
	 * the version segment.
	 */
	public static final String ADD_DRIVER_URL = "api-ms/hph/distributor/api/51510/v1/distributor/user/add";
	/**
	 * Removes a driver through the distributor user del action.
	 */
	public static final String DELETE_DRIVER_URL = "api-ms/hph/distributor/api/5159/v1/distributor/user/del";
	public static final String MODIFY_DRIVER_URL = "api-ms/hph/distributor/api/51511/v1/distributor/user/modify";
	/**
	 * The password change path has no v1 segment, so it must be kept exactly as written when the
	 * base path is joined.
	 */
	public static final String MODIFY_PASSWORD_URL = "api-ms/hph/distributor/api/51513/distributor/user/changePassword";
	// 仓库
	public static final String GET_STROAGE_INFO_URL = "api-ms/hph/warehouse/api/5002/v1/info";
	/**
	 * Pairs with GET_STROAGE_INFO_URL under the warehouse service, one to read and one to update.
	 */
	public static final String MODIFY_STROAGE_INFO_URL = "api-ms/hph/warehouse/api/5003/v1/update";
	// 忘记密码
	public static final String GET_VOICE_CODE_URL = "api-ms/hph/distributor/api/51516/security/distributor/user/smsvoicecode";
	/**
	 * The voice code, SMS code and find-password paths carry a security segment instead of v1.
	 */
	public static final String GET_SMS_CODE_URL = "api-ms/hph/distributor/api/51515/security/distributor/user/smscode";
	/**
	 * Completes password recovery after a code has been obtained from one of the two code
	 * endpoints above.
	 */
	public static final String FIND_PASSWORD_URL = "api-ms/hph/distributor/api/51514/security/distributor/user/findPassword";
	// 设置声音
	public static final String MODIFY_SOUND_SWITCH_URL = "api-ms/hph/distributor/user/api/1888/v1/distributor/user/modifySoundSwitch";
	// 获取分销商信息
	public static final String URL_GETDISTRIBUTOR = "api-ms/hph/distributor/user/api/1888/v1/distributor/user/list";
	// 获取包裹数量
	public static final String URL_BOX = "api-ms/hph/messages/api/1009/v1/box";
	// 前台待确认
	public static final String URL_CONFIRMED = "api-ms/hph/order/api/7103/v1/store/confirmed/list";
	// 待收货
	public static final String URL_UNRECEIVED = "api-ms/hph/order/api/7110/v1/store/unreceived/list";
	// 待回收
	public static final String URL_RECYCLE = "api-ms/hph/order/api/7115/v1/store/unrecycled/list";
	//订单回收
	public static final String URL_RECYCLE_ORDER = "api-ms/hph/order/api/7211/v1/distributor/confirm/recoveryStatus";
	// 前台待支付
	public static final String URL_UNCONFIRMED = "api-ms/hph/order/api/7102/v1/store/unconfirmed/list";
	// 历史订单
	public static final String URL_FINISHED = "api-ms/hph/order/api/7104/v1/store/finished/list";
	// 获取订单数量
	public static final String URL_ORDERCOUNT = "api-ms/hph/order/api/7101/v1/store/order/count";
	// 获取订单详情
	public static final String URL_ORDERDETAIL = "api-ms/hph/order/api/7105/v1/store/order/detail";
	// 收货
	public static final String URL_FINISHDELIVER = "api-ms/hph/order/api/7202/v1/store/order/finishDeliver";
	// 确认取货
	public static final String URL_CONFIRMORDER = "api-ms/hph/order/api/7201/v1/store/order/confirmOrder";
	// 支付方式
	public static final String URL_ORDERSTATUS = "api-ms/hph/order/api/7203/v1/store/order/paytypes";
	// 修改支付方式
	public static final String URL_UPDATEPAYTYPE = "api-ms/hph/order/api/7204/v1/store/order/updatePaytype";
	// 搜索
	public static final String URL_SEARCH = "api-ms/hph/order/api/7106/v1/store/search/list";
	// 获取支付凭证
	public static final String URL_PAYCERT ="api-ms/hph/order/api/7205/v1/store/order/getPayCert";
}
