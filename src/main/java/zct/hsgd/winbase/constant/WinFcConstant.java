/*
 * String codes used as tracking keys; the inline comments tie many of them to screens entered and
 * buttons clicked. isPropertiesValue checks whether an arbitrary string equals the value of any
 * field declared here. It does this by scanning the class through reflection on every call, so a
 * new public static String constant added here is recognized without any further registration.
 * Lookups match by value and not by field name. Because the values mix forms like "FC_2112" and
 * "FC-2113-Registe", and some values differ from their names, callers must pass the value exactly
 * as written.
 */
package zct.hsgd.winbase.constant;

import android.text.TextUtils;

import java.lang.reflect.Field;

import zct.hsgd.winbase.winlog.WinLog;

public class WinFcConstant {
    /**
     * Underscore values such as this one sit beside hyphenated ones such as FC-2113-Registe. Both
     * forms are plain string keys, and nothing in this class converts one into the other.
     */
    public static final String FC_2112 = "FC_2112";//点击手机注册/登录按钮
    public static final String FC_2113 = "FC_2113";
    /**
     * The name uses underscores but the value uses hyphens. isPropertiesValue("FC-2113-Registe")
     * returns true, while isPropertiesValue("FC_2113_REGISTE") returns false.
     */
    public static final String FC_2113_REGISTE = "FC-2113-Registe";
    public static final String FC_2115 = "FC_2115";
    public static final String FC_2132 = "FC_2132";//进入CBD用户登录界面
    public static final String FC_2200 = "FC_2200";//点击会员中心--点击导航到进入CBD用户登录界面
    public static final String FC_2200_OK = "FC-2200-Ok";//点击会员中心--点击导航到进入CBD用户登录界面--点击登陆按钮
    public static final String FC_2200_LOGOUT = "FC-2200-logout";//点击会员中心--点击导航到进入CBD用户登录界面--退出
    public static final String FC_2200_RESETPWD = "FC-2200-ResetPwd";//点击会员中心--点击导航到进入CBD用户登录界面-暂时无此Action
    public static final String FC_2201 = "FC_2201";
    public static final String FC_2132_REGISTE = "FC-2132-Registe";//点击立即注册
    public static final String FC_2132_LOGIN = "FC-2132-Login";//点击登录按钮登录CBD账号
    public static final String FC_2132_FORGETPWD = "FC-2132-ForgetPwd";//点击忘记密码，重置登录密码
    public static final String FC_2132_ACTIVEUSER = "FC-2132-ActiveUser";//点击激活用户
    public static final String FC_2139 = "FC_2139";
    public static final String FC_2139_REGISTE = "FC-2139-Registe";//注册CBD用户界面
    public static final String FC_2139_LOGIN = "FC-2139-Login";//注册CBD用户界面-点击登录按钮登录CBD账号
    public static final String FC_2139_FORGETPWD = "FC-2139-ForgetPwd";//注册CBD用户界面-点击忘记密码，重置登录密码
    public static final String FC_2160 = "FC_2160";//点击会员中心--点击导航到进入CBD用户登录界面-点击修改-进入修改密码界面
    public static final String FC_2160_RESETPWD = "FC-2160-ResetPwd";//点击保存进行修改密码
    public static final String FC_2121 = "FC_2121";//点击会员中心--点击导航到进入CBD用户登录界面-点击重置-进入验证码界面
    public static final String FC_2121_GETVERIFYCODE = "FC-2121-GetVerifyCode";//获取验证码
    public static final String FC_2121_ACTIVE = "FC-2121-Active";//点击激活按钮激活账号并登录
    public static final String FC_2142 = "FC_2142";//进入忘记密码
    public static final String FC_2142_GETVERIFYCODE = "FC-2142-GetVerifyCode";//进入忘记密码-获取验证码
    public static final String FC_2142_OK = "FC-2142-Ok";//点击下一步
    public static final String FC_2143 = "FC_2143";//点击下一步进入界面
    /**
     * The value holds both the 2142 and 2143 segments. Comparisons and isPropertiesValue use this
     * exact text, not a form built from the constant's name.
     */
    public static final String FC_2143_GETVERIFYCODE = "FC-2142-FC-2143-GetVerifyCode";//点击下一步进入界面-获取验证码
    public static final String FC_2143_OK = "FC-2143-Ok";//点击保存进行重置登录密码
    public static final String FC_2206 = "FC_2206";//点击基本信息，进入编辑用户界面
    public static final String FC_2206_UPDATEUSERINFO = "FC-2206-UpdateUserInfo";//修改用户信息
    public static final String FC_2206_PERFECTINFO = "FC-2206-PerfectInfo";//完善信息
    public static final String FC_2207_GETVERIFYCODE = "FC-2207-GetVerifyCode";//修改手机号-获取验证码
    public static final String FC_2207_CHANGE_PHONE = "FC-2207-Change_Phone";//修改手机号

