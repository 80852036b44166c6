/*
 * A product category record with a code, a name and a count, copied from its JSON object. A null
 * object leaves all three null, while a missing key gives "".
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class ProdCat implements Serializable {
    private String mCatCode;
    private String mCatName;
    /**
     * The count is kept as text, as optString gives it, so callers convert it themselves.
     */
    private String mNumber;

    public ProdCat() {
    }

    public ProdCat(JSONObject json) {
        if (json == null) {
            return;
        }
        mCatCode = json.optString("catCode");
        mCatName = json.optString("catName");
        mNumber = json.optString("number");
    }

    public String getCatCode() {
        return mCatCode;
    }

    public void setCatCode(String catCode) {
        this.mCatCode = catCode;
    }

    public String getCatName() {
        return mCatName;
    }

    public void setCatName(String catName) {
        this.mCatName = catName;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }
}
