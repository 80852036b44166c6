/*
 * Holds one payment option read from JSON text by instance: type, description, tips, a selected
 * flag, an H5 URL and a discount, all as strings.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class PayTypesInfo implements Serializable {
    private String mPayType;
    private String mDesc;
    private String mTips;
    /**
     * Kept as text, not a boolean, so callers compare the string themselves.
     */
    private String mSelected;
    private String mH5Url;
    private String mPayDiscount;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // Returning before any assignment keeps the values of an earlier successful call, or
            // leaves null on a fresh object.
            return;
        }
        // Keys missing from a valid object give empty strings, so a null field signals that
        // parsing failed or never ran. A later successful call overwrites all six fields.
        mPayType = json.optString("payType");
        mDesc = json.optString("desc");
        mTips = json.optString("tips");
        mSelected = json.optString("selected");
        mH5Url = json.optString("h5Url");
        mPayDiscount = json.optString("payDiscount");
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        this.mPayType = payType;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String tips) {
        this.mTips = tips;
    }

    public String getSelected() {
        return mSelected;
    }

    public void setSelected(String selected) {
        this.mSelected = selected;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public String getPayDiscount() {
        return mPayDiscount;
    }

    public void setPayDiscount(String payDiscount) {
        this.mPayDiscount = payDiscount;
    }
}
