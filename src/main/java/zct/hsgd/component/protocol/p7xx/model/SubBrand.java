/*
 * A sub-brand record with a name, a code and a count, copied from its JSON object. A null object
 * leaves every field null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class SubBrand implements Serializable {
    private String mSubBrand;
    /**
     * There is no setter for the code, so it can only come from the JSON constructor.
     */
    private String mSubBrandCode;
    /**
     * The count is kept as text from optString, so "" means the key was absent.
     */
    private String mNumber;

    public SubBrand() {
    }

    public SubBrand(JSONObject json) {
        if (json == null) {
            return;
        }
        mSubBrand = json.optString("subBrand");
        mSubBrandCode = json.optString("subBrandCode");
        mNumber = json.optString("number");
    }

    public String getSubBrand() {
        return mSubBrand;
    }

    public void setSubBrand(String subBrand) {
        this.mSubBrand = subBrand;
    }

    public String getSubBrandCode() {
        return mSubBrandCode;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }
}
