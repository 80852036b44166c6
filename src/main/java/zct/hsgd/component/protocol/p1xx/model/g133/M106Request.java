/*
 * Holds the inputs for protocol 106: the user, pre-order, proxied store, driver and return
 * identifiers, a cart list as a JSONArray, and latitude and longitude as strings. WinProtocol106
 * reads every field through these getters, and some of them carry an m prefix (getmUserId,
 * getmCartList, getmLat, getmLon), so renaming them means changing that class too.
 */
package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M106Request implements Serializable {
    private String mUserId;
    private String mPreOrderNo;
    private String mProxiedStoreCustomerId;
    private String mDriverCustomerId;
    private String mReturnNo;
    /**
     * Unlike the other fields, this is structured JSON that WinProtocol106 nests directly as an
     * array.
     */
    private JSONArray mCartList;
    private String mLat;
    private String mLon;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String userId) {
        this.mUserId = userId;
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

    public String getReturnNo() {
        return mReturnNo;
    }

    public void setReturnNo(String returnNo) {
        this.mReturnNo = returnNo;
    }

    public JSONArray getmCartList() {
        return mCartList;
    }

    /**
     * Stores the caller's array itself, not a copy, so later edits to it change what
     * WinProtocol106 sends.
     */
    public void setmCartList(JSONArray cartList) {
        this.mCartList = cartList;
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
