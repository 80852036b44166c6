/*
 * Plain bean for a 662 request that holds a customer id, an order id, a next-step value and a
 * location as text, each stored and returned as given with no checks. Its accessor names mix two
 * styles, with getCustomerId and getNextStep beside getmOrderId, getmLat and getmLon, so callers
 * must use each name exactly as written.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M662Request implements Serializable {
    private String mCustomerId;
    private String mOrderId;
    private String mNextStep;
    private String mLat;
    private String mLon;

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public String getNextStep() {
        return mNextStep;
    }

    public void setNextStep(String nextStep) {
        this.mNextStep = nextStep;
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
