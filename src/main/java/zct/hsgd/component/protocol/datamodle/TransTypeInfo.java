/*
 * Holds a transport type's id, code and name and its freight, all read from JSON text by
 * instance(String). The freight is stored as text, can be replaced later by setFreight, and is
 * converted to a number only when getFreight reads it.
 */
package zct.hsgd.component.protocol.datamodle;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class TransTypeInfo implements Serializable {
    private String mTransTypeId;
    private String mTransTypeCode;
    private String mTransTypeName;
    private String mFreight;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            // On malformed text the error is logged and every field keeps its previous value.
            WinLog.e(e);
            return;
        }
        mTransTypeId = json.optString("transTypeId");
        mTransTypeCode = json.optString("transTypeCode");
        mTransTypeName = json.optString("transTypeName");
        // Freight stays a string here, so parsing errors surface only in getFreight.
        mFreight = json.optString("freight");
    }

    public String getTransTypeId() {
        return mTransTypeId;
    }

    public String getTransTypeCode() {
        return mTransTypeCode;
    }

    public String getTransTypeName() {
        return mTransTypeName;
    }

    public double getFreight() {
        // Null or empty text counts as 0, so a reply without a freight key reads 0.0. "12.5" reads
        // 12.5, and non-numeric text makes parseDouble throw NumberFormatException.
        return TextUtils.isEmpty(mFreight) ? 0 : Double.parseDouble(mFreight);
    }

    public void setFreight(String freight) {
        this.mFreight = freight;
    }
}
