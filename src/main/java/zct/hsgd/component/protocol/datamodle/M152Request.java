/*
 * Holds the parameters of an address operation: user, operation type, address id, contact fields,
 * region, zip and coordinates. Callers fill it through setters, and it does no checking, so every
 * field is null until set. It is Serializable, so it can be passed whole.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M152Request implements Serializable {
    private String mUserId;
    /**
     * The op type string is passed through as given; the class does not restrict which values are
     * allowed.
     */
    private String mOpType;
    private String mAddressId;
    private String mName;
    private String mPhone;
    private String mMobile;
    private String mAddress;
    private String mZipCode;
    private String mRegionCode;
    /**
     * Latitude and longitude are kept as strings, so no numeric conversion or range check happens
     * here.
     */
    private String mLat;
    private String mLon;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getOpType() {
        return mOpType;
    }

    public void setOpType(String opType) {
        this.mOpType = opType;
    }

    public String getAddressId() {
        return mAddressId;
    }

    public void setAddressId(String addressId) {
        this.mAddressId = addressId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        this.mZipCode = zipCode;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.mRegionCode = regionCode;
    }

    /**
     * The accessor names keep the m prefix here, unlike the other getters and setters in this
     * class.
     */
    public String getmLat() {
        return mLat;
    }

    public void setmLat(String lat) {
        this.mLat = lat;
    }

    public String getmLon() {
        return mLon;
    }

    public void setmLon(String lon) {
        this.mLon = lon;
    }
}
