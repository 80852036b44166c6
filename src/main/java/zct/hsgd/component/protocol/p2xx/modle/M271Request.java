/*
 * Holds a user id and a position, as strings, for a request; values are stored unchanged.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M271Request implements Serializable {
    private String mUserId;
    /**
     * No check ties lat and lon together, so either may be null on its own.
     */
    private String mLat;
    private String mLon;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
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
}
