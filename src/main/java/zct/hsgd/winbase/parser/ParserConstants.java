/*
 * Defines a flat table of integer codes for request types, push message types, notification action
 * types and result codes, plus a default charset name and fixed company text. Every member is a
 * public static final field, so other code reads the values directly, with no setup, no shared
 * mutable state and no required call order. The int and String fields are compile-time constants,
 * and the Java compiler copies them into each class that reads them. After changing a value,
 * recompile every user, or those classes keep the old number. Most type names carry their numeric
 * code after the GET_TYPE, POST_TYPE, MSG_TYPE or ACTION_TYPE prefix, so a code seen in a log can
 * be traced to its field by searching for the number.
 */
package zct.hsgd.winbase.parser;

/**
 * The class holds only static fields and declares no constructor, so an instance would carry no
 * state; callers read ParserConstants.NAME instead of creating an object. Values that are compared
 * in one switch against a single received code must differ from each other, because duplicate
 * constant case labels do not compile.
 */
public class ParserConstants {
    /** 导航 */
    public static final int GET_TYPE_NAVI = -1;
    /** 301 升级 */
    public static final int GET_TYPE_301_UPDATE = 301;
    /** 302 策略 */
    public static final int GET_TYPE_302_STRATEGY = 302;
    /** 110 获取激活验证码 */
    public static final int GET_TYPE_110_ACQUIRE_COUNTER_ACTIVATE_SMSCODE = 110;
    /** 111 获取收货地址列表 */
    public static final int GET_TYPE_111_QUERY_USER_ADDRESS = 111;
    /**
     * Code 112 has no descriptive comment and the name gives only IDENTIFICATION; the value
     * repeats the number in the name, as the commented codes around it do.
     */
    public static final int GET_TYPE_112_IDENTIFICATION = 112;
    /** 130 安装消息 */
    public static final int GET_TYPE_130_INSTALL_MESSAGES = 130;
    /** 133 获取账户信息 */
    public static final int GET_TYPE_133_MECITY_USER_INFO = 133;
    /** 134 获取用户信息 */
    public static final int GET_TYPE_134_GET_USER_INFO = 134;
    /**
     * Codes 122, 123 and 125 share the IDENTIFICATION suffix with 112 but are separate values, so
     * each has to be checked on its own; no field in this class uses 124.
     */
    public static final int GET_TYPE_122_IDENTIFICATION = 122;
    /**
     * Same pattern as the field above: the value 123 repeats the number embedded in its name, so
     * the name alone tells a reader what a received 123 maps to.
     */
    public static final int GET_TYPE_123_IDENTIFICATION = 123;
    /**
     * Closes the run of IDENTIFICATION codes at 125; like the others, it has no comment, and only
     * the number ties it to a request.
     */
    public static final int GET_TYPE_125_IDENTIFICATION = 125;
    /** 152 地址管理 */
    public static final int GET_TYPE_152_ADDRESS_MANAGER = 152;
    /** 101 商户登录 */
    public static final int GET_TYPE_101_ENTERPRISE_LOGIN = 101;
    /** 102 用户登录 */
    public static final int GET_TYPE_102_USER_LOGIN = 102;
    /** 103 用户注册 */
    public static final int GET_TYPE_103_REGISTER_USER = 103;
    /** 104 查询用户信息 */
    public static final int GET_TYPE_104_QUERY_USER_INFO = 104;
    /** 106 删除用户 */
    public static final int GET_TYPE_106_DELETE_USER = 106;
    /** 131 查询会员积分 */
    public static final int GET_TYPE_131_QUERY_MEMBER_INTEGRAL = 131;
    /** 132 查询优惠券 */
    public static final int GET_TYPE_132_QUERY_COUPON = 132;
    /** 135 查询会员的基本信息 */
    public static final int GET_TYPE_135_QUERY_BIND_MEMBER_INFO = 135;
    /** 136 查询BA的信息 */
    public static final int GET_TYPE_136_QUERY_BIND_BA_INFO = 136;
    /** 137 修改会员的备注信息或标签 */
    public static final int GET_TYPE_137_MODIFY_MEMBER_REMARKORTAG = 137;
    /** 139 查询消费记录 */
    public static final int GET_TYPE_139_QUERY_MEMBER_PURCHASE_RECORDS = 139;
    /** 107 修改用户密码 */
    public static final int GET_TYPE_107_MODIFIY_USER_PWD = 107;
    /** 186 主菜单 */
    public static final int GET_TYPE_186_MASTERMENU = 186;
    /** 187 文章列表 */
    public static final int GET_TYPE_187_ARTICLELISTS = 187;
    /** 138 查询效果评估记录 */
    public static final int GET_TYPE_138_QUERY_MEMBER_ESTIMATE_RECORDS = 138;
    /** 197 发送优惠券 **/
    public static final int GET_TYPE_197_COUPON_SEND = 197;
    /**
     * Code 198 sits next to 197, whose comment ties it to sending coupons; the two are distinct
     * values, so handling one does not cover the other.
     */
    public static final int GET_TYPE_198_COUPON_QUERY = 198;
    /** 426 发送评论或赞 **/
    public static final int POST_TYPE_426_COMMENT_OR_PRAISE = 426;
    /** 113 发送短信获取密码重置码 */
    public static final int GET_TYPE_113_ACQUIRE_PWD_RESET_SMS_CODE = 113;
    /** 115短信码找回密码 */
    public static final int GET_TYPE_115_FOUND_PWD_BY_SMS_CODE = 115;
    /** 432 错误日志 */
    public static final int POST_TYPE_432_ERRRO_LOG = 432;
    /** 433 用户事件 */
    public static final int POST_TYPE_433_USER_EVENT = 433;
    /**
     * Code 446 uses the POST_TYPE prefix, like 432 and 433 just above. It has no descriptive
     * comment, and its number appears nowhere else in this class.
     */
    public static final int POST_TYPE_446_DEBUG_LOG = 446;
    /** 388 应用管理 */
    public static final int GET_TYPE_388_APPS_MANAGEMENT = 388;
    /** 398 下载 */
    public static final int GET_TYPE_398_DOWNLOAD = 398;
    /** 399 其他 */
    public static final int GET_TYPE_399_OTHERS = 399;
    /** 499 其他 */
    public static final int GET_TYPE_499_OTHERS = 499;
    /** 162 上传安装包状态 */
    public static final int GET_TYPE_162_UPLOAD_PKGS_STATUS = 162;
    /** 161 上传安装包使用状态 */
    public static final int GET_TYPE_161_UPLOAD_PKGS_USAGE_STATUS = 161;
    /** 700 字典 **/
    public static final int GET_TYPE_700_DICT = 700;
    /** 702 获取商品类别信息 **/
    public static final int GET_TYPE_702_PRODUCT_CATEGORYS = 702;
    /** 714 获取默认经销商列表 **/
    public static final int GET_TYPE_714_DEFAULT_DEALERS = 714;
    /** 716 筛选商品 **/
    public static final int GET_TYPE_717_FILTER_PROD = 716;
    /** 704 购物车 **/
    public static final int POST_TYPE_704_SHOPPING_CAR = 704;
    /** 701 获取商品信息 **/
    public static final int GET_TYPE_701_PRODUCT_LIST = 701;
    /** 708 获取商品列表 **/
    public static final int GET_TYPE_708_PRODUCT_LIST = 708;
    /** 709 提交订单信息 */
    public static final int GET_TYPE_709_SUBMIT_ORDER = 709;
    /** 795 获取优惠券 */
    public static final int GET_TYPE_795_COUPON_LIST = 795;
    /** 796 提交订单 **/
    public static final int GET_TYPE_796_SUBMIT_ORDER_LIST = 796;
    /**
     * 797 地址列表 *
     */
    public static final int GET_TYPE_797_ADDRESS_LIST = 797;
    /**
     * 799 获取城市列表 *
     */
    public static final int GET_TYPE_799_GET_CITY_LIST = 799;
    /**
     * 801 * 重新下单
     */
    public static final int GET_TYPE_801_BUY_MY = 801;
    /** 718 上传用户deviceToken */
    public static final int GET_TYPE_718_UPLODAD_DEVICE_TOKEN = 718;
    /** 757 通过条码获取商品信息 */
    public static final int GET_TYPE_757_OBTAIN_PRODUCTINFO_BY_BARCODE = 757;
    /** 729 获取银行信息 */
    public static final int GET_TYPE_729_GET_BANK_INFO = 729;
    /** 299 其他 */
    public static final int MSG_TYPE_299_OTHERS = 299;

