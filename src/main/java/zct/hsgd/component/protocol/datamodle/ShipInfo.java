/*
 * Holds a ship id and name read from JSON text; instance(String) must run before the getters,
 * which return null until a parse succeeds.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class ShipInfo implements Serializable {
    private String mShipId;
    private String mShipName;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        // optString gives an empty string, not null, for a missing key.
        mShipId = json.optString("shipId");
        mShipName = json.optString("shipName");
    }

    public String getShipId() {
        return mShipId;
    }

    public String getShipName() {
        return mShipName;
    }
}
