/*
 * A mutable holder for a customer id, a phone number, a code and a value called smdid, which the
 * caller sets and its protocol reads back.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M789Request implements Serializable {
    private String mCustomerId;
    private String mPhone;
    private String mCode;
    private String mSmdid;

    /**
     * Every accessor name keeps the field's m prefix, so callers use getmCustomerId, setmPhone and
     * so on.
     */
    public String getmCustomerId() {
        return mCustomerId;
    }

    public void setmCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String phone) {
        this.mPhone = phone;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String code) {
        this.mCode = code;
    }

    public String getmSmdid() {
        return mSmdid;
    }

    public void setmSmdid(String smdid) {
        this.mSmdid = smdid;
    }
}
