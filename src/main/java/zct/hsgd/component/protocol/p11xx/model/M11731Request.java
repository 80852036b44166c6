package zct.hsgd.component.protocol.p11xx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and sent by its protocol as the JSON body (Gson, under
 * the key names given).
 */
public class M11731Request implements Serializable {
    @SerializedName("latitude")
    private String mLatitude;
    @SerializedName("longitude")
    private String mLongitude;
    @SerializedName("agreementType")
    private String mAgreementType;

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getAgreementType() {
        return mAgreementType;
    }

    public void setAgreementType(String agreementType) {
        this.mAgreementType = agreementType;
    }
}
