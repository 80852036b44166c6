/*
 * One followed user, read by Gson from the userCode, userNickName and headImg keys and read
 * through ITvHeadListIml. RecommendFollowUsers has the same shape, so one head-picture list can
 * take either type. FollowerPojoInfo holds a page of these.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import zct.hsgd.component.protocol.huitv.interfaces.ITvHeadListIml;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class FollowerPojo implements Serializable, ITvHeadListIml {
    @Expose
    @SerializedName("userCode")
    private String mUserCode;
    @Expose
    @SerializedName("userNickName")
    private String mUserNickName;
    @Expose
    @SerializedName("headImg")
    private String mHeadImg;

    /**
     * Absent keys leave the fields null, and the getters pass them on unchanged.
     */
    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public void setUserNickName(String userNickName) {
        this.mUserNickName = userNickName;
    }

    public String getHeadImg() {
        return mHeadImg;
    }

    public void setHeadImg(String headImg) {
        this.mHeadImg = headImg;
    }
}
