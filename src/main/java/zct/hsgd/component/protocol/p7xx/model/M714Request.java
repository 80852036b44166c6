/*
 * Plain mutable holder for the 714 request inputs: six strings, each null until its setter is
 * called. There are no checks or defaults, so the protocol reads whatever the caller last set.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M714Request implements Serializable {
    private String mUserId;
    /**
     * The accessors keep the capital ID in BusCustomerID, unlike the Id spelling of the other
     * fields.
     */
    private String mBusCustomerID;
    private String mBrandCode;
    private String mDealerId;
    private String mDriverCustomerId;
    /**
     * Opcode is an opaque string; nothing here limits its values.
     */
    private String mOpcode;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getBusCustomerID() {
        return mBusCustomerID;
    }

    public void setBusCustomerID(String busCustomerID) {
        this.mBusCustomerID = busCustomerID;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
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

    public String getOpcode() {
        return mOpcode;
    }

    public void setOpcode(String opcode) {
        this.mOpcode = opcode;
    }
}