    public static final String FC_2170 = "FC_2170";//获取CBD服务器时间
    public static final String FC_2180 = "FC_2180";//获取WIN服务器时间
    public static final String FC_2240 = "FC_2240";//获取易票联code界面
    public static final String FC_2242 = "FC_2242";//重新获取易票联code
    public static final String FC_2241 = "FC_2241";//获取易票联token
    public static final String FC_2510 = "FC_2510";//点击秒转界面的申请试卖
    public static final String FC_2520_TRYRULE = "FC-2520-TryRule";//申请试卖规则页面
    public static final String FC_2520_APPLY = "FC-2520-Apply";//申请界面申请试卖
    public static final String FC_4200 = "FC_4200";//点击会员中心-点击我的会员卡
    public static final String FC_2420_EXCHANGENOW = "FC-2420-ExchangeNow";//立即兑换
    public static final String FC_2540_SHARE = "FC-2540-Share";//试卖完成
    public static final String FC_2540_COMMIT = "FC-2540-Commit";//批量提交试卖商品
    public static final String FC_2410 = "FC_2410";//点击我的兑换
    public static final String FC_2440_SHARE = "FC-2440-Share";//点击分享按钮
    public static final String FC_2440_COMMIT = "FC-2440-Commit";//提交分享领取罚分抵换
    public static final String FC_2230_LOGOUT = "FC-2230-logout";//退出登录
    public static final String FC_4210 = "FC_4210";//进入文件上传界面
    public static final String FC_4210_CLICKFILE = "FC-4210-ClickFile";//点击文件列表文件
    public static final String FC_4210_CLICKOPEN = "FC-4210-ClickOpen";//点击打开
    public static final String FC_4210_CLICKSHARE = "FC-4210-ClickShare";//点击分享
    public static final String FC_4210_CLICKSAVE = "FC-4210-ClickSave";//点击保存
    public static final String FC_4210_CLICKDELETE = "FC-4210-ClickDelete";//点击删除
    public static final String FC_4210_VIEWFILE = "FC-4210-ViewFile";//查询文件
    public static final String FC_7000 = "FC_7000";//点击消息盒子列表
    public static final String FC_7000_CLICKVER = "FC-7000-ClickVer";//点击消息盒子列表：已读
    public static final String FC_7000_CLICKUA = "FC-7000-ClickUA";//点击消息盒子列表：未读
    public static final String FC_7000_CLICKWIN = "FC-7000-ClickWin";//点击平台消息页面
    public static final String FC_7500 = "FC_7500";//点击采购-热销，进入热销界面
    public static final String FC_7600 = "FC_7600";//点击采购-秒转，进入秒转界面
    public static final String FC_7601 = "FC_7601";//从自选处进入热销和秒转界面
    public static final String FC_7602 = "FC_7602";//从自选处进入热销和秒转界面
    public static final String FC_7603 = "FC_7603";//从自选处进入热销和秒转界面
    public static final String FC_7604 = "FC_7604";//从自选处进入热销和秒转界面
    public static final String FC_9000 = "FC_9000";
    public static final String FC_9001 = "FC_9001";
    public static final String FC_9002 = "FC_9002";
    public static final String FC_9003 = "FC_9003";
    public static final String FC_9005 = "FC_9005";
    public static final String FC_9006 = "FC_9006";
    public static final String FC_9007 = "FC_9007";
    public static final String FC_9100 = "FC_9100";
    public static final String FC_9101 = "FC_9101";
    public static final String FC_A300 = "FC_A300";
    public static final String FC_WRS_REC_BARND = "FC_WRS_REC_BARND";//热销换品牌埋点
    public static final String FC_WRS_HOT_PRODS = "FC_WRS_HOT_PRODS";//热销换热销商品埋点
    public static final String FC_X004 = "FC_X004";
    public static final String FC_CONTACT = "FC_CONTACT";//统一联系入口埋点（聊天、哗众）
    public static final String FC_REFER = "FC_REFER";//在线专家，进入专家列表
    public static final String FC_B000 = "FC_B000";
    public static final String FC_CATEGORYLIST = "FC_CATEGORYLIST";//一级品类
    public static final String FC_SUB_CATEGORYLIST = "FC_SUB_CATEGORYLIST";//二级品类
    public static final String FC_PRODUCTLIST = "FC_PRODUCTLIST";//productlist
    public static final String FC_PRODUCTLIST_ORDER = "FC_PRODUCTLIST_ORDER";//productlistorder
    public static final String FC_PRODUCT_FAVORITE = "FC_PRODUCT_FAVORITE";//收藏
    public static final String FC_PRODUCT_SHARE = "FC_PRODUCT_SHARE";//分享
    public static final String FC_FILTERLIST = "FC_FILTERLIST";//filuser
    public static final String FC_FILTERLIST_MODE_OK = "FC_FILTERLIST_MODE_OK";//filuser
    public static final String FC_SUB_FILTERLIST = "FC_SUB_FILTERLIST";
    public static final String FC_PRODUCT_SEARCH = "FC_PRODUCT_SEARCH";
    public static final String FC_PRODUCT_GOCONFIRMING = "FC_PRODUCT_GOCONFIRMING";
    public static final String FC_CREAT_ADDRESS = "FC_CREAT_ADDRESS";//创建地址
    public static final String FC_EDIT_ADDRESS = "FC_EDIT_ADDRESS";//编辑地址
    public static final String FC_ADDRESSLIST = "FC_ADDRESSLIST";//地址列表
    public static final String FC_INVOICELIST = "FC_INVOICELIST";//发票抬头列表
    public static final String FC_EDIT_INVOICE = "FC_EDIT_INVOICE";//发票
    public static final String FC_APP_INSTALLED = "FC_APP_INSTALLED";//app上报
    public static final String FC_SALER_INFO = "FC_SALER_INFO";//商家信息
    public static final String FC_SNAPSHOT = "FC_SNAPSHOT";//快照
    public static final String FC_B201 = "FC_B201";
    public static final String FC_B202 = "FC_B202";
    public static final String FC_B203 = "FC_B203";
    public static final String FC_ML_101 = "FC_ML_101";
    public static final String FC_ML_102 = "FC_ML_102";
    public static final String FC_SR_STORE_ALL = "FC_SR_STORE_ALL";
    public static final String FC_SR_VISIT = "FC_SR_VISIT";
    public static final String FC_SR_INSTALL = "FC_SR_INSTALL";
    /**
     * The value has no FC_ prefix, unlike the name. So isPropertiesValue("DOWNLOAD_REFRESH")
     * returns true, but isPropertiesValue("FC_DOWNLOAD_REFRESH") returns false.
     */
    public static final String FC_DOWNLOAD_REFRESH = "DOWNLOAD_REFRESH";
    public static final String FC_ORDER_COUPONLIST= "FC_ORDER_COUPONLIST";
    public static final String FC_LOCATION = "FC_LOCATION";
    public static final String FC_LOCATION_SUCCESS = "FC_LOCATION_SUCCESS";
    public static final String FC_LOCATION_FAILED = "FC_LOCATION_FAILED";
    public static final String FC_PROMOTION_ARTICLE = "FC_PROMOTION_ARTICLE"; // 推荐文章页面


