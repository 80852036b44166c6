/*
 * Holds one location fix as a plain value object: coordinates, the coordinate type, accuracy
 * radius, time, an address split into parts, and a bundle for anything else. It has no logic; each
 * field is read and written through its own getter and setter.
 */
package zct.hsgd.component.libadapter.baidulocation;

import android.os.Bundle;

/**
 * One location fix: coordinates (and their type), accuracy, time and the address found for it.
 */
public class WinLocation {

    /**
     * Like the other numeric fields, this reads 0 until it is set, so a fix that was never filled
     * in shows as latitude 0, longitude 0.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * The time is kept in two forms, a long value and a string. Each has its own setter, and
     * nothing here keeps them in step.
     */
    private long mLocTime;
    private String mTime;
    /**
     * An int code for the kind of fix, stored as given, with no checks.
     */
    private int mLocationType;
    /**
     * The address parts from province down to street, plus a full address. All are null until set,
     * and none is built from the others.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;
    private String mAddress;
    /**
     * The accuracy of the fix, as given by whoever sets it.
     */
    private float mRadius;
    /**
     * Names the coordinate system that latitude and longitude are in; nothing here converts
     * between systems.
     */
    private String mCoortype;
    /**
     * The bundle object itself is stored and returned, so changes to it through either getter or
     * setter are shared.
     */
    private Bundle mExtras;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public long getLocTime() {
        return mLocTime;
    }

    public void setLocTime(long locTime) {
        mLocTime = locTime;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public String getCoortype() {
        return mCoortype;
    }

    public void setCoortype(String coortype) {
        mCoortype = coortype;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }
}
