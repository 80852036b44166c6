package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and sent by its protocol as the JSON body (Gson, under
 * the key names given).
 */
public class M798Request implements Serializable {
    @SerializedName("prodId")
    private String mProId;
    @SerializedName("relDealerId")
    private String mRelDealerId;

    public String getProId() {
        return mProId;
    }

    public void setProId(String proId) {
        this.mProId = proId;
    }

    public String getRelDealerId() {
        return mRelDealerId;
    }

    public void setRelDealerId(String relDealerId) {
        this.mRelDealerId = relDealerId;
    }
}
