/*
 * Plain holder for the state of one group in an order: dealer, product list, payment types and
 * discounts, transport options, and the amounts and flags picked for it. Nothing here parses
 * input. Each field is set through its setter and read back unchanged. The setters keep the passed
 * reference, so any list stays shared with the caller.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;
import java.util.List;

/**
 * The products of one dealer in an order being placed, with the payment and transport choices made for them.
 */
public class ProdClass implements Serializable {
    /**
     * Every reference field starts null except mPayMode, so getters may return null until the
     * matching setter runs.
     */
    private DealerInfo mDealerInfo;
    private List<ProdInfo> mProdInfos;
    private List<PayTypesInfo> mPayTypes;
    private PayDiscounts mPayDiscounts;
    private List<TransTypeInfo> mTransTypeInfoList;
    private String mErrorInfo;
    private String mFlvTransportDesc;
    private String mFlvUrgentTransportDesc;
    private String mInviter;
    /**
     * Amounts and counts in these string fields are kept as text; nothing here parses or checks
     * them.
     */
    private String mMortgageAmount;
    private String mNum;
    /** A new group pays offline ("1") until the store picks another mode; its callers compare it unchecked. */
    private String mPayMode = "1";
    private String mRemark;
    private String mVoucher;
    /**
     * The three double fields start at 0.0. Their setters accept any value, negatives included,
     * without rounding.
     */
    private double mRebateMoney;
    private double mRebateStock;
    private double mVoucherBalance;
    /**
     * Starts false until setCashCouponChecked is called.
     */
    private boolean mCashCouponChecked;

    public DealerInfo getDealerInfo() {
        return mDealerInfo;
    }

    public void setDealerInfo(DealerInfo dealerInfo) {
        this.mDealerInfo = dealerInfo;
    }

    public List<ProdInfo> getProdInfos() {
        return mProdInfos;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show through
     * getProdInfos.
     */
    public void setProdInfos(List<ProdInfo> prodInfos) {
        this.mProdInfos = prodInfos;
    }

    public List<PayTypesInfo> getPayTypes() {
        return mPayTypes;
    }

    public void setPayTypes(List<PayTypesInfo> payTypes) {
        // The reference is kept here too, so the caller and this object share one list of payment
        // types.
        this.mPayTypes = payTypes;
    }

    public PayDiscounts getPayDiscounts() {
        return mPayDiscounts;
    }

    public void setPayDiscounts(PayDiscounts payDiscounts) {
        this.mPayDiscounts = payDiscounts;
    }

    public List<TransTypeInfo> getTransTypeInfoList() {
        return mTransTypeInfoList;
    }

    public void setTransTypeInfoList(List<TransTypeInfo> transTypeInfoList) {
        this.mTransTypeInfoList = transTypeInfoList;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.mErrorInfo = errorInfo;
    }

    public String getFlvTransportDesc() {
        return mFlvTransportDesc;
    }

    public void setFlvTransportDesc(String flvTransportDesc) {
        this.mFlvTransportDesc = flvTransportDesc;
    }

    public String getFlvUrgentTransportDesc() {
        return mFlvUrgentTransportDesc;
    }

    public void setFlvUrgentTransportDesc(String flvUrgentTransportDesc) {
        this.mFlvUrgentTransportDesc = flvUrgentTransportDesc;
    }

    public String getInviter() {
        return mInviter;
    }

    public void setInviter(String inviter) {
        this.mInviter = inviter;
    }

    public String getMortgageAmount() {
        return mMortgageAmount;
    }

    public void setMortgageAmount(String mortgageAmount) {
        this.mMortgageAmount = mortgageAmount;
    }

    public String getNum() {
        return mNum;
    }

    public void setNum(String num) {
        this.mNum = num;
    }

    public String getPayMode() {
        return mPayMode;
    }

    public void setPayMode(String payMode) {
        // Accepts any string, null included, and it replaces the "1" default.
        this.mPayMode = payMode;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getVoucher() {
        return mVoucher;
    }

    public void setVoucher(String voucher) {
        this.mVoucher = voucher;
    }

    public double getRebateMoney() {
        return mRebateMoney;
    }

    public void setRebateMoney(double rebateMoney) {
        this.mRebateMoney = rebateMoney;
    }

    public double getRebateStock() {
        return mRebateStock;
    }

    public void setRebateStock(double rebateStock) {
        this.mRebateStock = rebateStock;
    }

    public double getVoucherBalance() {
        return mVoucherBalance;
    }

    public void setVoucherBalance(double voucherBalance) {
        this.mVoucherBalance = voucherBalance;
    }

    public boolean isCashCouponChecked() {
        return mCashCouponChecked;
    }

    public void setCashCouponChecked(boolean cashCouponChecked) {
        this.mCashCouponChecked = cashCouponChecked;
    }
}
