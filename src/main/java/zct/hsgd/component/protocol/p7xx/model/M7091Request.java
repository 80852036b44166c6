/*
 * Mutable holder of the inputs read by WinProtocol7091: two JSON objects plus ten string fields,
 * each with a plain getter and setter and each null until set. The JSON objects are held by
 * reference, so later edits to a passed JSONObject show up whenever the protocol reads it.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M7091Request implements Serializable {
    /**
     * mData and mData709 are two separate JSON objects; nothing here merges or copies them.
     */
    private JSONObject mData;
    private JSONObject mData709;
    private String mProxiedStoreCustomerId;
    private String mDriverCustomerId;
    private String mDriverOrder;
    /**
     * The mortgage amount is kept as a string, not a number, so any parsing or formatting is left
     * to whoever reads it.
     */
    private String mMortgageAmount;
    private String mMortgageNo;
    /**
     * The SFA parameters travel as one opaque string, and nothing here gives it any structure.
     */
    private String mSfaParams;
    private String mSrMobile;
    private String mTaskId;
    /**
     * The two warehouse fields are cased differently, WareHouseName and WarehouseId, and their
     * accessors keep that casing; search for both spellings when renaming.
     */
    private String mWareHouseName;
    private String mWarehouseId;

    public JSONObject getData() {
        return mData;
    }

    /**
     * Stores the caller's JSONObject itself, not a copy.
     */
    public void setData(JSONObject data) {
        this.mData = data;
    }

    public JSONObject getData709() {
        return mData709;
    }

    public void setData709(JSONObject data709) {
        this.mData709 = data709;
    }

    public String getProxiedStoreCustomerId() {
        return mProxiedStoreCustomerId;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }

    public String getDriverCustomerId() {
        return mDriverCustomerId;
    }

    public void setDriverCustomerId(String driverCustomerId) {
        this.mDriverCustomerId = driverCustomerId;
    }

    public String getDriverOrder() {
        return mDriverOrder;
    }

    public void setDriverOrder(String driverOrder) {
        this.mDriverOrder = driverOrder;
    }

    public String getMortgageAmount() {
        return mMortgageAmount;
    }

    public void setMortgageAmount(String mortgageAmount) {
        this.mMortgageAmount = mortgageAmount;
    }

    public String getMortgageNo() {
        return mMortgageNo;
    }

    public void setMortgageNo(String mortgageNo) {
        this.mMortgageNo = mortgageNo;
    }

    public String getSfaParams() {
        return mSfaParams;
    }

    public void setSfaParams(String sfaParams) {
        this.mSfaParams = sfaParams;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public void setSrMobile(String srMobile) {
        this.mSrMobile = srMobile;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    public String getWareHouseName() {
        return mWareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.mWareHouseName = wareHouseName;
    }

    public String getWarehouseId() {
        return mWarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.mWarehouseId = warehouseId;
    }

    /** WinProtocol7091 sends no offline order type: the value is dropped. */
    public void setOfflineOrderType(String offlineOrderType) {
    }
}
