/*
 * Holds a user, a password and an int login type, each with a plain getter and setter.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M101Request implements Serializable {
    private String mUser;
    private String mPassword;
    /**
     * An int, so it reads 0 until setLoginType is called.
     */
    private int mLoginType;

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

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }
}
