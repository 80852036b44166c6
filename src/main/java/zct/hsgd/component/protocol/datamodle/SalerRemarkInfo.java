/*
 * Parses JSON text into a dealer id and a remark string at construction.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class SalerRemarkInfo implements Serializable {
    private String mDealerId;
    private String mRemark;

    public SalerRemarkInfo() {
    }

    public SalerRemarkInfo(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // Malformed text leaves both fields null. A valid object lacking a key gives an empty
            // string for it, so after construction null marks a failed parse.
            return;
        }
        mDealerId = json.optString("dealerId");
        mRemark = json.optString("remark");
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getRemark() {
        return mRemark;
    }

    /**
     * Accepts null or any text; nothing trims or limits it.
     */
    public void setRemark(String remark) {
        this.mRemark = remark;
    }
}
