/*
 * Holds three strings, mCustomerId, mStorePoiCode and mSubSrCustomerId, each null until set. It
 * has no JSON handling of its own, so the code that sends it decides the keys and how null values
 * travel.
 */
package zct.hsgd.component.protocol.p11xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M11906Request implements Serializable {
    private String mCustomerId;
    private String mStorePoiCode;
    private String mSubSrCustomerId;

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getStorePoiCode() {
        return mStorePoiCode;
    }

    public void setStorePoiCode(String storePoiCode) {
        this.mStorePoiCode = storePoiCode;
    }

    public String getSubSrCustomerId() {
        return mSubSrCustomerId;
    }

    public void setSubSrCustomerId(String subSrCustomerId) {
        this.mSubSrCustomerId = subSrCustomerId;
    }
}