    /** 204 促销 */
    public static final int MSG_TYPE_204_PROMPTION = 204;
    /** 330 广告 */
    public static final int GET_TYPE_330_ADVERT = 330;
    /** 370 推送信息 */
    public static final int GET_TYPE_370_PUSH_MESSAGES = 370;
    /**
     * 350 登录获得三种身份
     */
    public static final int GET_TYPE_350_SELECT_IDENTITY = 350;
    /** 502 有声提醒 */
    public static final int ACTION_TYPE_502_NTF_AUDIO = 502;
    /** 503 震动铃声提醒 */
    public static final int ACTION_TYPE_503_NTF_VIB_AUDIO = 503;
    /** 504 普通弹窗（静音） */
    public static final int ACTION_TYPE_504_DLG_SILENT = 504;
    /** 505 有声弹窗（带有铃声） */
    public static final int ACTION_TYPE_505_DLG_AUDIO = 505;
    /** 506 震动弹窗（带有震动铃声） */
    public static final int ACTION_TYPE_506_DLG_VIB_AUDIO = 506;
    /** 507 仅启动App */
    public static final int ACTION_TYPE_507 = 507;
    /** 501 静音提醒 */
    public static final int ACTION_TYPE_501_NTF_SILENT = 501;
    /** 188 文章详情 */
    public static final int GET_TYPE_188_ARTICLE_DETAIL = 188;
    /** 193 获取收藏详情 */
    public static final int GET_TYPE_193_GAIN_UGC_OR_ARTICLE_COLLECTION = 193;
    /** 194 删除收藏 */
    public static final int GET_TYPE_194_DEL_UGC_OR_ARTICLE_COLLECTION = 194;
    /**
     * 195 浏览和收藏异步请求
     */
    public static final int GET_TYPE_195_UGC_OR_ARTICLE_BROWSE = 195;
    /**
     * 425 分享行为
     */
    public static final int POST_TYPE_425_OB_SHARE_BEHAVIOR = 425;
    /**
     * 192 提交UGC或文章收藏
     */
    public static final int GET_TYPE_192_UGC_OR_ARTICLE_COLLECTION = 192;
    /**
     * Value 6601 is stored as one int, the same as the three-digit codes; nothing in this class
     * splits it into a group and a sub-code.
     */
    public static final int GET_TYPE_6601_SELF_SALE = 6601;
    /**
     * POST_TYPE code 7161 is set directly as a literal; no field in this class is derived from
     * another, so changing one value never shifts another.
     */
    public static final int POST_TYPE_7161_MORE_DEALER_FOR_PROD = 7161;

