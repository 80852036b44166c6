/*
 * A mutable holder for a user id, a bar code and a position, filled by the caller through setters
 * and read back by its protocol.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M757Request implements Serializable {
    private String mUserId;
    private String mBarCode;
    /**
     * Both coordinates are primitive doubles, so an unset position reads as 0.0 rather than null,
     * and a caller cannot tell "not set" from a real 0,0 point.
     */
    private double mLatitude;
    private double mLongtitude;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getBarCode() {
        return mBarCode;
    }

    public void setBarCode(String barCode) {
        this.mBarCode = barCode;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongtitude() {
        return mLongtitude;
    }

    public void setLongtitude(double longtitude) {
        this.mLongtitude = longtitude;
    }
}
