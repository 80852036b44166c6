/*
 * Holds request values for a location-tagged submission: activity, coordinate type and position,
 * customer and store codes, a locale description and a list of SfaImageInfo. The values are plain
 * fields with getters, but only the first six have setters.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import java.io.Serializable;
import java.util.List;

import zct.hsgd.component.protocol.p9xx.model.SfaImageInfo;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M22502Request implements Serializable {
    private String mActivityId;
    /**
     * The coordinate type is plain text; this class does not relate it to the lon and lat values.
     */
    private String mCoordinateType;
    /**
     * Longitude and latitude are kept as strings, with no parsing or range check.
     */
    private String mLon;
    private String mLat;
    private String mSrCustomerId;
    private String mStoreCode;
    /**
     * The locale description and the image list have getters only, and no method here assigns
     * them.
     */
    private String mLocaleDesc;
    private List<SfaImageInfo> mImageInfo;

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }

    public String getCoordinateType() {
        return mCoordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.mCoordinateType = coordinateType;
    }

    public String getLon() {
        return mLon;
    }

    public void setLon(String lon) {
        this.mLon = lon;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        this.mLat = lat;
    }

    public String getSrCustomerId() {
        return mSrCustomerId;
    }

    public void setSrCustomerId(String srCustomerId) {
        this.mSrCustomerId = srCustomerId;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public void setStoreCode(String storeCode) {
        this.mStoreCode = storeCode;
    }

    public String getLocaleDesc() {
        return mLocaleDesc;
    }

    public List<SfaImageInfo> getImageInfo() {
        return mImageInfo;
    }
}
