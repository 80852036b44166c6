/*
 * Describes one user entry in a list reply with nine string fields, each filled by Gson from the
 * key in its annotation and exposed through a getter and a setter. It shares eight keys with
 * UserInfoPojo but has cityName where that class has regionName, and it is Serializable rather
 * than Parcelable.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class UserPojo implements Serializable {
    @Expose
    @SerializedName("userCode")
    private String mUserCode;
    @Expose
    @SerializedName("userNickName")
    private String mUserNickName;
    @Expose
    @SerializedName("headImg")
    private String mHeadImg;
    @Expose
    @SerializedName("sex")
    private String mSex;
    @Expose
    @SerializedName("cityName")
    private String mCityName;
    /**
     * The counts stay as the reply's strings, so a caller doing arithmetic must parse them and
     * cope with empty or non-numeric values.
     */
    @Expose
    @SerializedName("fansNum")
    private String mFansNum;
    @Expose
    @SerializedName("videoNum")
    private String mVideoNum;
    /**
     * followFlag and mayCancel are kept as raw strings; nothing here parses or checks their
     * values.
     */
    @Expose
    @SerializedName("followFlag")
    private String mFollowFlag;
    @Expose
    @SerializedName("mayCancel")
    private String mMayCancel;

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

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public String getFansNum() {
        return mFansNum;
    }

    public void setFansNum(String fansNum) {
        this.mFansNum = fansNum;
    }

    public String getVideoNum() {
        return mVideoNum;
    }

    public void setVideoNum(String videoNum) {
        this.mVideoNum = videoNum;
    }

    public String getFollowFlag() {
        return mFollowFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.mFollowFlag = followFlag;
    }

    public String getMayCancel() {
        return mMayCancel;
    }

    public void setMayCancel(String mayCancel) {
        this.mMayCancel = mayCancel;
    }
}