    public static final String FC_RETAIL_HUILIAO= "FC_RETAIL_HUILIAO";
    public static final String FC_AYS_LOGIN= "FC_AYS_LOGIN";
    public static final String FC_UPLOAD_FILE= "FC_UPLOAD_FILE";
    public static final String FC_PRODUCT_COMMENTS_LIST= "FC_PRODUCT_COMMENTS_LIST";

    public static final String FC_APPOINTMENT= "FC_APPOINTMENT";

    public static final String FC_X002_QUERY= "FC_X002_QUERY";
    public static final String FC_X002_SCAN= "FC_X002_SCAN";
    public static final String FC_X002_ERROR= "FC_X002_ERROR";

    public static final String FC_EXCHANGE_DETAIL = "FC_EXCHANGE_DETAIL";                 // 积分兑换详情
    public static final String FC_2300_EXCHANGE = "FC-2300-Exchange";
    public static final String FC_2400_EXCHANGERULE = "FC-2400-ExchangeRule";           // 规则说明
    public static final String FC_SCAN_SEARCH = "FC_SCAN_SEARCH";    // 老版本二维码扫码
    public static final String FC_ADD_GO3460 = "FC_ADD_GO3460";    // 从添加页面跳进小区列表
    public static final String FC_3470_DELETE = "FC_3470_DELETE";    // 小区添加页面删除小区
    public static final String FC_3470_ADD3460 = "FC_3470_ADD3460";
    public static final String FC_RESERVATION_DETAIL = "FC_RESERVATION_DETAIL";
    public static final String FC_REFER_CON = "FC_REFER_CON";
    public static final String FC_RB_SHELVES = "FC_RB_SHELVES";   // MODULE
    public static final String FC_SHOW_BIGPHOTO = "FC_SHOW_BIGPHOTO";   // 点击相册 进入大图页面的FC
    public static final String FC_CHECKIN = "FC_CHECKIN";   // 点击开始打印，结束打印
    public static final String FC_VC = "FC_VC";