    /**
     * Code 444 falls in the 4xx range with the other POST_TYPE log codes, 432 and 446. Each is a
     * separate value, so a handler keyed on one will not receive the others.
     */
    public static final int POST_TYPE_444_CRASH_LOG = 444;
    /**
     * 门店纠错
     */
    public static final int POST_TYPE_885_STORE_ERROR_CORRECTION_ACTIVITY = 885;
    /**
     * 提交门店纠错数据
     */
    public static final int POST_TYPE_886_STORE_ERROR_CORRECTION_ACTIVITY = 886;
    /**
     * 191 UGC（文章）点赞请求
     */
    public static final int GET_TYPE_191_UGC_OR_ARTICLE_PARISE = 191;
    /**
     * 898 上传图片
     */
    public static final int POST_TYPE_898_UPLOAD_IMG = 898;
    /**
     * 899 成长记录
     */
    public static final int POST_TYPE_899_GROW_RECORD = 899;
    /**
     * 7001 订单部分取消金额
     */
    public static final int GET_TYPE_7001_ORDER_PART_CANCEL_AMOUNT = 7001;
    /**
     * 7638 零售订单优惠券
     */
    public static final int GET_TYPE_7638_RETAIL_ORDER_COUPONS = 7638;
    /**
     * 763 零售订单优惠券
     */
    public static final int GET_TYPE_763_RETAIL_ORDER_COUPONS = 763;
    /**
     * 1401 上传图片
     */
    public static final int POST_TYPE_1401_UPLOAD_IMG = 1401;
    /**
     * Code 1219 and GET_TYPE_1211_STORE_LIST further down both name a store list but hold
     * different values. Code must pick the constant whose number matches the request it sends or
     * receives.
     */
    public static final int GET_TYPE_1219_STORE_LIST = 1219;

