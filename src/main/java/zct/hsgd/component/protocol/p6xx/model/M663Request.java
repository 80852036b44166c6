/*
 * Plain bean for a 663 request that holds an order number, an order version and a location as
 * text. Each setter stores its value as given and each getter returns it, so fields that were
 * never set read as null.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M663Request implements Serializable {
    private String mOrderNo;
    private String mOrderVersion;
    private String mLat;
    private String mLon;

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public String getOrderVersion() {
        return mOrderVersion;
    }

    public void setOrderVersion(String orderVersion) {
        this.mOrderVersion = orderVersion;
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
