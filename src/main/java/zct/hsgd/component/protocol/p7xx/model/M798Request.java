package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M798Request implements Serializable {
    private String mProId;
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
