/*
 * Relative web paths and URL fragments for web pages such as wallets, prizes, coupons, prepaid
 * recharge, order logistics and rebates. Callers are expected to join them to a base address. Some
 * values start with a slash and some do not, so the joining code must handle both forms to avoid a
 * missing or doubled separator.
 */
package zct.hsgd.winbase.constant;

public class WinWebAddressConstant {

    //hommMoney接口
    public static final String HUIMONEYURL = "goldStore/homePage/index.html";

    //首页t0钱包
    public static final String LLKAMYJACKPOT_URL = "/h5Servlet.servlet?type=busWalletList";
    //首页tv预期钱包
    public static final String TVKAMYBONUS_URL = "/h5Servlet.servlet?type=busExpectedList";
    /**
     * The value ends with "orgId=", so a caller appends the organisation id directly. For example,
     * appending "123" gives "...supplyDetail&orgId=123".
     */
    public static final String SUPPLYERWAP="/supplyerwap.do?method=supplyDetail&orgId=";
    //我的奖品
    public static final String MYWINURL = "/crm/crmShakeNewWinningDetailAction.do?method=myPrize";
    //我的优惠券
    public static final String MYCONPONURL="/crm/winretaildealer/myCash.do?method=mainMyCoupon";
    //预充值
    public static final String WALLETRECHARGE_cancelRefund = "partner_precharge/#/cancelRefund"; //撤销退款
    /**
     * These recharge paths differ only in the part after "#/". That part is a fragment route, so
     * it is never sent to the server and is resolved by the page itself.
     */
    public static final String WALLETRECHARGE_charge = "partner_precharge/#/charge"; //充值
    public static final String WALLETRECHARGE_chargeBankInfo = "partner_precharge/#/chargeBankInfo"; //银行信息
    public static final String WALLETRECHARGE_chargeNotify = "partner_precharge/#/chargeNotify"; //充值提醒
    public static final String WALLETRECHARGE_chargeOrder = "partner_precharge/#/chargeOrder"; //充值记录
    public static final String WALLETRECHARGE_chargeSuccess = "partner_precharge/#/chargeSuccess"; //充值成功信息
    public static final String WALLETRECHARGE_refundInstructions = "partner_precharge/#/refundInstructions"; //退款说明
    public static final String WALLETRECHARGE_refundsuccess = "partner_precharge/#/refundsuccess"; //退款成功
    //订单物流异常推送标识
    public static final String HPH_ORDER_SHOW_LOGISTICS_URL = "hph_hui_fang/index.html#/checkExpress";
    public static final String HPH_ORDER_SHOW_ABNORMAL_URL = "hph_hui_fang/index.html#/abnormalAppeal";

    //dealer同意cod协议
    public static final String DEALER_AGREE_COD_AGREEMENT = "/dealer/contract.html";
    //onlinemoney、返利管理、返利查询
    public static final String MY_REBATE = "/rebate/index.html";

    /**
     * The value ends with "?", so a caller appends query parameters straight after it, such as
     * "page/hdh/h5/index?a=1", with no extra separator.
     */
    public static final String MYINFO_PREPAY = "page/hdh/h5/index?";
    /**
     * The value ends with "type=", so the caller has to append a type value. Without one, the
     * query carries an empty type.
     */
    public static final String SR_VIEW_INCOME = "sr_home_page/index.html?type=";
}
