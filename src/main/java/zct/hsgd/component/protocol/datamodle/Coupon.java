/*
 * Holds a coupon's id, name, price and added price. The string constructor fills them from JSON,
 * and setters change them later.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class Coupon implements Serializable {
    private String mId;
    private String mName;
    private String mPrice;
    private String mAddPrice;

    public Coupon() {
    }

    /**
     * On malformed JSON the error is logged and every field stays null; a key that is missing
     * becomes an empty string.
     */
    public Coupon(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        mId = json.optString("id");
        mName = json.optString("name");
        // Prices stay strings, exactly as sent, so they must be parsed before any sum.
        mPrice = json.optString("price");
        mAddPrice = json.optString("addPrice");
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getAddPrice() {
        return mAddPrice;
    }

    public void setAddPrice(String addPrice) {
        this.mAddPrice = addPrice;
    }
}
