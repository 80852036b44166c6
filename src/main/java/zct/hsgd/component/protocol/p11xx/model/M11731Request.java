package zct.hsgd.component.protocol.p11xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M11731Request implements Serializable {
    private String mLatitude;
    private String mLongitude;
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
