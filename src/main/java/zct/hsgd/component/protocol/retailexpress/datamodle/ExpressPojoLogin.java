/*
 * Login data as read by Gson: user id, account, password, mobile and loginPwd, each from the key
 * of the same name. password and loginPwd come from different keys and are kept apart. loginPwd
 * has no setter, so only deserialization sets it, while the other four can also be set in code.
 * Absent keys leave their fields null.
 */
package zct.hsgd.component.protocol.retailexpress.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class ExpressPojoLogin implements Serializable {
    @Expose
    @SerializedName("userId")
    private String mUserId;
    @Expose
    @SerializedName("account")
    private String mAccount;
    @Expose
    @SerializedName("password")
    private String mPassword;
    @Expose
    @SerializedName("mobile")
    private String mMobile;
    @Expose
    @SerializedName("loginPwd")
    private String mLoginPwd;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getLoginPwd() {
        return mLoginPwd;
    }
}
