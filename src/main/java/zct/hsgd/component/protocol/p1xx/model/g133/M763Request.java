/*
 * Holds eight request values in plain fields, each with a getter and a setter. Nothing here
 * checks, parses or converts a value, so the reading protocol gets exactly what the caller stored,
 * and null for any value never set.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M763Request implements Serializable {
    private String mUserId;
    private String mDealerId;
    /**
     * The setter stores the caller's array reference, so later changes to that array are visible
     * to whoever reads it from here.
     */
    private JSONArray mJson;
    private String mPreOrderNo;
    private String mProxiedStoreCustomerId;
    private String mDriverCustomerId;
    /**
     * Latitude and longitude are kept as text, with no parsing or range check.
     */
    private String mLat;
    private String mLon;

    /**
     * Most accessor names keep the field prefix (getmUserId), while the order, store and driver
     * ones do not; callers must use the names as they stand.
     */
    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String userId) {
        this.mUserId = userId;
    }

    public String getmDealerId() {
        return mDealerId;
    }

    public void setmDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public JSONArray getmJson() {
        return mJson;
    }

    public void setmJson(JSONArray json) {
        this.mJson = json;
    }

    public String getPreOrderNo() {
        return mPreOrderNo;
    }

    public void setPreOrderNo(String preOrderNo) {
        this.mPreOrderNo = preOrderNo;
    }

    public String getProxiedStoreCustomerId() {
        return mProxiedStoreCustomerId;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }

    public String getDriverCustomerId() {
        return mDriverCustomerId;
    }

    public void setDriverCustomerId(String driverCustomerId) {
        this.mDriverCustomerId = driverCustomerId;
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
