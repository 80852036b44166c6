/*
 * Carries the nine profile fields that WinProtocol154 copies one for one into its request JSON,
 * under keys spelled like the getters (openid, unionid, headimgurl and so on). Every field is a
 * String with a plain getter and setter and no checks, so whatever text the caller stored is
 * passed on. Fields left unset stay null and are dropped from the JSON.
 */
package zct.hsgd.component.protocol.p15xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M1504Request implements Serializable {
    private String mOpenid;
    private String mUnionid;
    private String mNickname;
    /**
     * Sex is text here, not a number, so any code or label the caller sets goes out unchanged.
     */
    private String mSex;
    private String mProvince;
    private String mCity;
    private String mCountry;
    private String mHeadimgurl;
    /**
     * Held as one string, and WinProtocol154 sends it as a string value, not as an array.
     */
    private String mPrivilege;

    public String getOpenid() {
        return mOpenid;
    }

    public void setOpenid(String openid) {
        this.mOpenid = openid;
    }

    public String getUnionid() {
        return mUnionid;
    }

    public void setUnionid(String unionid) {
        this.mUnionid = unionid;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        this.mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getHeadimgurl() {
        return mHeadimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.mHeadimgurl = headimgurl;
    }

    public String getPrivilege() {
        return mPrivilege;
    }

    public void setPrivilege(String privilege) {
        this.mPrivilege = privilege;
    }
}
