/*
 * Holds one order's number, install date and status, read from a JSON object by the second
 * constructor or set through setters.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class InstallOrder implements Serializable {
    private String mOrderNo;
    private String mInstallDate;
    private String mStatus;

    public InstallOrder() {
    }

    public InstallOrder(JSONObject json) {
        // A null object leaves all three fields null.
        if (json == null) {
            return;
        }
        // optString gives "" for a missing key, so a non-null object that lacks a key yields an
        // empty string, not null.
        mOrderNo = json.optString("orderNo");
        mInstallDate = json.optString("installDate");
        mStatus = json.optString("status");
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public String getInstallDate() {
        return mInstallDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }
}
