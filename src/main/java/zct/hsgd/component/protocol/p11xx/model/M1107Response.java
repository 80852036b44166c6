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
        if (json == null) {
            return;
        }
        mNewFriends = json.optJSONArray("newFriends");
        mUpdateFriends = json.optJSONArray("updateFriends");
        mDeleteFriends = json.optJSONArray("deleteFriends");
        mUpdateTime = json.optString("updateTime");
    }

    public JSONArray getNewFriends() {
        return mNewFriends;
    }

    public void setNewFriends(JSONArray newFriends) {
        this.mNewFriends = newFriends;
    }

    public JSONArray getUpdateFriends() {
        return mUpdateFriends;
    }

    public void setUpdateFriends(JSONArray updateFriends) {
        this.mUpdateFriends = updateFriends;
    }

    public JSONArray getDeleteFriends() {
        return mDeleteFriends;
    }

    public void setDeleteFriends(JSONArray deleteFriends) {
        this.mDeleteFriends = deleteFriends;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }

}
