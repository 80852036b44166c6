/*
 * Holds a customer id, the current and new passwords, and a role code as strings with plain
 * accessors and no checks.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M107Request implements Serializable {
    private String mCustomId;
    private String mPassword;
    /**
     * Kept apart from mPassword so the old and new values can be read together, and nothing here
     * checks that they differ.
     */
    private String mNewPassword;
    private String mRoleCode;

    public String getCustomId() {
        return mCustomId;
    }

    public void setCustomId(String customId) {
        this.mCustomId = customId;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(String newPassword) {
        this.mNewPassword = newPassword;
    }

    public String getRoleCode() {
        return mRoleCode;
    }

    public void setRoleCode(String roleCode) {
        this.mRoleCode = roleCode;
    }
}
