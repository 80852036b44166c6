/*
 * A mutable holder for six string values (a user id, a dealer id, a search keyword, a type, a task
 * id and a proxied store customer id) that the caller sets and its protocol reads back. Nothing is
 * checked or defaulted, so unset values stay null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M790Request implements Serializable {
    private String mUserid;
    /**
     * The accessors use the same spelling, getDelaerId and setDelaerId, so callers must use
     * exactly these names.
     */
    private String mDelaerId;
    /**
     * Stored as given, with no trimming or empty check; an empty keyword is passed on as "".
     */
    private String mKeyword;
    private String mType;
    private String mTaskId;
    private String mProxiedStoreCustomerId;

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    public String getDelaerId() {
        return mDelaerId;
    }

    public void setDelaerId(String delaerId) {
        this.mDelaerId = delaerId;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    public String getProxiedStoreCustomerId() {
        return mProxiedStoreCustomerId;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }
}
