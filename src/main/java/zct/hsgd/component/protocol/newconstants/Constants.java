/*
 * Collects the request paths for the backend services, each led by a service segment such as
 * api-customer, api-order or api-mybank and ending in the operation name. Nearly all paths are
 * relative and carry no host. The nested ParamsKey class holds request parameter keys, and
 * RequestPath holds more paths together with two absolute hosts that differ only by port.
 * Everything is a compile-time String constant, so the values are inlined into the classes that
 * use them.
 */
package zct.hsgd.component.protocol.newconstants;

public final class Constants {
    /**
     * Each constant joins a service prefix, a path, a numeric segment, a version segment such as
     * v1 and an operation name. Changing any one part points the request at a different endpoint.
     */
    public static final String FIND_ALWAYS_BUY_PRODUCT_LIST = "api-customer/api/srCorrectDetail/11907/v1/findAlwaysBuyProductList";
    public static final String FIND_BANK_BRANCH_LIST = "api-customer/api/bank/security/1612/v1/findBankBranchList";
    public static final String FIND_BANK_INFO_LIST = "api-customer/api/bank/security/1611/v1/findBankInfoList";
    public static final String GET_ACCOUNT_COVERRANGE = "api-customer/api/saler/1114/v1/getAccountCoverRange";
    public static final String GET_BRAND_COMMON_AND_CATELOG_LIST = "api-hxdproduct/api/brandCategory/67100/v1/getBrandCommonListAndBrandCatelogList";
    public static final String GET_BRAND_DETAIL_LIST = "api-hxdproduct/api/brandCategory/67101/v1/getBrandList";
    public static final String GET_BRAND_LIST = "api-hxdproduct/api/saler/brandCategory/67100/v1/getBrandList";
    public static final String GET_COUPON_TIPS = "api-activity/api/dealer/227003/v1/getCouponTips";
    public static final String GET_SR_CORRECT_MY_STORE_DETAIL = "api-customer/api/srCorrectDetail/11906/v1/getSrCorrectMyStoreDetail";
    public static final String MODIFY_LOCATION = "api-customer/api/saler/1115/v1/modifyLocation";
    public static final String POST_CONFIRM_SALESRETURN = "api-order/api/returns/7914/v1/confirmSalesReturn";
    public static final String POST_FIND_DEALER_AND_BRAND = "api-hxdproduct/api/hxdproduct/6755/v1/findDealerMakerAndBrand";
    public static final String POST_GET_DEALER_DRIVER = "api-order/api/returns/7911/v1/findDealerDriverList";
    public static final String POST_JUDGE_ORDERCONTAINS = "api-order/api/returns/7913/v1/judgeOrderContainsReturnOrder";
    /**
     * This constant and the next two share the same path up to v1 and differ only in their last
     * segment.
     */
    public static final String POST_REPORT_INFORMATION = "api-dealer/api/Whitelist/security/1513/v1/updateCrmDealerWhitelistCondition";
    public static final String POST_SMS_CODE_VALIDATE = "api-dealer/api/Whitelist/security/1513/v1/smsCodevalidate";
    public static final String POST_SMS_SEND_MOBILE = "api-dealer/api/Whitelist/security/1513/v1/smsSendMobile";
    public static final String RECEIVE_COUPON = "api-activity/api/dealer/227005/v1/receiveCoupon";
    public static final String RECEIVE_COUPON_LIST = "api-activity/api/dealer/227004/v1/receiveCouponList";
    public static final String URL_AGREE_PROTOCOL = "api-customer/api/customerAgreement/11731/v1/saveCustomerAgreementRecord";
    /**
     * This is the only path in the class that begins with '/'. Code that joins it to a host ending
     * in '/' must handle the doubled separator.
     */
    public static final String UPLOAD_IMG_FORM = "/api-customer/api/agreement/12404/img/v1/picture/savePicture";

    /**
     * These constants use camelCase names, unlike the upper-case ones above, and all of them are
     * under api-mybank. The names are compared nowhere, only the values are sent.
     */
    public static final String checkIsCreateVostro = "api-mybank/api/mybankVostro/777017/v1/checkIsCreateVostro";
    public static final String rechargeDealerVostroList = "api-mybank/api/mybankVostro/777004/v1/vostroList";
    public static final String rechargeFindDetailHead = "api-mybank/api/mybankVostro/777005/v1/findDetailHead";
    public static final String rechargeFindDetail = "api-mybank/api/mybankVostro/777010/v1/findDetail";

    /**
     * The first of these two is under mybankVostro and the second under mybankBalance, so they
     * reach different controllers of the same service.
     */
    public static final String findPayPerStatus = "api-mybank/api/mybankVostro/777021/v1/findPayPerStatus";
    public static final String checkBalancePayStatusByOrderNo = "api-mybank/api/mybankBalance/776007/v1/checkBalancePayStatusByOrderNo";


    /**
     * Holds keys for request parameters rather than paths.
     */
    public static final class ParamsKey {
        public static final String PHONE_KEY="phone";
    }

    /**
     * Holds more relative paths and the two absolute hosts, grouped apart from the top-level
     * constants.
     */
    public static final class RequestPath {
        /**
         * This path ends in '/' rather than an operation name, so as written it forms a prefix and
         * not a complete endpoint.
         */
        public static final String URL_VERIFICATION = "api-user/users/mobile/";
        public static final String URL_SR_HOME_INCOME_INFO = "api-customer/api/sr/11701/v1/getSRRewardInfo";
        public static final String URL_SR_GET_SPECIAL_LIST = "api-dealer/api/specialChannel/1551/v1/findSpecialChannelStoreInfo";
        public static final String URL_SR_NEW_SPECIAL = "api-dealer/api/specialChannel/1552/v1/addSpecialChannelStore";
        public static final String URL_SR_SPECIAL_ORDER_LIST = "api-dealer/api/specialChannel/1553/v1/findSpecialChannelOrderInfo";
        public static final String URL_SR_MAKE_SPECIAL_ORDER = "api-dealer/api/specialChannel/1554/v1/createOfflineOrder";
        /**
         * HOST and HOST4000 are full URLs ending in '/', so a relative path from this class with
         * no leading slash can be appended to either one directly.
         */
        public static final String HOST = "http://203.0.113.10:5000/";
        public static final String HOST4000 = "http://203.0.113.10:4000/";
    }
}
