/*
 * Holds seven string fields that describe a photo tied to an order: its id, the order number, a
 * position, a URL, a time and two coordinates. Each getter returns exactly what its setter last
 * stored, with no parsing or checks, and a field left unset stays null.
 */
package zct.hsgd.component.protocol.p14xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class PhotoInfoModel implements Serializable {
    private String mPicId;
    private String mOrderNo;
    private String mPhotoPosition;
    private String mPhotoUrl;
    /**
     * The time is free text, and no format is enforced.
     */
    private String mPhotoTime;
    /**
     * Coordinates are kept as text, so nothing checks that they are numeric or in range.
     */
    private String mLatitude;
    private String mLongitude;

    public String getPicId() {
        return mPicId;
    }

    public void setPicId(String picId) {
        this.mPicId = picId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public String getPhotoPosition() {
        return mPhotoPosition;
    }

    public void setPhotoPosition(String photoPosition) {
        this.mPhotoPosition = photoPosition;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
    }

    public String getPhotoTime() {
        return mPhotoTime;
    }

    public void setPhotoTime(String photoTime) {
        this.mPhotoTime = photoTime;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }
}
