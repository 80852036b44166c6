/*
 * Carries everything WinProtocol898Upload sends. The text fields and coordinates go into its JSON
 * body, and the byte array becomes the posted file. It has plain getters and setters with no
 * checks. Unset strings stay null and are left out of the body; unset coordinates stay 0.0 and are
 * sent as 0.
 */
package zct.hsgd.component.protocol.p8xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M898UploadRequest implements Serializable {
    private String mUserId;
    private String mBelongs;
    private String mBelongsid;
    private String mBsType;
    private String mDscr;
    private String mFilename;
    private String mPicExt;
    /**
     * Must be finite when the request is sent, because JSONObject.put rejects NaN and infinity. A
     * non-finite value cuts the body short at "lat" or "lon".
     */
    private double mLat;
    private double mLon;
    /**
     * Unlike mLat and mLon, the address coordinates are strings and are sent unchanged.
     */
    private String mAddressLat;
    private String mAddressLon;
    private byte[] mFileByte;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getBelongs() {
        return mBelongs;
    }

    public void setBelongs(String belongs) {
        this.mBelongs = belongs;
    }

    public String getBelongsid() {
        return mBelongsid;
    }

    public void setBelongsid(String belongsid) {
        this.mBelongsid = belongsid;
    }

    public String getBsType() {
        return mBsType;
    }

    public void setBsType(String bsType) {
        this.mBsType = bsType;
    }

    public String getDscr() {
        return mDscr;
    }

    public void setDscr(String dscr) {
        this.mDscr = dscr;
    }

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String filename) {
        this.mFilename = filename;
    }

    public String getPicExt() {
        return mPicExt;
    }

    public void setPicExt(String picExt) {
        this.mPicExt = picExt;
    }

    public double getLat() {
        return mLat;
    }

    public void setLat(double lat) {
        this.mLat = lat;
    }

    public double getLon() {
        return mLon;
    }

    public void setLon(double lon) {
        this.mLon = lon;
    }

    public String getAddressLat() {
        return mAddressLat;
    }

    public void setAddressLat(String addressLat) {
        this.mAddressLat = addressLat;
    }

    public String getAddressLon() {
        return mAddressLon;
    }

    public void setAddressLon(String addressLon) {
        this.mAddressLon = addressLon;
    }

    public byte[] getFileByte() {
        return mFileByte;
    }

    /**
     * Stores the caller's array, not a copy, so changing it before the upload changes what gets
     * posted.
     */
    public void setFileByte(byte[] fileByte) {
        this.mFileByte = fileByte;
    }
}
