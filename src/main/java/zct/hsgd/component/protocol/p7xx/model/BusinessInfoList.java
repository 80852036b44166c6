/*
 * One brand-and-saler row: the JSON constructor reads brandName, srName and srMobile. The selected
 * flag is never read from JSON; it starts false and exists only for the caller to toggle.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class BusinessInfoList implements Serializable {
    private String mBrandName;
    private String mSrName;
    private String mSrMobile;
    private boolean mSelected;

    public BusinessInfoList() {
    }

    public BusinessInfoList(JSONObject json) {
        // A null object leaves all three strings null, whereas a present object with a missing key
        // gives an empty string from optString.
        if (json == null) {
            return;
        }
        mBrandName = json.optString("brandName");
        mSrName = json.optString("srName");
        mSrMobile = json.optString("srMobile");
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public String getSrName() {
        return mSrName;
    }

    public void setSrName(String srName) {
        this.mSrName = srName;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public void setSrMobile(String srMobile) {
        this.mSrMobile = srMobile;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }
}
