/*
 * Holds the data gathered for one order as plain fields with getters and setters, with no logic or
 * checks. Amounts come in two forms. Original total, discount, mortgage and minimum payment are
 * strings, while surcharge, long-tail freight and the two Yc values are doubles, so callers must
 * parse or format them as needed. Every getter returns the stored reference, so lists and the
 * coupon map are shared with whoever set them. Fields never set read as null, 0.0 or false.
 */
package zct.hsgd.wincrm.frame.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.PromotionNameList;
import zct.hsgd.component.protocol.p7xx.model.M763Response;

public class OrderConstruct {
    /**
     * A single product, kept apart from the list in mProdClass. The two are set separately and
     * nothing here links them.
     */
    private ProdClass mProd;
    private List<ProdClass> mProdClass;
    private String mSrMobile;
    /**
     * The coupon list. The map below groups selected coupons under String keys, and nothing in
     * this class keeps the two consistent.
     */
    private ArrayList<M763Response> mCoupon;
    private HashMap<String, ArrayList<M763Response>> mSelectedCouponMap;
    private String mBinding;
    /**
     * False until setShowVoucher is called.
     */
    private boolean mIsShowVoucher;
    private String mMortgageAmount;
    private String mOrderCategory;
    private String mOriginalTotalPrice;
    private String mDiscount;
    private double mSurcharge;
    private double mLongtailFreight;
    private String mInvoiceSrc;
    private String mLongtailFlag;
    private double mYc01;
    private double mYc02;
    private String minimumPaymentAmount;
    private List<PromotionNameList> promotionNameList;
    /**
     * Both counts are kept as strings, like most amounts, so no arithmetic is done on them here.
     */
    private String productTotalCount;
    private String productKindCount;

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

    public String getMinimumPaymentAmount() {
        return minimumPaymentAmount;
    }

    public void setMinimumPaymentAmount(String minimumPaymentAmount) {
        this.minimumPaymentAmount = minimumPaymentAmount;
    }

    public double getYc01() {
        return mYc01;
    }

    public void setYc01(double mYc01) {
        this.mYc01 = mYc01;
    }

    public double getYc02() {
        return mYc02;
    }

    public void setYc02(double mYc02) {
        this.mYc02 = mYc02;
    }

    public String getLongtailFlag() {
        return mLongtailFlag;
    }

    public void setLongtailFlag(String longtailFlag) {
        this.mLongtailFlag = longtailFlag;
    }

    public void setInvoiceSrc(String invoiceSrc) {
        this.mInvoiceSrc = invoiceSrc;
    }

    public String getInvoiceSrc() {
        return mInvoiceSrc;
    }

    public double getLongtailFreight() {
        return mLongtailFreight;
    }

    public void setLongtailFreight(double longtailFreight) {
        this.mLongtailFreight = longtailFreight;
    }

    public double getSurcharge() {
        return mSurcharge;
    }

    public void setSurcharge(double surcharge) {
        this.mSurcharge = surcharge;
    }

    public String getOriginalTotalPrice() {
        return mOriginalTotalPrice;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setOriginalTotalPrice(String originalTotalPrice) {
        this.mOriginalTotalPrice = originalTotalPrice;
    }

    public void setDiscount(String discount) {
        this.mDiscount = discount;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getProdClass.
     */
    public void setProdClass(List<ProdClass> prodClass) {
        mProdClass = prodClass;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public boolean isShowVoucher() {
        return mIsShowVoucher;
    }

    public void setShowVoucher(boolean isShowVoucher) {
        this.mIsShowVoucher = isShowVoucher;
    }

    public void setSrMobile(String srMobile) {
        this.mSrMobile = srMobile;
    }

    /**
     * Returns the live map, so a caller's changes alter this order's coupon selection directly.
     */
    public HashMap<String, ArrayList<M763Response>> getSelectedCouponMap() {
        return mSelectedCouponMap;
    }

    public void setSelectedCouponMap(
            HashMap<String, ArrayList<M763Response>> selectedCouponMap) {
        this.mSelectedCouponMap = selectedCouponMap;
    }

    public String getBinding() {
        return mBinding;
    }

    public void setBinding(String binding) {
        this.mBinding = binding;
    }

    public ArrayList<M763Response> getCoupon() {
        return mCoupon;
    }

    public void setCoupon(ArrayList<M763Response> coupon) {
        this.mCoupon = coupon;
    }

    public ProdClass getProd() {
        return mProd;
    }

    public void setProd(ProdClass prod) {
        mProd = prod;
    }

    public List<ProdClass> getProdClass() {
        return mProdClass;
    }

    public String getMortgageAmount() {
        return mMortgageAmount;
    }

    public void setMortgageAmount(String mortgageAmount) {
        this.mMortgageAmount = mortgageAmount;
    }

    public String getOrderCategory() {
        return mOrderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.mOrderCategory = orderCategory;
    }
}
