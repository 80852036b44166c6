/*
 * Holds one parsed order-style response: an address book, coupon, product, dealer, payment,
 * discount, remark, transport, rebate and promotion lists, plus many totals kept as strings and a
 * few as doubles. A caller creates it with the no-argument constructor and then calls instance
 * with the raw JSON text. instance sets only the fields whose keys are present, and it hands each
 * nested object or array element to that model's own instance method or JSON-string constructor.
 * Getters and setters expose the fields afterwards, and getAllPoint sums points over the parsed
 * product list. A JSONException stops parsing at the failing key, so fields read before it stay
 * set and later ones keep their previous values.
 */
package zct.hsgd.component.protocol.datamodle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class M106Respone {
    /**
     * Two getter/setter pairs, getmAddressBook/setmAddressBook and getAddressBook/setAddressBook,
     * read and write this same field.
     */
    private AddressBook mAddressBook;
    /**
     * Declared as ArrayList rather than List, so getCoupons and setCoupons also use the ArrayList
     * type.
     */
    private ArrayList<Coupon> mCoupons;
    private List<ProdInfo> mProdInfos;
    private List<DealerInfo> mDealerinfos;
    private ShipInfo mShipInfo;
    private List<PayInfo> mPayInfos;
    private List<PayDiscounts> mPayDiscountses;
    private PayTypes mPayTypes;
    private List<SalerRemarkInfo> mRemarks;
    /**
     * The price, point and count totals are copied from the JSON as text without numeric parsing,
     * so callers must parse them and handle null when a key was absent.
     */
    private String mTotalProdPrice;
    private String mOrderTotalPoint;
    private String mOrderTotalPrice;
    private String mTotalPrice;
    private String mPromotionProdTotal;
    private String mShipPrice;
    private String mBinding;
    private List<RebateMoney> mRebateMoneyList;
    private List<PromotionProduct> mPromotionProdList;
    private String mSrMobile;
    private String mVoucherBalance;
    private String mMortgageNo;
    private String mMortgageAmount;
    private String mExpectedDeliveryEndTime;
    private String mExpectedDeliveryStartTime;
    private String mSelfTakeCode;
    private String minimumPaymentAmount;
    /**
     * Filled from "transTypeList" with one TransTypeInfo per array element; stays null when the
     * key is absent.
     */
    private List<TransTypeInfo> mTransTypeList;
    private String flvUrgentTransportDesc;
    private String flvTransportDesc;
    private String productKindCount;
    private String productTotalCount;
    private List<PromotionNameList> promotionNameList;

    public AddressBook getmAddressBook() {
        return mAddressBook;
    }

    public void setmAddressBook(AddressBook mAddressBook) {
        this.mAddressBook = mAddressBook;
    }

    public String getProductKindCount() {
        return productKindCount;
    }

    public void setProductKindCount(String productKindCount) {
        this.productKindCount = productKindCount;
    }

    public String getProductTotalCount() {
        return productTotalCount;
    }

    public void setProductTotalCount(String productTotalCount) {
        this.productTotalCount = productTotalCount;
    }

    public List<PromotionNameList> getPromotionNameList() {
        return promotionNameList;
    }

    public void setPromotionNameList(List<PromotionNameList> promotionNameList) {
        this.promotionNameList = promotionNameList;
    }

    /**
     * Leaves every reference field null and every double at 0.0; instance must run before the
     * getters return parsed data.
     */
    public M106Respone() {
    }


    public String getFlvTransportDesc() {
        return flvTransportDesc;
    }

    public void setFlvTransportDesc(String flvTransportDesc) {
        this.flvTransportDesc = flvTransportDesc;
    }

    public String getFlvUrgentTransportDesc() {
        return flvUrgentTransportDesc;
    }

    public void setFlvUrgentTransportDesc(String flvUrgentTransportDesc) {
        this.flvUrgentTransportDesc = flvUrgentTransportDesc;
    }

    public List<TransTypeInfo> getmTransTypeList() {
        return mTransTypeList;
    }

    public void setmTransTypeList(List<TransTypeInfo> mTransTypeList) {
        this.mTransTypeList = mTransTypeList;
    }

    public String getmSelfTakeCode() {
        return mSelfTakeCode;
    }

    public void setmSelfTakeCode(String mSelfTakeCode) {
        this.mSelfTakeCode = mSelfTakeCode;
    }

    public String getMinimumPaymentAmount() {
        return minimumPaymentAmount;
    }

    public void setMinimumPaymentAmount(String minimumPaymentAmount) {
        this.minimumPaymentAmount = minimumPaymentAmount;
    }

    private static final String TAG = M106Respone.class.getSimpleName();
    /**
     * The key tested for the binding value in instance.
     */
    private static final String BINDING = "binding";

    private String mInvoiceSrc;
    /**
     * Filled from "totalGoodsAmount"; mDiscount on the next line comes from "totalDiscountAmount",
     * so these field names do not match their JSON keys.
     */
    private String mOriginalTotalPrice;
    private String mDiscount;
    /**
     * Read with getDouble from "discountYc01Total", and mYc02 from "discountYc02Total"; each stays
     * 0.0 when its key is absent.
     */
    private double mYc01;
    private double mYc02;
    private String mLongtailFlag;
    /**
     * Public and without a getter, so callers read it directly; filled from "orderCategory".
     */
    public String mOrderCategory;
    /**
     * Filled from "longTailFreight" as a double; mSurcharge below comes from
     * "moqAdditionalCharge".
     */
    private double mLongtailFreight;
    private double mSurcharge;

    /**
     * Filled from "rebateStock" with getDouble, which also accepts a numeric string, so "12.5" and
     * 12.5 both give 12.5.
     */
    private double mRebateStock;

    public String getInvoiceSrc() {
        return mInvoiceSrc;
    }

    public double getYc01() {
        return mYc01;
    }

    public double getYc02() {
        return mYc02;
    }

    public String getLongtailFlag() {
        return mLongtailFlag;
    }

    public double getLongtailFreight() {
        return mLongtailFreight;
    }

    public double getSurcharge() {
        return mSurcharge;
    }

    public double getRebateStock() {
        return mRebateStock;
    }

    public String getOriginalTotalPrice() {
        return mOriginalTotalPrice;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public String getVoucherBalance() {
        return mVoucherBalance;
    }

    public void setVoucherBalance(String mVoucherBalance) {
        this.mVoucherBalance = mVoucherBalance;
    }

    /**
     * Returns the class's simple name, "M106Respone".
     */
    public static String getTag() {
        return TAG;
    }

    public AddressBook getAddressBook() {
        return mAddressBook;
    }

    public void setAddressBook(AddressBook mAddressBook) {
        this.mAddressBook = mAddressBook;
    }

    public ArrayList<Coupon> getCoupons() {
        return mCoupons;
    }

    public void setCoupons(ArrayList<Coupon> mCoupons) {
        this.mCoupons = mCoupons;
    }

    public List<ProdInfo> getProdInfos() {
        return mProdInfos;
    }

    public void setProdInfos(List<ProdInfo> mProdInfos) {
        this.mProdInfos = mProdInfos;
    }

    public List<DealerInfo> getDealerinfos() {
        return mDealerinfos;
    }

    public void setDealerinfos(List<DealerInfo> mDealerinfos) {
        this.mDealerinfos = mDealerinfos;
    }

    public ShipInfo getShipInfo() {
        return mShipInfo;
    }

    public void setShipInfo(ShipInfo mShipInfo) {
        this.mShipInfo = mShipInfo;
    }

    public List<PayInfo> getPayInfos() {
        return mPayInfos;
    }

    public void setPayInfos(List<PayInfo> mPayInfos) {
        this.mPayInfos = mPayInfos;
    }

    public String getTotalProdPrice() {
        return mTotalProdPrice;
    }

    public void setTotalProdPrice(String mTotalProdPrice) {
        this.mTotalProdPrice = mTotalProdPrice;
    }

    public String getOrderTotalPoint() {
        return mOrderTotalPoint;
    }

    public void setOrderTotalPoint(String mOrderTotalPoint) {
        this.mOrderTotalPoint = mOrderTotalPoint;
    }

    public String getOrderTotalPrice() {
        return mOrderTotalPrice;
    }

    public void setOrderTotalPrice(String mOrderTotalPrice) {
        this.mOrderTotalPrice = mOrderTotalPrice;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(String mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    public String getShipPrice() {
        return mShipPrice;
    }

    public void setShipPrice(String mShipPrice) {
        this.mShipPrice = mShipPrice;
    }

    public List<PayDiscounts> getPayDiscountses() {
        return mPayDiscountses;
    }

    public void setPayDiscountses(List<PayDiscounts> mPayDiscountses) {
        this.mPayDiscountses = mPayDiscountses;
    }

    public PayTypes getPayTypes() {
        return mPayTypes;
    }

    public void setPayTypes(PayTypes mPayTypes) {
        this.mPayTypes = mPayTypes;
    }

    public List<SalerRemarkInfo> getRemarks() {
        return mRemarks;
    }

    public void setRemarks(List<SalerRemarkInfo> mRemarks) {
        this.mRemarks = mRemarks;
    }


    /**
     * Adds getPoint() over every parsed product. A null list or an empty list gives 0, and
     * products with points 10, 0 and 5 give 15.
     */
    public int getAllPoint() {
        int allpoint = 0;
        if (mProdInfos == null) {
            return allpoint;
        }
        for (Iterator i = mProdInfos
                .iterator(); i.hasNext(); ) {
            ProdInfo tmp = (ProdInfo) i.next();
            allpoint += tmp.getPoint();
        }
        return allpoint;

    }

    public String getBinding() {
        return mBinding;
    }

    public void setBinding(String mBinding) {
        this.mBinding = mBinding;
    }

    public String getPromotionProdTotal() {
        return mPromotionProdTotal;
    }

    public void setPromotionProdTotal(String mPromotionProdTotal) {
        this.mPromotionProdTotal = mPromotionProdTotal;
    }

    public List<RebateMoney> getRebateMoneyList() {
        return mRebateMoneyList;
    }

    public void setRebateMoneyList(List<RebateMoney> mRebateMoneyList) {
        this.mRebateMoneyList = mRebateMoneyList;
    }

    public List<PromotionProduct> getPromotionProdList() {
        return mPromotionProdList;
    }

    public void setPromotionProdList(List<PromotionProduct> mPromotionProdList) {
        this.mPromotionProdList = mPromotionProdList;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public void setSrMobile(String mSrMobile) {
        this.mSrMobile = mSrMobile;
    }

    /**
     * Fills this object in place from JSON text. A second call replaces only the fields whose keys
     * appear again, and each list that is present is rebuilt from scratch, not merged.
     */
    public void instance(String json) {
        try {
            // Text that is not a JSON object throws here and goes to the outer catch, so no field
            // changes.
            JSONObject mJsonObject = new JSONObject(json);
            // Each key is read in order inside one try, so the first bad value skips every key
            // after it. Moving a key earlier or later changes what survives a partial failure.
            try {
                if (mJsonObject.has("addressBook")) {
                    // The AddressBook is assigned before its nested parse, so the field is
                    // non-null even if that nested data is bad.
                    mAddressBook = new AddressBook();
                    mAddressBook.instance((mJsonObject.getString("addressBook")));
                }

                if (mJsonObject.has("coupons")) {
                    mCoupons = new ArrayList<Coupon>();
                    // The value is fetched as text and parsed again as an array. Text that is not
                    // an array, for example "coupons":"", throws and leaves mCoupons as an empty
                    // list and all later keys unread.
                    JSONArray localCoupons = new JSONArray(
                            (mJsonObject.getString("coupons")));

                    for (int i = 0; i < localCoupons.length(); ++i) {
                        Coupon tmpInfo = new Coupon(localCoupons.getString(i));
                        mCoupons.add(tmpInfo);
                    }
                }
                if (mJsonObject.has("products")) {
                    // This list is the one getAllPoint walks.
                    mProdInfos = new ArrayList<ProdInfo>();
                    JSONArray localProds = new JSONArray(
                            (mJsonObject.getString("products")));

                    for (int i = 0; i < localProds.length(); ++i) {
                        ProdInfo tmpInfo = new ProdInfo();
                        tmpInfo.instance(localProds.getString(i));
                        mProdInfos.add(tmpInfo);

                    }
                }

                if (mJsonObject.has("dealerinfo")) {
                    mDealerinfos = new ArrayList<DealerInfo>();
                    JSONArray localDealers = new JSONArray(
                            (mJsonObject.getString("dealerinfo")));

                    for (int i = 0; i < localDealers.length(); ++i) {
                        DealerInfo tmpInfo = new DealerInfo();
                        tmpInfo.instance((localDealers.getString(i)));
                        mDealerinfos.add(tmpInfo);

                    }
                }
                if (mJsonObject.has("shipInfo")) {
                    // A ShipInfo is created whenever the key exists, but its nested parse runs
                    // only for non-empty text, so "shipInfo":"" gives an empty ShipInfo rather
                    // than null.
                    mShipInfo = new ShipInfo();
                    String shipInfo = mJsonObject.getString("shipInfo");
                    if (!TextUtils.isEmpty(shipInfo)) {
                        mShipInfo.instance(shipInfo);
                    }
                }
                if (mJsonObject.has("shipPrice")) {
                    mShipPrice = mJsonObject.getString("shipPrice");
                }

                if (mJsonObject.has("minimumPaymentAmount")) {
                    minimumPaymentAmount = mJsonObject.getString("minimumPaymentAmount");
                }

                if (mJsonObject.has("selfTakeCode")) {
                    mSelfTakeCode = mJsonObject.getString("selfTakeCode");
                }

                //获取配送类型
                if (mJsonObject.has("transTypeList")) {
                    mTransTypeList = new ArrayList<TransTypeInfo>();
                    // The same fetch-as-text-then-reparse pattern as the other arrays, with one
                    // TransTypeInfo built per element.
                    JSONArray transTypes = new JSONArray((mJsonObject.getString("transTypeList")));

                    for (int i = 0; i < transTypes.length(); ++i) {
                        TransTypeInfo tmpInfo = new TransTypeInfo();
                        tmpInfo.instance((transTypes.getString(i)));
                        mTransTypeList.add(tmpInfo);

                    }
                }

                if (mJsonObject.has("flvTransportDesc")) {
                    // optString cannot fail here because has() was already checked, so these two
                    // descriptions never abort the remaining keys.
                    flvTransportDesc = mJsonObject.optString("flvTransportDesc");
                }

                if (mJsonObject.has("flvUrgentTransportDesc")) {
                    flvUrgentTransportDesc = mJsonObject.optString("flvUrgentTransportDesc");
                }



                if (mJsonObject.has("payInfo")) {
                    // Each payInfo element's text goes to PayInfo.instance; the list is replaced
                    // even when the array is empty.
                    mPayInfos = new ArrayList<PayInfo>();
                    JSONArray localPays = new JSONArray(
                            (mJsonObject.getString("payInfo")));

                    for (int i = 0; i < localPays.length(); ++i) {
                        PayInfo tmpInfo = new PayInfo();
                        tmpInfo.instance(localPays.getString(i));
                        mPayInfos.add(tmpInfo);

                    }
                }

                if (mJsonObject.has("payDiscounts")) {
                    mPayDiscountses = new ArrayList<PayDiscounts>();
                    JSONArray payDiscount = new JSONArray(
                            (mJsonObject.getString("payDiscounts")));

                    for (int i = 0; i < payDiscount.length(); ++i) {
                        // PayDiscounts, like Coupon, SalerRemarkInfo, RebateMoney and
                        // PromotionProduct below, parses its element through its constructor
                        // instead of an instance method.
                        PayDiscounts tmpInfo = new PayDiscounts(payDiscount.getString(i));
                        mPayDiscountses.add(tmpInfo);

                    }
                }

                if (mJsonObject.has("remarks")) {
                    mRemarks = new ArrayList<SalerRemarkInfo>();
                    // The local name is reused from the discounts block, but this array is
                    // "remarks" and its elements become SalerRemarkInfo objects.
                    JSONArray payDiscount = new JSONArray(
                            (mJsonObject.getString("remarks")));

                    for (int i = 0; i < payDiscount.length(); ++i) {
                        SalerRemarkInfo tmpInfo = new SalerRemarkInfo(payDiscount.getString(i));
                        mRemarks.add(tmpInfo);

                    }
                }

                if (mJsonObject.has("totalProdPrice")) {
                    mTotalProdPrice = mJsonObject.getString("totalProdPrice");
                }
                if (mJsonObject.has("srMobile")) {
                    mSrMobile = mJsonObject.getString("srMobile");
                }

                if (mJsonObject.has("orderTotalPoint")) {
                    mOrderTotalPoint = mJsonObject.getString("orderTotalPoint");
                }

                if (mJsonObject.has("orderTotalPrice")) {
                    mOrderTotalPrice = mJsonObject.getString("orderTotalPrice");
                }

                if (mJsonObject.has("totalPrice")) {
                    mTotalPrice = mJsonObject.getString("totalPrice");
                }
                if (mJsonObject.has("payTypes")) {
                    // As with shipInfo, PayTypes is non-null whenever the key exists, and empty
                    // text skips its nested parse; optString turns a missing value into "".
                    mPayTypes = new PayTypes();
                    String payTypes = mJsonObject.optString("payTypes");
                    if (!TextUtils.isEmpty(payTypes)) {
                        mPayTypes.instance(payTypes);
                    }

                }
                if (mJsonObject.has("promotionProductTotal")) {
                    mPromotionProdTotal = mJsonObject.getString("promotionProductTotal");
                }
                if (mJsonObject.has("rebateMoneyList")) {
                    mRebateMoneyList = new ArrayList<RebateMoney>();

                    // Each element becomes a RebateMoney built from the element's text.
                    JSONArray rebateMoney = new JSONArray(mJsonObject.getString("rebateMoneyList"));

                    for (int i = 0; i < rebateMoney.length(); ++i) {
                        RebateMoney rebateMoneyInfo = new RebateMoney(rebateMoney.getString(i));
                        mRebateMoneyList.add(rebateMoneyInfo);
                    }
                }
                if (mJsonObject.has("promotionProductList")) {
                    mPromotionProdList = new ArrayList<>();

                    // Each element becomes a PromotionProduct built from the element's text.
                    JSONArray promotionProd = new JSONArray(mJsonObject.getString("promotionProductList"));

                    for (int i = 0; i < promotionProd.length(); ++i) {
                        PromotionProduct promotionProdInfo = new PromotionProduct(promotionProd.getString(i));
                        mPromotionProdList.add(promotionProdInfo);
                    }
                }

                if (mJsonObject.has(BINDING)) {
                    mBinding = mJsonObject.getString("binding");
                }
                if (mJsonObject.has("voucherBalance")) {
                    mVoucherBalance = mJsonObject.getString("voucherBalance");
                }
                if (mJsonObject.has("mortgageNo")) {
                    mMortgageNo = mJsonObject.getString("mortgageNo");
                }
                if (mJsonObject.has("mortgageAmount")) {
                    mMortgageAmount = mJsonObject.getString("mortgageAmount");
                }
                // The goods and discount totals are stored as text under the different field names
                // noted above.
                if (mJsonObject.has("totalGoodsAmount")) {
                    mOriginalTotalPrice = mJsonObject.getString("totalGoodsAmount");
                }
                if (mJsonObject.has("totalDiscountAmount")) {
                    mDiscount = mJsonObject.getString("totalDiscountAmount");
                }

                if (mJsonObject.has("rebateStock")) {
                    // getDouble throws on a value that is not numeric, for example "abc", which
                    // ends parsing before the Yc01, Yc02, freight, surcharge and later keys.
                    mRebateStock = mJsonObject.getDouble("rebateStock");
                }
                if (mJsonObject.has("discountYc01Total")) {
                    mYc01 = mJsonObject.getDouble("discountYc01Total");
                }
                if (mJsonObject.has("discountYc02Total")) {
                    mYc02 = mJsonObject.getDouble("discountYc02Total");
                }
                if (mJsonObject.has("longTailFlag")) {
                    mLongtailFlag = mJsonObject.getString("longTailFlag");
                }
                if (mJsonObject.has("orderCategory")) {
                    mOrderCategory = mJsonObject.getString("orderCategory");
                }
                if (mJsonObject.has("longTailFreight")) {
                    mLongtailFreight = mJsonObject.getDouble("longTailFreight");
                }
                if (mJsonObject.has("moqAdditionalCharge")) {
                    mSurcharge = mJsonObject.getDouble("moqAdditionalCharge");
                }
                if (mJsonObject.has("invoiceSrc")) {
                    mInvoiceSrc = mJsonObject.getString("invoiceSrc");
                }
                // 预计送达时间
                if (mJsonObject.has("expectedDeliveryEndTime")) {
                    mExpectedDeliveryEndTime = mJsonObject.getString("expectedDeliveryEndTime");
                }
                if (mJsonObject.has("expectedDeliveryStartTime")) {
                    mExpectedDeliveryStartTime = mJsonObject.getString("expectedDeliveryStartTime");
                }

                if (mJsonObject.has("productKindCount")) {
                    productKindCount = mJsonObject.getString("productKindCount");
                }

                if (mJsonObject.has("productTotalCount")) {
                    productTotalCount = mJsonObject.getString("productTotalCount");
                }
                if (mJsonObject.has("promotionNameList")) {
                    // The loop's local variable below shadows this field.
                    promotionNameList = new ArrayList<>();
                    JSONArray promotionNamesArray = new JSONArray(mJsonObject.getString("promotionNameList"));

                    for (int i = 0; i < promotionNamesArray.length(); ++i) {
                        PromotionNameList promotionNameList = new PromotionNameList();
                        promotionNameList.instance(promotionNamesArray.getString(i));
                        // "this." is required here because the local name shadows the field.
                        // Without it, add would be called on the element instead of the list.
                        this.promotionNameList.add(promotionNameList);
                    }
                }

            } catch (JSONException e) {
                // Fields parsed before the failing key stay set; nothing is rolled back.
                WinLog.e(e);
            }

        } catch (JSONException e) {
            // Reached only when the text cannot be parsed as a JSON object at all.
            WinLog.e(e);
        }

    }

    public String getMortgageAmount() {
        return mMortgageAmount;
    }

    public String getExpectedDeliveryEndTime() {
        return mExpectedDeliveryEndTime;
    }

    public String getExpectedDeliveryStartTime() {
        return mExpectedDeliveryStartTime;
    }

    @Override
    public String toString() {
        // Only the payment types appear in the text form.
        return "M106Respone{" +
                "payTypes=" + mPayTypes +
                '}';
    }
}
