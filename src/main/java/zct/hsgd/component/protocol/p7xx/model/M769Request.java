/*
 * A holder for a user id, a dealer id and a type, filled by the constructor and read by its
 * protocol. Each value can later be replaced through its setter.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M769Request implements Serializable {
    private String mUserId;
    private String mDealerId;
    private String mType;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Stores the three arguments as given, with no checks, so null arguments stay null.
     */
    public M769Request(String userId, String dealerId, String type) {
        mUserId = userId;
        mDealerId = dealerId;
        mType = type;
    }
}
