/*
 * Holds one dealer, read from JSON text by instance and changed later through setters. instance
 * reads twelve keys. Three flags, check, recommend and product category, are never read from JSON
 * and are set only by code.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class DealerInfo implements Serializable {
    /**
     * "dealerid" and "dealerId" are separate, case-sensitive keys stored in separate fields, so a
     * reply that carries only one of them leaves the other field empty.
     */
    private String mDealerid;
    private String mDealername;
    private String mDealtip;
    private String mDistributionDiff;
    private boolean mIsOnline;
    private String mMinOrderAmount;
    private boolean mShowInvite;
    private String mDealerId;
    private String mDealerName;
    private String mDistance;
    private double mLat;
    private double mLng;
    /**
     * mIsCheck and mIsRecommend are changed only through their setters, not by instance.
     */
    private boolean mIsCheck;
    private boolean mIsRecommend;
    /**
     * A public field that instance never sets, so it stays false until code assigns it directly.
     */
    public boolean mIsProdCategory;

    /**
     * On malformed JSON the error is logged and all fields keep their old values.
     */
    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        mDealerid = json.optString("dealerid");
        mDealername = json.optString("dealername");
        mDealtip = json.optString("dealtip");
        mDistributionDiff = json.optString("distributionDiff");
        // optBoolean returns false when the key is absent, so a missing isOnline reads as offline.
        mIsOnline = json.optBoolean("isOnline");
        mMinOrderAmount = json.optString("minOrderAmount");
        mShowInvite = json.optBoolean("showInvite");
        mDealerId = json.optString("dealerId");
        mDealerName = json.optString("dealerName");
        mDistance = json.optString("distance");
        // The fallback of 0 applies when lat or lng is absent or not numeric, so a dealer without
        // coordinates sits at 0,0.
        mLat = json.optDouble("lat", 0);
        mLng = json.optDouble("lng", 0);
    }

    public String getDealerid() {
        return mDealerid;
    }

    public void setDealerid(String dealerid) {
        this.mDealerid = dealerid;
    }

    public String getDealername() {
        return mDealername;
    }

    public void setDealername(String dealername) {
        this.mDealername = dealername;
    }

    public String getDealtip() {
        return mDealtip;
    }

    public void setDealtip(String dealtip) {
        this.mDealtip = dealtip;
    }

    public String getDistributionDiff() {
        return mDistributionDiff;
    }

    public void setDistributionDiff(String distributionDiff) {
        this.mDistributionDiff = distributionDiff;
    }

    public boolean getIsOnline() {
        return mIsOnline;
    }

    public String getMinOrderAmount() {
        return mMinOrderAmount;
    }

    public boolean isShowInvite() {
        return mShowInvite;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getDealerName() {
        return mDealerName;
    }

    public void setDealerName(String dealerName) {
        this.mDealerName = dealerName;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        this.mDistance = distance;
    }

    public double getLat() {
        return mLat;
    }

    public void setLat(double lat) {
        this.mLat = lat;
    }

    public double getLng() {
        return mLng;
    }

    public void setLng(double lng) {
        this.mLng = lng;
    }

    public boolean isIsCheck() {
        return mIsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.mIsCheck = isCheck;
    }

    public boolean isIsRecommend() {
        return mIsRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.mIsRecommend = isRecommend;
    }
}
