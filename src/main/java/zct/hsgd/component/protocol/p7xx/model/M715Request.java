package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M715Request implements Serializable {
    private String mProId;

    public String getProId() {
        return mProId;
    }

    public void setProId(String proId) {
        this.mProId = proId;
    }
}
