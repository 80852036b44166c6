/*
 * One product entry with an image URL and a count, copied from its JSON object. A null object
 * leaves both at their defaults.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class MProducts7311 implements Serializable {
    private String mImageUrl;
    private int mNumber;

    public MProducts7311() {
    }

    public MProducts7311(JSONObject json) {
        if (json == null) {
            return;
        }
        mImageUrl = json.optString("imageUrl");
        // optInt gives 0 when "number" is absent, so a missing count reads as 0.
        mNumber = json.optInt("number");
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        this.mNumber = number;
    }
}
