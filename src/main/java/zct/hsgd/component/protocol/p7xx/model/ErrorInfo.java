/*
 * Parses an error reply text into an org id and a description; instance must be called before the
 * getters return anything but null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class ErrorInfo implements Serializable {
    private String mOrgId;
    private String mErrorDesc;

    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        mOrgId = json.optString("orgId");
        mErrorDesc = json.optString("errorDesc");
    }

    public String getOrgId() {
        return mOrgId;
    }

    public void setOrgId(String orgId) {
        this.mOrgId = orgId;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }
}
