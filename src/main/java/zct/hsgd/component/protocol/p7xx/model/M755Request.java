/*
 * A plain mutable holder of six string values (a dealer, a product class and its second-level
 * class, a task id and two customer ids) that the caller sets and its protocol reads back. Nothing
 * is checked or defaulted, so an unset value stays null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M755Request implements Serializable {
    private String mDealerId;
    /**
     * Together with mProdSecondClassId it narrows the request by class; each is set separately,
     * and either may be left null.
     */
    private String mProdClassId;
    private String mProdSecondClassId;
    private String mTaskId;
    /**
     * The accessors use the same spelling, getDiverCustomerId and setDiverCustomerId, so callers
     * must use exactly these names.
     */
    private String mDiverCustomerId;
    private String mProxiedStoreCustomerId;

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getProdClassId() {
        return mProdClassId;
    }

    public void setProdClassId(String prodClassId) {
        this.mProdClassId = prodClassId;
    }

    public String getProdSecondClassId() {
        return mProdSecondClassId;
    }

    public void setProdSecondClassId(String prodSecondClassId) {
        this.mProdSecondClassId = prodSecondClassId;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    public String getDiverCustomerId() {
        return mDiverCustomerId;
    }

    public void setDiverCustomerId(String diverCustomerId) {
        this.mDiverCustomerId = diverCustomerId;
    }

    public String getProxiedStoreCustomerId() {
        return mProxiedStoreCustomerId;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }
}
