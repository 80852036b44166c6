/*
 * Carries the inputs of an order submission as a plain mutable bean. These include order and
 * pre-order numbers, user, address and area ids, shipping, payment and invoice choices, coupons,
 * location and delivery details, and JSON arrays for the cart, dealers, coupons and vouchers.
 * Every getter and setter stores or returns its value unchanged, with no validation, defaults or
 * derived values, so each field is null until set. Two accessor pairs share one field, and one
 * pair is named differently from its field.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONArray;

public class M709Request {
    private String mOrderNo;
    private String mOpType;
    private String mUserid;
    private String mAddressId;
    private String mAreaSysNo;
    private String mShipSysNo;
    private String mPaySysNo;
    private String mInvoiceSysNo;
    private String mCouponCode;
    private String mNote;
    private String mProdIds;
    private String mMobileType;
    private String mSpbillCreateIp;
    private String mPoi;
    private String mContent;
    private String mBackurl;
    private String mInviter;
    /**
     * The JSON arrays are held by reference. Setters store the caller's JSONArray and getters
     * return that same object, so appending to it after setting changes what this request carries.
     */
    private JSONArray mCartList;
    private JSONArray mDealerList;
    private JSONArray mCouponList;
    private String mConfirmState;
    private String mPreOrderNo;
    /**
     * Coordinates, accuracy and coordinate type are kept as strings in whatever form the caller
     * supplies; nothing here parses or checks them.
     */
    private String mLatitude;
    private String mLongitude;
    private String mLocationAccuracy;
    private String mCoordinateType;
    private String mDeliverDate;
    private String mDeliverMan;
    private String mPayinfo;
    private String mBinding;
    private String mDriverCustomerId;
    private String mExpectedDeliveryTime;
    private JSONArray mVoucherList;
    /**
     * freight and transportTypeId lack the m prefix of the other fields but are otherwise handled
     * the same way.
     */
    private String freight;
    private String transportTypeId;
    private String mIsConfirm;
    private String mMortgageNo;
    private String mMortgageAmount;

    /**
     * getmOpType/setmOpType and getOpType/setOpType both read and write mOpType, so a value set
     * through either pair is seen through both.
     */
    public String getmOpType() {
        return mOpType;
    }

    public void setmOpType(String mOpType) {
        this.mOpType = mOpType;
    }

    public String getTransportTypeId() {
        return transportTypeId;
    }

    public void setTransportTypeId(String transportTypeId) {
        this.transportTypeId = transportTypeId;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public JSONArray getVoucherList() {
        return mVoucherList;
    }

    public void setVoucherList(JSONArray mVoucherList) {
        this.mVoucherList = mVoucherList;
    }

    public String getDeliverDate() {
        return mDeliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.mDeliverDate = deliverDate;
    }

    public String getDeliverMan() {
        return mDeliverMan;
    }

    public void setDeliverMan(String deliverMan) {
        this.mDeliverMan = deliverMan;
    }

    public String getPayinfo() {
        return mPayinfo;
    }

    public void setPayinfo(String payinfo) {
        this.mPayinfo = payinfo;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getLocationAccuracy() {
        return mLocationAccuracy;
    }

    public void setLocationAccuracy (String locationAccuracy) {
        this.mLocationAccuracy = locationAccuracy;
    }

    public String getCoordinateType() {
        return mCoordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.mCoordinateType = coordinateType;
    }

    public String getOpType() {
        return mOpType;
    }

    public void setOpType(String opType) {
        this.mOpType = opType;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String mUserid) {
        this.mUserid = mUserid;
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String mAddressId) {
        this.mAddressId = mAddressId;
    }

    public String getAreaSysNo() {
        return mAreaSysNo;
    }

    public void setAreaSysNo(String mAreaSysNo) {
        this.mAreaSysNo = mAreaSysNo;
    }

    public String getShipSysNo() {
        return mShipSysNo;
    }

    public void setShipSysNo(String mShipSysNo) {
        this.mShipSysNo = mShipSysNo;
    }

    public String getPaySysNo() {
        return mPaySysNo;
    }

    public void setPaySysNo(String mPaySysNo) {
        this.mPaySysNo = mPaySysNo;
    }

    public String getInvoiceSysNo() {
        return mInvoiceSysNo;
    }

    public void setInvoiceSysNo(String mInvoiceSysNo) {
        this.mInvoiceSysNo = mInvoiceSysNo;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public void setCouponCode(String mCouponCode) {
        this.mCouponCode = mCouponCode;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String mNote) {
        this.mNote = mNote;
    }

    public String getProdIds() {
        return mProdIds;
    }

    public void setProdIds(String mProdIds) {
        this.mProdIds = mProdIds;
    }

    public String getMobileType() {
        return mMobileType;
    }

    public void setMobileType(String mMobileType) {
        this.mMobileType = mMobileType;
    }

    public String getPoi() {
        return mPoi;
    }

    public void setPoi(String mPoi) {
        this.mPoi = mPoi;
    }

    /**
     * These snake_case accessor names map to the camel-case field mSpbillCreateIp.
     */
    public String getSpbill_create_ip() {
        return mSpbillCreateIp;
    }

    public void setSpbill_create_ip(String mSpbillCreateIp) {
        this.mSpbillCreateIp = mSpbillCreateIp;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getBackurl() {
        return mBackurl;
    }

    public void setBackurl(String mBackurl) {
        this.mBackurl = mBackurl;
    }

    public String getInviter() {
        return mInviter;
    }

    public void setInviter(String mInviter) {
        this.mInviter = mInviter;
    }

    public JSONArray getCartList() {
        return mCartList;
    }

    public void setCartList(JSONArray mCartList) {
        this.mCartList = mCartList;
    }

    public JSONArray getDealerList() {
        return mDealerList;
    }

    public void setDealerList(JSONArray mDealerList) {
        this.mDealerList = mDealerList;
    }

    public JSONArray getCouponList() {
        return mCouponList;
    }

    public void setCouponList(JSONArray mCouponList) {
        this.mCouponList = mCouponList;
    }

    public String getConfirmState() {
        return mConfirmState;
    }

    public void setConfirmState(String mConfirmState) {
        this.mConfirmState = mConfirmState;
    }

    public String getPreOrderNo() {
        return mPreOrderNo;
    }

    /**
     * mPreOrderNo is a separate field from mOrderNo; setting one does not fill the other.
     */
    public void setPreOrderNo(String mPreOrderNo) {
        this.mPreOrderNo = mPreOrderNo;
    }

    public String getBinding() {
        return mBinding;
    }

    public void setBinding(String mBinding) {
        this.mBinding = mBinding;
    }

    public String getDriverCustomerId() {
        return mDriverCustomerId;
    }

    public void setDriverCustomerId(String driverCustomerId) {
        this.mDriverCustomerId = driverCustomerId;
    }

    public String getMortgageNo() {
        return mMortgageNo;
    }

    /**
     * Mortgage number and amount are both strings, so any numeric formatting of the amount is left
     * to the caller.
     */
    public void setMortgageNo(String mortgageNo) {
        this.mMortgageNo = mortgageNo;
    }

    public String getMortgageAmount() {
        return mMortgageAmount;
    }

    public void setMortgageAmount(String mortgageAmount) {
        this.mMortgageAmount = mortgageAmount;
    }

    public String getExpectedDeliveryTime() {
        return mExpectedDeliveryTime;
    }

    public void setExpectedDeliveryTime(String expectedDeliveryTime) {
        this.mExpectedDeliveryTime = expectedDeliveryTime;
    }

    /**
     * mIsConfirm and mConfirmState are distinct fields with their own accessors, and nothing here
     * keeps them in step.
     */
    public String getIsConfirm() {
        return mIsConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.mIsConfirm = isConfirm;
    }
}
