/*
 * Plain bean for a 661 request that carries the customer, the order, a payment platform, a payment
 * type and a location as text. Its accessors keep the m in their names, so callers use
 * getmOrderId, setmLat and so on.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M661Request implements Serializable {
    private String mCustomerId;
    private String mOrderId;
    private String mPayPlatform;
    private String mPayType;
    /**
     * mLat and mLon are held as strings and returned unchanged; nothing here checks their format.
     */
    private String mLat;
    private String mLon;

    public String getmCustomerId() {
        return mCustomerId;
    }

    public void setmCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getmPayPlatform() {
        return mPayPlatform;
    }

    public String getmPayType() {
        return mPayType;
    }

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