    /**
     * This field and the next are named only by prefix and number, 7683 and 7688, with no comment,
     * so the number is the only key that links them to their handlers.
     */
    public static final int POST_TYPE_7683 = 7683;
    /**
     * Same form as POST_TYPE_7683; the two values differ by 5, and neither matches any other field
     * here.
     */
    public static final int POST_TYPE_7688 = 7688;
    /**
     * Code 764 follows 763, whose comment names retail order coupons; its value matches the 764 in
     * its own name.
     */
    public static final int GET_TYPE_764_RETAIL_PRICE_QUERY = 764;
    /**
     * 1681 供应商列表
     */
    public static final int GET_TYPE_1681_PROVIDER_LIST = 1681;
    /**
     * Code 1680 sits next to 1681, the provider list. Like 1683 and 1684 below, it carries no
     * comment, and no field here uses 1682.
     */
    public static final int GET_TYPE_1680_CHECK_COMPANY = 1680;
    /**
     * 1503 经销商排名
     */
    public static final int GET_TYPE_1503_RANK_DEALER = 1503;
    /**
     * Value 1683 matches the number in its name and has no descriptive comment; only the SALES
     * suffix hints at its use.
     */
    public static final int GET_TYPE_1683_SALES = 1683;
    /**
     * Value 1684 follows the same rule as 1683 above and also has no comment.
     */
    public static final int GET_TYPE_1684_STORE_TYPE = 1684;
    /**
     * Code 171 is a three-digit value placed among four-digit ones. The order of declaration has
     * no effect on any value, so where a field sits does not change how it is matched.
     */
    public static final int GET_TYPE_171_RETAIL_DEALER_PERSON_MNG = 171;
    /**
     * 768 扫码
     */
    public static final int GET_TYPE_768_SCAN_CODE = 768;
    /**
     * 770 零售端提交评论
     */
    public static final int GET_TYPE_770_PROD_COMMENT = 770;
    /**
     * 771 零售端分享信息
     */
    public static final int GET_TYPE_771_SHARE_CONTENT = 771;
    /**
     * 769 支付提示
     */
    public static final int GET_TYPE_769_PAY_TIPS = 769;
    /**
     * 396 历史天气
     */
    public static final int GET_TYPE_396_HISTORY_WEATHER = 396;
    /**
     * 170 注册
     */
    public static final int GET_TYPE_170_REGISTER_USER = 170;
    /**
     * 149 是否已注册
     **/
    public static final int GET_TYPE_149_IS_REGISTED = 149;
    /**
     * 154 微信绑定
     */
    public static final int GET_TYPE_154_WE_CHAT_BINDING = 154;
    /**
     * 412 更新用户信息
     */
    public static final int POST_TYPE_412_UPDATE_USER_INFO = 412;
    /**
     * 393 资源树
     */
    public static final int GET_TYPE_393_RESOURCE_TREE = 393;
    /** 158 获取验证码 */
    public static final int GET_TYPE_158_GET_VERIFY_CODE = 158;
    /**
     * 169 修改密码
     */
    public static final int GET_TYPE_169_UPDATE_PASSWORD_CODE = 169;
    /**
     * 1068 签到
     */
    public static final int GET_TYPE_1068_SIGN_REGIST = 1068;
    /**
     * 1001 根据发票状态查询发票金额列表
     */
    public static final int GET_TYPE_1001_QUERY_INVOICE_BILL = 1001;
    /**
     * 1002 发票记录查询
     */
    public static final int GET_TYPE_1002_QUERY_INVOICE_RECORD = 1002;
    /**
     * 1003 发票申请
     */
    public static final int GET_TYPE_1003_APPYL_FOR_INVOICE = 1003;
    /**
     * 1004 发票修改保存
     */
    public static final int GET_TYPE_1004_SAVE_INVOICE = 1004;
    /**
     * 1005 检查发票申请信息
     */
    public static final int GET_TYPE_1005_CHECK_INVOICE = 1005;
    /**
     * 1006 获取纳税人
     */
    public static final int GET_TYPE_1006_TAXPAYER_DETAILS = 1006;
    /**
     * 1007 查询发票详情
     */
    public static final int GET_TYPE_1007_INVOICE_DETAILS = 1007;
    /**
     * 1101 优惠券发送记录查询
     */
    public static final int GET_TYPE_1101_COUPONS_LIST = 1101;
    /**
     * 1103 优惠券创建发送
     */
    public static final int GET_TYPE_1103_CREATE_COUPONS = 1103;
    /**
     * 1104 优惠券领取或放弃
     */
    public static final int GET_TYPE_1104_RECEIVE_COUPONS = 1104;
    /**
     * 1105 优惠券领取记录查询
     */
    public static final int GET_TYPE_1105_COUPONS_RECEIVE_DETAILS = 1105;
    /**
     * 1106 优惠券可领取列表查询
     */
    public static final int GET_TYPE_1106_COUPONS_CAN_RECEIVE = 1106;
    /**
     * 1107 优惠券联系人列表查询
     */
    public static final int GET_TYPE_1107_CONTACT_INFO_LIST = 1107;
    /**
     * 1108 优惠券签约用户查询
     */
    public static final int GET_TYPE_1108_CONTACT_SIGNUSER_INFO = 1108;
    /** 210 分销看板 */
    public static final int GET_TYPE_210_GET_BRD_DIST_DASH = 210;
    /** 212 分销订单 */
    public static final int GET_TYPE_212_GET_BRD_DIST_ORDERS = 212;
    /** 213 查询任务列表 */
    public static final int GET_TYPE_213_GET_BRD_DIST_LIST = 213;
    /**
     * 214 查询任务数据包
     */
    public static final int GET_TYPE_214_GET_BRD_DIST_DETAIL = 214;
    /**
     * 215 查询任务商品列表
     */
    public static final int GET_TYPE_215_GET_BRD_DIST_PRODS = 215;