    // 2200 会员界面
    public static final String FC_1110 = "FC_1110"; //点击我单位的采销统计数据、维修详情时的埋点
    public static final String FC_1120 = "FC_1120"; //点击消息盒子，进入收件箱的埋点

    public static final String FC_XX004 = "FC_XX004"; //易生活-易问答-最新回答
    public static final String FC_X005_PRODUCT= "FC-X005-PRODUCT"; //易生活-易问答-最新回答-1
    public static final String FC_X007 = "FC_X007";
    public static final String FC_X009 = "FC_X009";




    // MyWinInfo
    public static final String FC_3100 = "FC_3100"; // MODULE
    public static final String FC_3110_BUYNOW = "FC-3110-BuyNow"; // ACTION
    public static final String FC_3100_CLICKSHARE = "FC-3100-ClickShare"; // ACTION
    public static final String FC_3130 = "FC_3130"; //  PAGE
    public static final String FC_3800_SHARE = "FC_3800_SHARE"; // MODULE
    public static final String FC_3800_DETAIL_SHARE = "FC_3800_DETAIL_SHARE"; // ACTION
    public static final String FC_3800_DETAIL_GOOTHERSHOP = "FC_3800_DETAIL_GOOTHERSHOP"; // ACTION

    public static final String FC_3400 = "FC_3400"; //  MODULE
    public static final String FC_3401 = "FC_3401";
    public static final String FC_3410 = "FC_3410"; //  PAGE
    public static final String FC_3101 = "FC_3101"; // MODULE
    public static final String FC_3460 = "FC_3460"; //  PAGE

    public static final String FC_4300 = "FC_4300"; //  MODULE
    public static final String FC_4500_READ = "FC-4500-READ"; // 进入查看详情页面
    public static final String FC_4500_COLLECT = "FC-4500-COLLECT"; // 点击收藏
    public static final String FC_6000 = "FC_6000";

    // HuiMoney
    public static final String FC_B100 = "FC_B100"; // 进入所有商家界面
    public static final String FC_B101 = "FC_B101"; // 点击搜索
    public static final String FC_B102 = "FC_B102"; // 点击资质过期通知
    public static final String FC_B103 = "FC_B103"; // 点击换一批
    public static final String FC_B104 = "FC_B104"; // 点击商家列表
    public static final String FC_B105 = "FC_B105"; // 点击广告列表
    public static final String FC_B110 = "FC_B110"; // 进入卡券界面
    public static final String FC_B111 = "FC_B111"; // 点击卡券转库存
    public static final String FC_B112 = "FC_B112"; // 点击历史交易明细
    public static final String FC_C110 = "FC_C110";



    /**
     * Returns true when str equals the value of a field declared in this class; field names play
     * no part. It reflects over the fields on every call with no cache, so each lookup costs one
     * pass over every constant. For example, "FC-2200-Ok" returns true through FC_2200_OK, but
     * "FC_2200_OK" returns false because no value is spelled that way.
     */
    public static boolean isPropertiesValue(String str){

        // Null or empty input returns false at once, before any reflection is done.
        if (TextUtils.isEmpty(str)){
            return false;
        }

        // getDeclaredFields returns only fields declared in this class, in no guaranteed order.
        // The loop stops at the first match, so the order cannot change the boolean result.
        Field[] fields = WinFcConstant.class.getDeclaredFields();
        for (Field field : fields){

            try {
                // field.get(null) reads a static field without needing an instance, and a field
                // whose value is null is skipped. TextUtils.equals compares the text exactly and
                // is case-sensitive, so "fc_2112" does not match FC_2112.
                if(field.get(null) != null && TextUtils.equals(str, field.get(null).toString())){
                    return true;
                }
            } catch (IllegalAccessException e) {
                // An IllegalAccessException on one field is logged and the scan moves on to the
                // next field. The method does not throw in this case; that field simply counts as
                // no match.
                WinLog.e(e);
            }
        }

        // This is reached when no declared value equals str, for example a code that has not yet
        // been added to this class.
        return false;
    }
}
