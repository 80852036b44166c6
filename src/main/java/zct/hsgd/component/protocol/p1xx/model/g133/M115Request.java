/*
 * Holds the mobile number, SMS code and new password that WinProtocol115 copies into its request,
 * with plain accessors and no checks.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M115Request implements Serializable {
    private String mMobile;
    private String mSmsCode;
    private String mNewPwd;

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getSmsCode() {
        return mSmsCode;
    }

    public void setSmsCode(String smsCode) {
        this.mSmsCode = smsCode;
    }

    public String getNewPwd() {
        return mNewPwd;
    }

    public void setNewPwd(String newPwd) {
        this.mNewPwd = newPwd;
    }
}
