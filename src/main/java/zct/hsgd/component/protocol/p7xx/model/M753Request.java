/*
 * A plain mutable holder of seven string values (a dealer, a brand's code and name, a hot flag, a
 * task id and two customer ids) that the caller fills through the setters and its protocol reads
 * back through the getters. No setter checks its argument and no field has a default, so any value
 * never set reaches the protocol as null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M753Request implements Serializable {
    private String mDealerId;
    private String mBrandCode;
    private String mBrandName;
    /**
     * Kept as text rather than a boolean, so whatever string the caller sets is passed on
     * unchanged.
     */
    private String mIsHot;
    private String mTaskId;
    private String mDriverCustomerId;
    /**
     * Unset by default, like every field here; only the matching setter fills it.
     */
    private String mProxiedStoreCustomerId;

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public String getIsHot() {
        return mIsHot;
    }

    public void setIsHot(String isHot) {
        this.mIsHot = isHot;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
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
}
