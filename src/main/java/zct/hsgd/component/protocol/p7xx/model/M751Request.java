/*
 * Mutable inputs for the paged 751 product query: eight id or code strings for the customer,
 * store, dealer, driver, proxied store, pre-order, brand and class, plus page number and page
 * size. Every field starts null or 0 and is never checked, so the protocol reads whatever the
 * caller last set.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M751Request implements Serializable {
    private String mCustomerId;
    private String mStoreId;
    private String mDealerId;
    private String mDriverCustomerId;
    private String mProxiedStoreCustomerId;
    /**
     * A pre-order number can be set alongside the store ids; nothing here requires or excludes any
     * combination of them.
     */
    private String mPreOrderNo;
    private String mBrandCode;
    /**
     * The brand and class codes are held as plain strings with no validation.
     */
    private String mClassifyCode;
    /**
     * The page values are ints with no bounds check, and each stays 0 until set.
     */
    private int mPageNo;
    private int mPageSize;

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getDriverCustomerId() {
        return mDriverCustomerId;
    }

    public void setDriverCustomerId(String driverCustomerId) {
        this.mDriverCustomerId = driverCustomerId;
    }

    public String getProxiedStoreCustomerId() {
        return mProxiedStoreCustomerId;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }

    public String getPreOrderNo() {
        return mPreOrderNo;
    }

    public void setPreOrderNo(String preOrderNo) {
        this.mPreOrderNo = preOrderNo;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getClassifyCode() {
        return mClassifyCode;
    }

    public void setClassifyCode(String classifyCode) {
        this.mClassifyCode = classifyCode;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }
}
