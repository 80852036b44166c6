/*
 * Holds a number description and a price description read from JSON text by instance. There are no
 * setters, so only instance changes them.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class PromotionLable implements Serializable {
    private String mNumberDescribe;
    private String mPriceDescribe;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // On malformed text both fields keep their previous values, which are null on a fresh
            // object.
            return;
        }
        mNumberDescribe = json.optString("numberDescribe");
        mPriceDescribe = json.optString("priceDescribe");
    }

    public String getNumberDescribe() {
        return mNumberDescribe;
    }

    public String getPriceDescribe() {
        return mPriceDescribe;
    }
}
