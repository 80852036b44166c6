/*
 * A Parcelable order record for the 731 protocol that can be filled in two ways. The JSONObject
 * constructor reads a server order object key by key, using opt reads with defaults, and builds
 * the product, coupon and promotion lists only from non-empty arrays. The Parcel constructor and
 * writeToParcel move the same fields between processes, so both must list the fields in exactly
 * the same order and with the same types. mResult, mPayType and mOrderInfoNo are set by neither
 * constructor, only through their setters, and the constants give the string and int codes that
 * several fields take.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.Coupon;
import zct.hsgd.component.protocol.datamodle.PromotionProduct;

public class M731Response implements Parcelable {

    public static final int REVIEW_STATUS = 0;
    /**
     * Codes for mUpdateStatus; because the JSON constructor reads updateStatus with optInt and no
     * default, a missing key yields 0, which equals UPDATE_STATE_NONE.
     */
    public static final int UPDATE_STATE_NONE = 0;
    public static final int UPDATE_STATE_MODIFY = 1;

    /**
     * 货到付款POS刷卡
     */
    public static final String PAY_MODE_OFFLINE = "1";
    /**
     * 网上在线支付
     */
    public static final String PAY_MODE_ONLINE = "2";

    /**
     * 货到刷卡_MPOS
     */
    public static final String PAY_MODE_MPOS = "3";
    /**
     * 货到付款_微盟
     */
    public static final String PAY_MODE_WM = "4";
    /**
     * 未知
     */
    public static final String PAY_MODE_UNKNOWN = "5";

    /**
     * 转账汇款支付
     */
    public static final String PAY_MODE_TRANSFER = "16";

    /**
     * 拉卡拉SDK在线支付
     */
    public static final String PAY_MODE_LAKALA_SDK = "10";
    /**
     * 货到付款_拉卡拉微盟
     */
    public static final String PAY_MODE_LAKALA_WM = "11";

    /**
     * 货到刷卡_拉卡拉Mpos
     */
    public static final String PAY_MODE_LAKALA_MPOS = "12";
    /**
     * 支付宝扫码支付
     */
    public static final String PAY_MODE_SCODE_ALIPAY = "13";

    /**
     * 支付宝支付
     */
    public static final String PAY_MODE_ALIPAY = "14";

    /**
     * 货到自主支付
     */
    public static final String PAY_MODE_AUTONOMY = "15";

    /**
     * 拉卡拉支付宝扫码支付
     */
    public static final String PAY_MODE_LAKALA_ALIPAY = "22";

    /**
     * 微信支付
     */
    public static final String PAY_MODE_WX = "21";

    /**
     * 大额银联支付
     */
    public static final String PAY_MODE_BIG_UNIONPAY = "25";

    /**
     * 银联支付
     */
    public static final String PAY_MODE_UNIONPAY = "26";

    /**
     * 会钱包支付
     */
    public static final String PAY_MODE_HUIQIANBAO = "31";

    /**
     * 平安付
     */
    public static final String PAY_MODE_PINGAN = "32";

    /**
     * 汇平台：新的微信支付
     */
    public static final String PAY_MODE_NEW_WX = "41";
    /**
     * 汇平台iOS的新微信支付
     */
    public static final String PAY_MODE_NEW_WX_IOS = "46";
    /**
     * 快捷支付
     */
    public static final String PAY_MODE_LKL = "42";

    /**
     * 支付方式为余额
     */
    public static final String PAY_MODE_BALANCE = "36";
    /**
     * 全额支付
     */
    public static final String PAY_MODE_PAYOFF = "37";

    // 账户余额支付
    public static final String PAY_MODE_ACCOUNT_YUE = "50";

    public static final String PAY_MODE_PC_BIG_MONEY = "43"; // 大额转账支付

	/*
     * 预充值支付
	 */
    public static final String PAY_MODE_PRE_RECHARGE = "52";

    /**
     * 现在支付
     */
    public static final String PAY_NOW = "10";

    /**
     * Plain int flags; note that mMortgageFlag itself is kept as a String, so comparing it against
     * these needs a conversion.
     */
    public static final int IS_MORTGAGE_ORDER = 1;
    public static final int NOT_MORTGAGE_ORDER = 0;

    /**
     * When the payDiscountType key is absent the field holds -1, which matches neither of these
     * two codes.
     */
    public static final int PAY_FREE = 2;
    public static final int PAY_DISCOUNT = 1;

    /**
     * Set only through setResult; neither constructor reads it and writeToParcel does not write
     * it.
     */
    public String mResult;

    /**
     * Set through setOptPayType and read through getPayType; neither constructor fills it.
     */
    public String mPayType;

    // 满送商品
    public static final String ORDER_SOUCE_PROMOTION = "001";

    /**
     * orderSource is read with optString, so a missing key gives an empty string that equals none
     * of these source codes.
     */
    public static final String ORDER_SOURCE_HDH = "hdh001";
    public static final String ORDER_SOURCE_HPH = "hph002";
    public static final String ORDER_SOURCE_HPH_REPLENISHMENT = "hph001";// 补货订单编号
    public static final String ORDER_SOURCE_THD = "HDHTHD";

    /**
     * getCanOrderEdit returns 0 when canOrderEdit is missing from the JSON, which equals
     * ORDER_PERMISSION_UNEDITABLE.
     */
    public static final int ORDER_PERMISSION_UNEDITABLE = 0;
    public static final int ORDER_PERMISSION_EDITABLE = 1;

    /**
     * A string code, compared as text; isDisEdit is an empty string when the key is missing, so it
     * does not equal this.
     */
    public static final String IS_DIS_EDIT = "1";

    // 订单有备注
    public static final String REMARK_YES = "1";

    /**
     * Stays null, not an empty list, when the JSON array is missing or has no elements, so callers
     * must check for null before iterating.
     */
    public List<Coupon> coupons;
    /**
     * Same null rule as coupons: only a non-empty products array creates the list.
     */
    public List<Product731> products;
    /**
     * Read from the lowercase key createtime; 0 when the key is absent. Distinct from mCreated,
     * which comes from the key created.
     */
    public long createTime;
    public String invoiceContent;
    public String invoiceTitle;
    public String orderNo;
    /**
     * Read from totalprice with a default of 0, so a missing key and a real zero look the same.
     */
    public double totalPrice;// 总价（折扣前的）
    public double realTotalPrice;// 实际总价
    /**
     * The default of "1" only survives the no-argument constructor; the JSON constructor replaces
     * it with optString, which gives an empty string when payinfo is missing.
     */
    public String payInfo = "1";
    public String receiverAdrs;
    public String receiverId;
    public String receiverPhone;
    public String shipInfo;
    public String soid;
    /**
     * Both status and subStatus default to -1 when their keys are absent, so -1 marks a missing
     * value rather than a real state.
     */
    public int status;
    public int subStatus;
    public String pstOrderStatus;
    /**
     * Defaults to 1 when isDeliverEditable is missing, unlike most int fields, which default to 0
     * or -1.
     */
    public int isDeliverEditable;
    /**
     * Both Member731 fields stay null unless the JSON holds an object under dealer or saler;
     * optJSONObject also returns null for a non-object value.
     */
    public Member731 dealer;
    public Member731 saler;
    public String deliverDate;
    public String deliverMan;
    public String deliverMobile;
    public long endDate;
    public String arrivalDate;
    public String inviter;
    public String remark;
    public String reviewed;
    public String defaultDeliverMan;
    public String updated;
    public double payOccurrenceDiscount;
    public int onlinePayStatus;
    public String orderVersion;
    public int payDiscountType;
    public String orderSource;
    public String orderImage;
    public double discount18;
    public String giftId;
    public int payMethods;
    public double payDiscount;
    /**
     * Defaults to -1 when reviewStatus is missing, so an absent value never equals REVIEW_STATUS
     * (0).
     */
    public int reviewStatus;
    /**
     * Falls back to "0" rather than an empty string when orderForStoreStatus is missing.
     */
    public String orderForStoreStatus;
    public String isDisEdit;
    public String promotionProdTotal;
    public String rebateMoney;
    /**
     * Each element is read with JSONArray.getString and handed to PromotionProduct as text; for an
     * object element that text is the object's JSON.
     */
    public List<PromotionProduct> promotionProdList;
    public String photoUrl;
    public String photoStatus;
    public String auditOpinion;
    private int mCanOrderEdit;
    private int mUpdateStatus;
    private String mValueText;
    private String mOrderItemUpdatedBy;
    private String mOrderItemUpdated;
    public String mPst;
    public String mOrderRole;
    /**
     * Filled from the JSON key voucher, not from a key with the field's own name.
     */
    public String mOrderCertificate;
    /**
     * Kept as an int; isOffline treats only 1 as true, and setOffline stores 1 or 0.
     */
    private int mOffline;
    /**
     * isOrderCanCancel returns false only when this is exactly "1"; null, an empty string or any
     * other value mean the order can be cancelled. mAgainOrder follows the same rule in
     * isOrderCanAgain.
     */
    private String mCancelOrder;
    private String mAgainOrder;
    /**
     * Filled from the JSON key mortgageAmount.
     */
    private String mReturnMoney;       // 返利押金支付的金额
    public String mMortgageFlag;      // 是否是返利押金
    /**
     * Filled from mortgageNo and exposed through getMortgageNo.
     */
    public String mMortgageNoy;    // 返利押金对应的单
    /**
     * Not read from JSON; it is set only through setReturnOrderState and carried through the
     * Parcel.
     */
    private String mReturnOrderState;  // 是否为退货完成(1是，其他否)
    private String mPromotionTotal;    // 获得促销商品
    public String mLongTailFlag;        //  判断是否是长尾商品
    private String mSubmitShipGoodsDate;//  供应商发货时间
    private String mScanH5Address; // 扫码激活地址
    public String mDiscussH5Address;   // 讨论区地址
    public String mLongTailFreight;    // 邮费
    public String mMoqAdditionalCharge; // 混批运费使用
    public String mPrintDate;
    /**
     * Filled from the JSON key submitDate.
     */
    public String mConfirmTime;
    public String mExpectedDeliveryTime;
    public String mPartCancel;
    public String mSkutotalQty;
    public String mScanTotalQty;
    public String mOrderCategory;
    public String mLogisticsH5Address;
    public String mEnableReceived;
    /**
     * Filled from refundprice with a default of 0.
     */
    public double mRefund;
    /**
     * Set only through setOrderInfoNo; neither constructor reads it and writeToParcel does not
     * write it.
     */
    private String mOrderInfoNo;
    public long mPartRefundDate;
    public long mTpConfirmTime;
    /**
     * Read with optLong from created, so a missing key gives 0.
     */
    public long mCreated;
    public String mCancelType;
    public double rebateAmount;
    public String mTransportTypeName;    // 配送类型名称
    public String mFreight;	   // 配送费用

    public String mSelfTakeCode;        // 自提码
    public String mIsShowLogistics;     // 是否显示查看物流
	public String mPdfUrl;
    public String mOrderSort;
    /**
     * Filled from the JSON key noStandLogisticsFlag.
     */
    public String mFeibiaowl;
	
    // 订单款型数、下单总件数
    public String productKindCount;
    public String productTotalCount;
    
    /**
     * Filled only by the JSON constructor from sourceDealerId; writeToParcel does not write it.
     */
    public String mSourceDealerId;
    /**
     * Leaves every field at its Java default except payInfo, which starts as "1"; all three lists
     * stay null.
     */
    public M731Response() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in one method without the other shifts every later read onto the wrong
     * bytes.
     */
    public M731Response(Parcel parcel) {
        // readArrayList uses the given class loader to rebuild the elements, and returns null for
        // a list that was written as null.
        coupons = parcel.readArrayList(Coupon.class.getClassLoader());
        products = parcel.readArrayList(Product731.class.getClassLoader());
        createTime = parcel.readLong();
        invoiceContent = parcel.readString();
        invoiceTitle = parcel.readString();
        orderNo = parcel.readString();
        totalPrice = parcel.readDouble();
        realTotalPrice = parcel.readDouble();
        payInfo = parcel.readString();
        receiverAdrs = parcel.readString();
        receiverId = parcel.readString();
        receiverPhone = parcel.readString();
        shipInfo = parcel.readString();
        soid = parcel.readString();
        status = parcel.readInt();
        subStatus = parcel.readInt();
        pstOrderStatus = parcel.readString();
        isDeliverEditable = parcel.readInt();
        // Uses Member731's class loader to rebuild the nested Parcelable; a null written by
        // writeParcelable comes back as null.
        dealer = parcel.readParcelable(Member731.class.getClassLoader());
        saler = parcel.readParcelable(Member731.class.getClassLoader());
        deliverDate = parcel.readString();
        deliverMan = parcel.readString();
        deliverMobile = parcel.readString();
        endDate = parcel.readLong();
        arrivalDate = parcel.readString();
        inviter = parcel.readString();
        remark = parcel.readString();
        reviewed = parcel.readString();
        defaultDeliverMan = parcel.readString();
        updated = parcel.readString();
        payOccurrenceDiscount = parcel.readDouble();
        onlinePayStatus = parcel.readInt();
        orderVersion = parcel.readString();
        payDiscountType = parcel.readInt();
        orderSource = parcel.readString();
        orderImage = parcel.readString();
        discount18 = parcel.readDouble();
        giftId = parcel.readString();
        payMethods = parcel.readInt();
        payDiscount = parcel.readDouble();
        reviewStatus = parcel.readInt();
        orderForStoreStatus = parcel.readString();
        isDisEdit = parcel.readString();
        promotionProdTotal = parcel.readString();
        rebateMoney = parcel.readString();
        promotionProdList = parcel.readArrayList(PromotionProduct.class
                .getClassLoader());
        photoUrl = parcel.readString();
        photoStatus = parcel.readString();
        auditOpinion = parcel.readString();
        // The private fields follow the public ones here in the same position they hold in
        // writeToParcel.
        mCanOrderEdit = parcel.readInt();
        mUpdateStatus = parcel.readInt();
        mValueText = parcel.readString();
        mOrderItemUpdatedBy = parcel.readString();
        mOrderItemUpdated = parcel.readString();
        mPst = parcel.readString();
        mOrderRole = parcel.readString();
        mOrderCertificate = parcel.readString();
        mOffline = parcel.readInt();
        mCancelOrder = parcel.readString();
        mAgainOrder = parcel.readString();
        mReturnMoney = parcel.readString();
        mMortgageFlag = parcel.readString();
        mMortgageNoy = parcel.readString();
        mReturnOrderState = parcel.readString();
        mPromotionTotal = parcel.readString();
        mLongTailFlag = parcel.readString();
        mSubmitShipGoodsDate = parcel.readString();
        mScanH5Address = parcel.readString();
        mDiscussH5Address = parcel.readString();
        mLongTailFreight = parcel.readString();
        mMoqAdditionalCharge = parcel.readString();
        mPrintDate = parcel.readString();
        mConfirmTime = parcel.readString();
        mExpectedDeliveryTime = parcel.readString();
        mPartCancel = parcel.readString();
        mSkutotalQty = parcel.readString();
        mScanTotalQty = parcel.readString();
        mOrderCategory = parcel.readString();
        mLogisticsH5Address = parcel.readString();
        mEnableReceived = parcel.readString();
        // mRefund is a double, followed by three longs, matching the writeDouble and writeLong
        // calls in writeToParcel.
        mRefund = parcel.readDouble();
        mPartRefundDate = parcel.readLong();
        mTpConfirmTime = parcel.readLong();
        mCreated = parcel.readLong();
        mCancelType = parcel.readString();
        rebateAmount = parcel.readDouble();
        mTransportTypeName = parcel.readString();
        mFreight = parcel.readString();
        mSelfTakeCode = parcel.readString();
        mIsShowLogistics = parcel.readString();
		mPdfUrl = parcel.readString();
        mOrderSort = parcel.readString();
        mFeibiaowl = parcel.readString();
        productKindCount = parcel.readString();
        productTotalCount = parcel.readString();
    }

    /**
     * Every scalar read uses an opt method: a missing string becomes an empty string, a missing
     * int or long becomes 0 unless a default is given, and a missing double gets the stated
     * default. Only getJSONObject in the coupons loop and getString in the promotion loop can
     * throw JSONException.
     */
    public M731Response(JSONObject json) throws JSONException {
        createTime = json.optLong("createtime");
        endDate = json.optLong("endDate");
        defaultDeliverMan = json.optString("defaultDeliverMan");
        deliverDate = json.optString("deliverDate");
        deliverMan = json.optString("deliverMan");
        deliverMobile = json.optString("deliverMobile");
        arrivalDate = json.optString("arrivalDate");
        invoiceContent = json.optString("invoicecontent");
        invoiceTitle = json.optString("invoicetitle");
        orderNo = json.optString("orderNo");
        // optDouble also accepts numeric text, so {"othertotalprice":"12.5"} gives 12.5, while a
        // missing or non-numeric value gives 0.
        realTotalPrice = json.optDouble("othertotalprice", 0);
        rebateAmount = json.optDouble("rebateAmount", 0);
        payInfo = json.optString("payinfo");
        receiverAdrs = json.optString("receiveaddress");
        receiverId = json.optString("receiveid");
        receiverPhone = json.optString("receivephone");
        shipInfo = json.optString("shipinfo");
        soid = json.optString("soid");
        // The -1 defaults here and on the other status-like ints keep "missing" apart from a real
        // 0.
        status = json.optInt("status", -1);
        subStatus = json.optInt("substatus", -1);
        pstOrderStatus = json.optString("pstOrderStatus");
        isDeliverEditable = json.optInt("isDeliverEditable", 1);
        totalPrice = json.optDouble("totalprice", 0);
        inviter = json.optString("inviter");
        remark = json.optString("remark");
        reviewed = json.optString("reviewed");
        payOccurrenceDiscount = json.optDouble("payOccurrenceDiscount", 0);
        onlinePayStatus = json.optInt("onlinePayStatus", -1);
        orderVersion = json.optString("orderVersion");
        payDiscountType = json.optInt("payDiscountType", -1);
        orderSource = json.optString("orderSource");
        orderImage = json.optString("orderImage");
        discount18 = json.optDouble("discount18", 0);
        giftId = json.optString("giftId");
        payMethods = json.optInt("payMethods", -1);
        payDiscount = json.optDouble("payDiscount", 0);
        reviewStatus = json.optInt("reviewStatus", -1);
        orderForStoreStatus = json.optString("orderForStoreStatus", "0");
        isDisEdit = json.optString("isDisEdit");
        photoUrl = json.optString("photoUrl");
        photoStatus = json.optString("photoStatus");
        auditOpinion = json.optString("auditOpinion");
        // optInt with no default returns 0 for a missing or non-numeric value.
        mCanOrderEdit = json.optInt("canOrderEdit");
        mUpdateStatus = json.optInt("updateStatus");
        mValueText = json.optString("valueText");
        mOrderItemUpdatedBy = json.optString("orderItemUpdatedBy");
        mOrderItemUpdated = json.optString("orderItemUpdated");
        mPst = json.optString("pst");
        mOrderRole = json.optString("orderRole");
        mOrderCertificate = json.optString("voucher");
        mOffline = json.optInt("offline");
        mCancelOrder = json.optString("cancelOrder");
        mAgainOrder = json.optString("againOrder");
        mReturnMoney = json.optString("mortgageAmount");
        mMortgageNoy = json.optString("mortgageNo");
        mMortgageFlag = json.optString("mortgageFlag");
        mPromotionTotal = json.optString("promotionTotal");
        mSubmitShipGoodsDate = json.optString("submitShipGoodsDate");
        mScanH5Address = json.optString("scanH5Address");
        mLongTailFlag = json.optString("longTailFlag");
        mSourceDealerId = json.optString("sourceDealerId");
        mDiscussH5Address = json.optString("discussH5Address");
        mLongTailFreight = json.optString("longTailFreight");
        mMoqAdditionalCharge = json.optString("moqAdditionalCharge");
        mPrintDate = json.optString("printDate");
        mConfirmTime = json.optString("submitDate");
        mExpectedDeliveryTime = json.optString("expectedDeliveryTime");
        mPartCancel = json.optString("partCancel");
        mSkutotalQty = json.optString("skuTotalQty");
        mScanTotalQty = json.optString("scanTotalQty");
        // The nested object is only parsed when present; otherwise dealer keeps its null default.
        JSONObject dealerJsonObj = json.optJSONObject("dealer");
        if (dealerJsonObj != null)
            dealer = new Member731(dealerJsonObj);

        JSONObject salerJsonObj = json.optJSONObject("saler");
        if (salerJsonObj != null)
            saler = new Member731(salerJsonObj);

        // The length check means an empty array leaves products null instead of creating an empty
        // list. Each element comes from optJSONObject, which yields null for a non-object element,
        // and is passed to Product731 as is.
        JSONArray productJsonArr = json.optJSONArray("products");
        if (productJsonArr != null && productJsonArr.length() > 0) {
            products = new ArrayList<Product731>();
            for (int i = 0; i < productJsonArr.length(); i++)
                products.add(new Product731(productJsonArr.optJSONObject(i)));
        }

        // Each coupon object is turned back into JSON text with toString and handed to Coupon's
        // String constructor; getJSONObject throws if an element is not an object, which aborts
        // the whole constructor.
        JSONArray couponsJsonArr = json.optJSONArray("coupons");
        if (couponsJsonArr != null && couponsJsonArr.length() > 0) {
            coupons = new ArrayList<Coupon>();
            for (int i = 0; i < couponsJsonArr.length(); i++) {
                coupons.add(new Coupon(couponsJsonArr.getJSONObject(i)
                        .toString()));
            }
        }

        updated = json.optString("updated");

        // getString turns each element into text, so both plain strings and object elements reach
        // PromotionProduct as a String.
        JSONArray promotionJsonArr = json.optJSONArray("promotionProductList");
        if (promotionJsonArr != null && promotionJsonArr.length() > 0) {
            promotionProdList = new ArrayList<PromotionProduct>();
            for (int i = 0; i < promotionJsonArr.length(); i++) {
                PromotionProduct promotionProduct = new PromotionProduct(promotionJsonArr
                        .getString(i));
                promotionProdList.add(promotionProduct);
            }
        }
        promotionProdTotal = json.optString("promotionProductTotal");
        rebateMoney = json.optString("rebateMoney");

        mOrderCategory = json.optString("orderCategory");
        mLogisticsH5Address = json.optString("logisticsH5Address");
        mEnableReceived = json.optString("enableReceived");

        // The refund amount comes from refundprice; mPartRefundDate, mTpConfirmTime and mCreated
        // below default to 0 when their keys are absent.
        mRefund = json.optDouble("refundprice", 0);
        mPartRefundDate = json.optLong("partRefundDate");
        mTpConfirmTime = json.optLong("tpConfirmTime");
        mCreated = json.optLong("created");
        mCancelType = json.optString("cancelType");

        mTransportTypeName = json.optString("transportTypeName");
        mFreight = json.optString("freight");
        mSelfTakeCode = json.optString("selfTakeCode");
        mIsShowLogistics = json.optString("isShowLogistics");
		mPdfUrl = json.optString("pdfUrl");
        mOrderSort = json.optString("orderSort");
        // The value under noStandLogisticsFlag is stored in mFeibiaowl.
        mFeibiaowl = json.optString("noStandLogisticsFlag");
        productKindCount = json.optString("productKindCount");
        productTotalCount = json.optString("productTotalCount");
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }

    public String getPayType() {
        return mPayType;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * The setter that pairs with getPayType; it writes mPayType, which neither constructor sets.
     */
    public void setOptPayType(String payType) {
        mPayType = payType;
    }

    public int getCanOrderEdit() {
        return mCanOrderEdit;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getReturnMoney() {
        return mReturnMoney;
    }

    public String getPromotionTotal() {
        return mPromotionTotal;
    }

    public double getRealTotalPrice() {
        return realTotalPrice;
    }

    public double getPayOccurrenceDiscount() {
        return payOccurrenceDiscount;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back; the two methods must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeList hands each element to Parcel.writeValue, so every element must be a type
        // Parcel supports, such as a Parcelable, or the write throws; a null list is written as a
        // null marker.
        out.writeList(coupons);
        out.writeList(products);
        out.writeLong(createTime);
        out.writeString(invoiceContent);
        out.writeString(invoiceTitle);
        out.writeString(orderNo);
        out.writeDouble(totalPrice);
        out.writeDouble(realTotalPrice);
        out.writeString(payInfo);
        out.writeString(receiverAdrs);
        out.writeString(receiverId);
        out.writeString(receiverPhone);
        out.writeString(shipInfo);
        out.writeString(soid);
        out.writeInt(status);
        out.writeInt(subStatus);
        out.writeString(pstOrderStatus);
        out.writeInt(isDeliverEditable);
        // Flags of 0 are passed for the nested Member731 objects; a null dealer or saler is
        // written as a null marker and read back as null.
        out.writeParcelable(dealer, 0);
        out.writeParcelable(saler, 0);
        out.writeString(deliverDate);
        out.writeString(deliverMan);
        out.writeString(deliverMobile);
        out.writeLong(endDate);
        out.writeString(arrivalDate);
        out.writeString(inviter);
        out.writeString(remark);
        out.writeString(reviewed);
        out.writeString(defaultDeliverMan);
        out.writeString(updated);
        out.writeDouble(payOccurrenceDiscount);
        out.writeInt(onlinePayStatus);
        out.writeString(orderVersion);
        out.writeInt(payDiscountType);
        out.writeString(orderSource);
        out.writeString(orderImage);
        out.writeDouble(discount18);
        out.writeString(giftId);
        out.writeInt(payMethods);
        out.writeDouble(payDiscount);
        out.writeInt(reviewStatus);
        out.writeString(orderForStoreStatus);
        out.writeString(isDisEdit);
        out.writeString(promotionProdTotal);
        out.writeString(rebateMoney);
        out.writeList(promotionProdList);
        out.writeString(photoUrl);
        out.writeString(photoStatus);
        out.writeString(auditOpinion);
        out.writeInt(mCanOrderEdit);
        out.writeInt(mUpdateStatus);
        out.writeString(mValueText);
        out.writeString(mOrderItemUpdatedBy);
        out.writeString(mOrderItemUpdated);
        out.writeString(mPst);
        out.writeString(mOrderRole);
        out.writeString(mOrderCertificate);
        out.writeInt(mOffline);
        out.writeString(mCancelOrder);
        out.writeString(mAgainOrder);
        out.writeString(mReturnMoney);
        out.writeString(mMortgageFlag);
        out.writeString(mMortgageNoy);
        out.writeString(mReturnOrderState);
        out.writeString(mPromotionTotal);
        out.writeString(mLongTailFlag);
        out.writeString(mSubmitShipGoodsDate);
        out.writeString(mScanH5Address);
        out.writeString(mDiscussH5Address);
        out.writeString(mLongTailFreight);
        out.writeString(mMoqAdditionalCharge);
        out.writeString(mPrintDate);
        out.writeString(mConfirmTime);
        out.writeString(mExpectedDeliveryTime);
        out.writeString(mPartCancel);
        out.writeString(mSkutotalQty);
        out.writeString(mScanTotalQty);
        out.writeString(mOrderCategory);
        out.writeString(mLogisticsH5Address);
        out.writeString(mEnableReceived);
        out.writeDouble(mRefund);
        out.writeLong(mPartRefundDate);
        out.writeLong(mTpConfirmTime);
        out.writeLong(mCreated);
        out.writeString(mCancelType);
        out.writeDouble(rebateAmount);
        out.writeString(mTransportTypeName);
        out.writeString(mFreight);
        out.writeString(mSelfTakeCode);
        out.writeString(mIsShowLogistics);
		out.writeString(mPdfUrl);
        out.writeString(mOrderSort);
        out.writeString(mFeibiaowl);
        out.writeString(productKindCount);
        out.writeString(productTotalCount);
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * so that constructor's field order decides the result.
     */
    public static final Parcelable.Creator<M731Response> CREATOR = new Creator<M731Response>() {

        @Override
        public M731Response[] newArray(int size) {
            return new M731Response[size];
        }

        @Override
        public M731Response createFromParcel(Parcel source) {
            return new M731Response(source);
        }
    };

    public String getOrderInfoNo() {
        return mOrderInfoNo;
    }

    public void setOrderInfoNo(String orderInfoNo) {
        mOrderInfoNo = orderInfoNo;
    }

    public int getUpdateStatus() {
        return mUpdateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        mUpdateStatus = updateStatus;
    }

    public String getValueText() {
        return mValueText;
    }

    public void setValueText(String valueText) {
        mValueText = valueText;
    }

    public String getOrderItemUpdatedBy() {
        return mOrderItemUpdatedBy;
    }

    public void setOrderItemUpdatedBy(String orderItemUpdatedBy) {
        mOrderItemUpdatedBy = orderItemUpdatedBy;
    }

    public String getOrderItemUpdated() {
        return mOrderItemUpdated;
    }

    public String getOrderRole() {
        return mOrderRole;
    }

    /**
     * Only the exact value 1 counts as offline; a value of 2 read from JSON would return false.
     */
    public boolean isOffline() {
        return mOffline == 1;
    }

    public void setOffline(boolean isOffline) {
        mOffline = isOffline ? 1 : 0;
    }

    /**
     * TextUtils.equals handles null, so a null mCancelOrder returns true; for example, "1" gives
     * false and "0" gives true.
     */
    public boolean isOrderCanCancel() {
        return !TextUtils.equals(mCancelOrder, "1");
    }

    /**
     * Mirrors isOrderCanCancel: only the value "1" returns false.
     */
    public boolean isOrderCanAgain() {
        return !TextUtils.equals(mAgainOrder, "1");
    }

    /**
     * Returns mMortgageNoy, the value read from the JSON key mortgageNo.
     */
    public String getMortgageNo() {
        return mMortgageNoy;
    }

    public String getMortgageFlag() {
        return mMortgageFlag;
    }

    public void setMortgageFlag(String mortgageFlag) {
        mMortgageFlag = mortgageFlag;
    }

    public String getReturnOrderState() {
        return mReturnOrderState;
    }

    public void setReturnOrderState(String returnOrderState) {
        mReturnOrderState = returnOrderState;
    }

    public String getSubmitShipGoodsDate() {
        return mSubmitShipGoodsDate;
    }

    public void setSubmitShipGoodsDate(String submitShipGoodsDate) {
        mSubmitShipGoodsDate = submitShipGoodsDate;
    }

    public String getScanH5Address() {
        return mScanH5Address;
    }
}
