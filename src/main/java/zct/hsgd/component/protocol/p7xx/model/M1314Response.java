package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M1314Response implements Serializable {
    private String mDealerId;
    private String mName;
    private String mMinOrderQuantity;
    private boolean mChecked;

    public M1314Response() {
    }

    public M1314Response(JSONObject json) {
        if (json == null) {
            return;
        }
        mDealerId = json.optString("dealerId");
        mName = json.optString("name");
        mMinOrderQuantity = json.optString("minOrderQuantity");
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getMinOrderQuantity() {
        return mMinOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.mMinOrderQuantity = minOrderQuantity;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

}
