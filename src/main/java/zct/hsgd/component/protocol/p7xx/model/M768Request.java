/*
 * A holder for a user id, an activity code, a bar code and a mobile number, filled by the
 * constructor and read by its protocol.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M768Request implements Serializable {
    private String mUserId;
    private String mActivityCode;
    private String mBarCode;
    private String mMobile;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * There is no setter for the activity code, so it can only be set through the constructor.
     */
    public String getActivityCode() {
        return mActivityCode;
    }

    public String getBarCode() {
        return mBarCode;
    }

    public void setBarCode(String barCode) {
        this.mBarCode = barCode;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    /**
     * Fills all four values at once. Three of them can be replaced later through their setters.
     */
    public M768Request(String userId, String activityCode, String barCode, String mobile) {
        mUserId = userId;
        mActivityCode = activityCode;
        mBarCode = barCode;
        mMobile = mobile;
    }
}
