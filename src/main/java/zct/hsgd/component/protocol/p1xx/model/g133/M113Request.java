/*
 * Holds the inputs that WinProtocol113 sends: a mobile number, an int type, a user id and an SMS
 * type.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M113Request implements Serializable {
    private String mMobile;
    /**
     * An int, so it is 0 until set and always appears in the body.
     */
    private int mType;
    private String mUserid;
    /**
     * SMS type is a string, separate from the numeric type above, and both are sent.
     */
    private String mSMSType;

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    public String getSMSType() {
        return mSMSType;
    }

    public void setSMSType(String SMSType) {
        this.mSMSType = SMSType;
    }
}
