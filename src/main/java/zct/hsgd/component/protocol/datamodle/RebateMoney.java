/*
 * Parses JSON text into a dealer id and a rebate amount at construction, both kept as strings.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class RebateMoney implements Serializable {
    private String mDealerid;
    private String mRebateMoney;

    public RebateMoney() {
    }

    public RebateMoney(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // Malformed text leaves both fields null; a valid object with missing keys gives empty
            // strings instead.
            return;
        }
        mDealerid = json.optString("dealerid");
        // The amount is stored as given: "8.5" stays that string and is not converted to a number.
        mRebateMoney = json.optString("rebateMoney");
    }

    public String getDealerid() {
        return mDealerid;
    }

    public void setDealerid(String dealerid) {
        this.mDealerid = dealerid;
    }

    public String getRebateMoney() {
        return mRebateMoney;
    }

    public void setRebateMoney(String rebateMoney) {
        this.mRebateMoney = rebateMoney;
    }
}
