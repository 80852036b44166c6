/*
 * Inputs for 752: a customer id, a store id and a type string, each null until set and never
 * checked.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M752Request implements Serializable {
    private String mCustomerId;
    private String mStoreId;
    /**
     * The type is a free string; nothing here limits which values are allowed.
     */
    private String mType;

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

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
