/*
 * Holds an id, name and mobile number. It can be built from a JSONObject and written back as JSON
 * with the same three keys, so the two directions match.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON object by the constructor.
 */
public class M171Response implements Serializable {
    private String mId;
    private String mName;
    private String mMobile;

    public M171Response() {
    }

    /**
     * A null object leaves all three fields null instead of throwing.
     */
    public M171Response(JSONObject json) {
        if (json == null) {
            return;
        }
        // For a key that is missing, optString gives an empty string.
        mId = json.optString("id");
        mName = json.optString("name");
        mMobile = json.optString("mobile");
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

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    /**
     * The keys match the constructor's, so new M171Response(x.toJson()) rebuilds the same values.
     * JSONObject.put with a null value adds no key, so new M171Response().toJson() gives {}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", mId);
            json.put("name", mName);
            json.put("mobile", mMobile);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json;
    }
}
