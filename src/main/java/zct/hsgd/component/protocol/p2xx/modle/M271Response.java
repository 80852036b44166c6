/*
 * Reads two text values, antiCheating and distanceOfStoreReg, from a reply's JSON text.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Filled from its JSON text by the constructor.
 */
public class M271Response implements Serializable {
    private String mAntiCheating;
    private String mDistanceOfStoreReg;

    public M271Response() {
    }

    public M271Response(String result) throws JSONException {
        // Malformed text makes this throw JSONException, which the constructor passes on to its
        // caller.
        JSONObject json = new JSONObject(result);
        // Keys that are missing come back as "". A number in the reply comes back as its text, for
        // example 120 gives "120".
        mAntiCheating = json.optString("antiCheating");
        mDistanceOfStoreReg = json.optString("distanceOfStoreReg");
    }

    public String getAntiCheating() {
        return mAntiCheating;
    }

    public String getDistanceOfStoreReg() {
        return mDistanceOfStoreReg;
    }
}
