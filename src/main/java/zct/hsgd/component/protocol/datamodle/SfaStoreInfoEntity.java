/*
 * Carries a store's customer, dealer, SR, store and sub-SR codes as strings plus a numeric POI
 * code, all taken from the named keys.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class SfaStoreInfoEntity implements Serializable {
    @Expose
    @SerializedName("customerId")
    private String mCustomerId;
    @Expose
    @SerializedName("dealerCode")
    private String mDealerCode;
    @Expose
    @SerializedName("srCode")
    private String mSrCode;
    /**
     * A missing string key leaves its field null.
     */
    @Expose
    @SerializedName("storeCode")
    private String mStoreCode;
    @Expose
    @SerializedName("subSrCustomerId")
    private String mSubSrCustomerId;
    /**
     * Unlike the other codes this is an int, so a missing key leaves 0, and a value that is not a
     * number makes Gson fail the whole parse.
     */
    @Expose
    @SerializedName("storePoiCode")
    private int mStorePoiCode;

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        this.mCustomerId = customerId;
    }

    public String getDealerCode() {
        return mDealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.mDealerCode = dealerCode;
    }

    public String getSrCode() {
        return mSrCode;
    }

    public void setSrCode(String srCode) {
        this.mSrCode = srCode;
    }

    public String getStoreCode() {
        return mStoreCode;
    }

    public void setStoreCode(String storeCode) {
        this.mStoreCode = storeCode;
    }

    public String getSubSrCustomerId() {
        return mSubSrCustomerId;
    }

    public void setSubSrCustomerId(String subSrCustomerId) {
        this.mSubSrCustomerId = subSrCustomerId;
    }

    public int getStorePoiCode() {
        return mStorePoiCode;
    }

    public void setStorePoiCode(int storePoiCode) {
        this.mStorePoiCode = storePoiCode;
    }
}
