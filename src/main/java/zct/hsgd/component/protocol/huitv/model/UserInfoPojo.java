/*
 * Carries one user's profile as fifteen strings that Gson fills from a reply, and it also
 * implements Parcelable so the object can travel between Android components. writeToParcel and the
 * Parcel constructor move the fields in one fixed order. That order is the only link between the
 * two sides, so both must change together. Counts and flags stay as the raw strings of the reply
 * and are not parsed. mSingature, mRegionName, mFollowNum, mVideoVilidNum and mVideoCheckNum have
 * getters but no setters, so only Gson or a parcel sets them.
 */
package zct.hsgd.component.protocol.huitv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class UserInfoPojo implements Parcelable {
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
    /**
     * The annotation ties the field to the JSON key singature, spelled as shown. Renaming the
     * field keeps parsing intact, but changing the key string stops the value from being read.
     */
    @Expose
    @SerializedName("singature")
    private String mSingature;
    @Expose
    @SerializedName("regionName")
    private String mRegionName;
    /**
     * All count fields are strings, so callers must parse them and handle empty or non-numeric
     * text.
     */
    @Expose
    @SerializedName("fansNum")
    private String mFansNum;
    @Expose
    @SerializedName("followNum")
    private String mFollowNum;
    @Expose
    @SerializedName("followFlag")
    private String mFollowFlag;
    @Expose
    @SerializedName("mayCancel")
    private String mMayCancel;
    @Expose
    @SerializedName("bounsNum")
    private String mBounsNum;
    @Expose
    @SerializedName("videoNum")
    private String mVideoNum;
    @Expose
    @SerializedName("videoVilidNum")
    private String mVideoVilidNum;
    @Expose
    @SerializedName("videoCheckNum")
    private String mVideoCheckNum;
    @Expose
    @SerializedName("videoCollectionNum")
    private String mVideoCollectionNum;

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

    public String getSingature() {
        return mSingature;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public String getFansNum() {
        return mFansNum;
    }

    public void setFansNum(String fansNum) {
        this.mFansNum = fansNum;
    }

    public String getFollowNum() {
        return mFollowNum;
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

    public String getBounsNum() {
        return mBounsNum;
    }

    public void setBounsNum(String bounsNum) {
        this.mBounsNum = bounsNum;
    }

    public String getVideoNum() {
        return mVideoNum;
    }

    public void setVideoNum(String videoNum) {
        this.mVideoNum = videoNum;
    }

    public String getVideoVilidNum() {
        return mVideoVilidNum;
    }

    public String getVideoCheckNum() {
        return mVideoCheckNum;
    }

    public String getVideoCollectionNum() {
        return mVideoCollectionNum;
    }

    public void setVideoCollectionNum(String videoCollectionNum) {
        this.mVideoCollectionNum = videoCollectionNum;
    }

    /**
     * Leaves every field null until a setter, Gson or a parcel fills it.
     */
    public UserInfoPojo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, and a string written as
     * null reads back as null. Adding a field to one list but not the other shifts every later
     * value. For example, a new read inserted after mSex would receive the mSingature value.
     */
    protected UserInfoPojo(Parcel in) {
        mUserCode = in.readString();
        mUserNickName = in.readString();
        mHeadImg = in.readString();
        mSex = in.readString();
        mSingature = in.readString();
        mRegionName = in.readString();
        mFansNum = in.readString();
        mFollowNum = in.readString();
        mFollowFlag = in.readString();
        mMayCancel = in.readString();
        mBounsNum = in.readString();
        mVideoNum = in.readString();
        mVideoVilidNum = in.readString();
        mVideoCheckNum = in.readString();
        mVideoCollectionNum = in.readString();
    }

    /**
     * Writes all fifteen fields in declaration order; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserCode);
        dest.writeString(mUserNickName);
        dest.writeString(mHeadImg);
        dest.writeString(mSex);
        dest.writeString(mSingature);
        dest.writeString(mRegionName);
        dest.writeString(mFansNum);
        dest.writeString(mFollowNum);
        dest.writeString(mFollowFlag);
        dest.writeString(mMayCancel);
        dest.writeString(mBounsNum);
        dest.writeString(mVideoNum);
        dest.writeString(mVideoVilidNum);
        dest.writeString(mVideoCheckNum);
        dest.writeString(mVideoCollectionNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
     * newArray only allocates, so every slot starts null.
     */
    public static final Creator<UserInfoPojo> CREATOR = new Creator<UserInfoPojo>() {
        @Override
        public UserInfoPojo createFromParcel(Parcel in) {
            return new UserInfoPojo(in);
        }

        @Override
        public UserInfoPojo[] newArray(int size) {
            return new UserInfoPojo[size];
        }
    };
}
