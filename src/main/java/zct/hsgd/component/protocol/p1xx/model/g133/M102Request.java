/*
 * Holds login inputs as strings with plain accessors: user, password, message channel, validation
 * flag, SMS code and operation login flag. Nothing here checks or converts these values.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M102Request implements Serializable {
    private String mUser;
    private String mPassword;
    /**
     * The channel is free text, and no set of allowed values is enforced.
     */
    private String mMsgChannel;
    private String mIsvalidation;
    private String mSmsCode;
    /**
     * Like the other flags it is a string, so any value the caller sets passes through unchanged.
     */
    private String mOperationLoginFlag;

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        this.mUser = user;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getMsgChannel() {
        return mMsgChannel;
    }

    public void setMsgChannel(String msgChannel) {
        this.mMsgChannel = msgChannel;
    }

    public String getIsvalidation() {
        return mIsvalidation;
    }

    public String getSmsCode() {
        return mSmsCode;
    }

    public void setSmsCode(String smsCode) {
        this.mSmsCode = smsCode;
    }

    public String getOperationLoginFlag() {
        return mOperationLoginFlag;
    }

    public void setOperationLoginFlag(String operationLoginFlag) {
        this.mOperationLoginFlag = operationLoginFlag;
    }
}
