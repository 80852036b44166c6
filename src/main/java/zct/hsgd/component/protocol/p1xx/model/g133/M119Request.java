/*
 * Holds an operation type, a customer id, a group value and an address id as strings with plain
 * accessors.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M119Request implements Serializable {
    /**
     * opType is a string, so the operation is named by text, and no set of allowed values is
     * enforced here.
     */
    private String mOpType;
    private String mCustomerId;
    private String mGrp;
    private String mAddressId;

    public String getOpType() {
        return mOpType;
    }

    public void setOpType(String opType) {
        this.mOpType = opType;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getGrp() {
        return mGrp;
    }

    public void setGrp(String grp) {
        this.mGrp = grp;
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }
}
