/*
 * Holds the fields of a 412 request as a plain bean, filled through the setters and read back
 * through the getters. No field is checked or given a default, so any value never set reads back
 * as null. The location is kept as the text strings mLat and mLon, not as numbers, and is passed
 * on exactly as given.
 */
package zct.hsgd.component.protocol.p4xx.model;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M412Request implements Serializable {
    /**
     * Kept as an org.json array and handed back as the same object, so edits made to it after
     * setCustom still show through getCustom.
     */
    private JSONArray mCustom;
    private String mChannel;
    private String mChannelId;
    private String mCounterQuantity;
    private String mCustCollege;
    private String mCustEnterYear;
    private String mCustMajors;
    private String mCustUniversity;
    private String mLat;
    private String mLon;
    private String mMsgChannel;
    private String mUploadFileName;
    /**
     * Raw bytes held beside mUploadFileName; the two are set separately, so nothing here keeps the
     * name and the bytes in step.
     */
    private byte[] mFileByte;

    public JSONArray getCustom() {
        return mCustom;
    }

    public void setCustom(JSONArray custom) {
        this.mCustom = custom;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public String getCounterQuantity() {
        return mCounterQuantity;
    }

    public void setCounterQuantity(String counterQuantity) {
        this.mCounterQuantity = counterQuantity;
    }

    public String getCustCollege() {
        return mCustCollege;
    }

    public String getCustEnterYear() {
        return mCustEnterYear;
    }

    public String getCustMajors() {
        return mCustMajors;
    }

    public String getCustUniversity() {
        return mCustUniversity;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        this.mLat = lat;
    }

    public String getLon() {
        return mLon;
    }

    public void setLon(String lon) {
        this.mLon = lon;
    }

    public String getMsgChannel() {
        return mMsgChannel;
    }

    public void setMsgChannel(String msgChannel) {
        this.mMsgChannel = msgChannel;
    }

    public String getUploadFileName() {
        return mUploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.mUploadFileName = uploadFileName;
    }

    public byte[] getFileByte() {
        return mFileByte;
    }

    /**
     * Stores the caller's array itself, not a copy, so writing into that array afterwards changes
     * what getFileByte returns.
     */
    public void setFileByte(byte[] fileByte) {
        this.mFileByte = fileByte;
    }
}
