/*
 * User record read by Gson from the keys userId, userName and phone. Each field stays null when
 * its key is missing. Every field also has a setter, so code can overwrite any of them after
 * parsing.
 */
package zct.hsgd.component.protocol.retailexpress.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class WinPojoUserInfo implements Serializable {
    @Expose
    @SerializedName("userId")
    private String mUserId;
    @Expose
    @SerializedName("userName")
    private String mUserName;
    @Expose
    @SerializedName("phone")
    private String mPhone;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }
}
