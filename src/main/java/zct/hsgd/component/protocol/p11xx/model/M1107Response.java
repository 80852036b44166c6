/*
 * Keeps the newFriends, updateFriends and deleteFriends arrays of a reply as raw JSONArray
 * objects, plus the updateTime string. Nothing is parsed further, so callers walk the arrays
 * themselves.
 */
package zct.hsgd.component.protocol.p11xx.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M1107Response implements Serializable {
    private JSONArray mNewFriends;
    private JSONArray mUpdateFriends;
    private JSONArray mDeleteFriends;
    private String mUpdateTime;

    public M1107Response() {
    }

    public M1107Response(JSONObject json) {
        // A null object leaves all four fields null.
        if (json == null) {
            return;
        }
        // optJSONArray gives null when a key is missing or is not an array. optString gives an
        // empty string for a missing key, so getUpdateTime is never null after this constructor.
        mNewFriends = json.optJSONArray("newFriends");
        mUpdateFriends = json.optJSONArray("updateFriends");
        mDeleteFriends = json.optJSONArray("deleteFriends");
        mUpdateTime = json.optString("updateTime");
    }

    public JSONArray getNewFriends() {
        return mNewFriends;
    }

    public JSONArray getUpdateFriends() {
        return mUpdateFriends;
    }

    public JSONArray getDeleteFriends() {
        return mDeleteFriends;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }
}
