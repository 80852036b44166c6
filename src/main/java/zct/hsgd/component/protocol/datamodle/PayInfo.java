/*
 * Holds a payment id and name read from JSON text by instance, which can be called again to refill
 * the object.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class PayInfo implements Serializable {
    private String mPayId;
    private String mPayName;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // A parse failure returns before any assignment, so values from an earlier successful
            // call are kept.
            return;
        }
        mPayId = json.optString("payId");
        mPayName = json.optString("payName");
    }

    public String getPayId() {
        return mPayId;
    }

    public String getPayName() {
        return mPayName;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null until instance has parsed a payName.
        return mPayName;
    }
}
