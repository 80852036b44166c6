/*
 * Holds one store entry of a store-list reply, read field by field from a JSONObject with
 * org.json's lenient opt getters, so missing or mismatched values fall back instead of throwing.
 * Code, status and task count are ints, the coordinates and distance are doubles, and the name and
 * address are strings. Task count can be read but not set.
 */
package zct.hsgd.component.protocol.p12xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class StoreInfo implements Serializable {
    private int mStoreCode;
    private String mStoreName;
    private String mStoreAddress;
    private double mLatitude;
    private double mLongitude;
    private int mStatus;
    private int mTaskCount;
    private double mDistance;

    public StoreInfo() {
    }

    public StoreInfo(JSONObject json) {
        // A null object leaves the numbers at 0 and the strings null; this is how non-object slots
        // of a stores array end up.
        if (json == null) {
            return;
        }
        // optInt coerces its value: 42 or "42" give 42, "12.7" gives 12, and a missing or
        // non-numeric value gives 0.
        mStoreCode = json.optInt("storeCode");
        // optString returns an empty string for a missing key, so after a non-null object these
        // fields are not null.
        mStoreName = json.optString("storeName");
        mStoreAddress = json.optString("storeAddress");
        // The explicit 0 fallback matters, because the one-argument optDouble returns NaN for a
        // missing key.
        mLatitude = json.optDouble("latitude", 0);
        mLongitude = json.optDouble("longitude", 0);
        mStatus = json.optInt("status");
        mTaskCount = json.optInt("taskCount");
        mDistance = json.optDouble("distance", 0);
    }

    public int getStoreCode() {
        return mStoreCode;
    }

    public void setStoreCode(int storeCode) {
        this.mStoreCode = storeCode;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        this.mStoreName = storeName;
    }

    public String getStoreAddress() {
        return mStoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.mStoreAddress = storeAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        this.mDistance = distance;
    }
}