    /**
     * 220 查询可以激活的门店
     */
    public static final int GET_TYPE_220_GET_ACVT_STORES = 220;

    /**
     * 219 查找任务门店
     */
    public static final int GET_TYPE_219_GET_BRD_STORES = 219;
    /**
     * 1201 经销商gmv
     */
    public static final int GET_TYPE_1201_GMV_INFO = 1201;

    /**
     * 1202 bonus order list
     */
    public static final int GET_TYPE_1202_BONUS_ORDER_LIST = 1202;

    /**
     * 获取门店列表
     */
    public static final int GET_TYPE_1211_STORE_LIST = 1211;


    /**
     * 获取任务列表
     */
    public static final int GET_TYPE_1212_TASK_LIST = 1212;

    /**
     * 获取任务记录
     */
    public static final int GET_TYPE_1213_TASK_RECORD_LIST = 1213;

    /**
     * 获取產品列表
     */
    public static final int GET_TYPE_1214_PROD_LIST = 1214;

    /**
     * 获取经销商列表
     */
    public static final int GET_TYPE_1215_DEALER_LIST = 1215;
    /**
     * 默认编码类型
     */
    public static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * 未知错误
     */
    public static final int ERROR_CODE_UNKNOWN = 1;
    /**
     * 无网络
     */
    public static final int ERROR_CODE_NETWORK_FAILED = -1;
    /**
     * 权限不足
     **/
    public static final int ERROR_CODE_UNLIMITED = -1;
    /**
     * 请求成功
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    /** 验证码错误 */
    public static final int ERROR_CODE_VERIFY_ERROR = 110119;
    /** 登录验证码错误 */
    public static final int ERROR_CODE_LOGIN_VERIFY_ERROR = 102119;
    /** 未注册DID */
    public static final int ERROR_CODE_LOGIN_DID = 102118;
    /** 未找到条码对应商品 */
    public static final int ERROR_CODE_PRODUCT_UNFOUND = 757006;
    /** 初始化验证错误 */
    public static final int ERROR_CODE_VERIFY_ERROR_INIT = 111202;
    /** 设备验证码连续三次错误 */
    public static final int ERROR_CODE_LOGIN_THREE_ERROR = 102120;
    /**
     * 验证码失效
     */
    public static final int ERROR_CODE_LOGIN_VERIFY_INVALID = 102121;
    /**
     * 公司名字
     */
    public static final String COMPANY_NAME = "examplevendor";
    /**
     * 公司地址
     */
    public static final String COMPANY_ADDR = "1 Example Road, Example District, Example City";

    /**
     * 公司网址
     */
    public static final String COMPANY_SITE = "http://www.vendor.example";

    // 搜索商品列表
    public static final int GET_TYPE_790_SEARCH_PRODUCT_LIST = 790;

    // 获取地区
    public static final int GET_TYPE_802_GET_REGION = 802;
    // 添加好友
    public static final int GET_TYPE_326_ADD_FRIEND = 326;
    /**
     * Code 1407 belongs with 1408 below, whose comment names deleting user photos, and with 1401,
     * which uploads images. All three are separate values under the POST_TYPE prefix, so each
     * request type needs its own check.
     */
    public static final int POST_TYPE_1407_QUERY_UPLOAD_IMG = 1407;
    // 删除用户拍照的图片
    public static final int POST_TYPE_1408_DEL_UPLOAD_IMG = 1408;
    // 上传用户拍照的图片
    public static final int POST_TYPE_329_UPLOAD_IMAGE = 329;
}
