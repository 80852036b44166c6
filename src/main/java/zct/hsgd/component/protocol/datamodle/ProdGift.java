/*
 * Holds two promotion name strings read from JSON text by instance, which can run again to
 * overwrite them.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class ProdGift implements Serializable {
    private String mPromotionName;
    private String mPromotionNameNew;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // Failing text returns before any assignment, so earlier values remain, or null on a
            // fresh object.
            return;
        }
        // A valid object without these keys sets empty strings rather than null.
        mPromotionName = json.optString("promotionName");
        mPromotionNameNew = json.optString("promotionNameNew");
    }

    public String getPromotionName() {
        return mPromotionName;
    }

    public void setPromotionName(String promotionName) {
        this.mPromotionName = promotionName;
    }

    public String getPromotionNameNew() {
        return mPromotionNameNew;
    }

    public void setPromotionNameNew(String promotionNameNew) {
        this.mPromotionNameNew = promotionNameNew;
    }
}
