package zct.hsgd.component.libadapter.hxhelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat identity of a dealer or saler, from the reply of protocol 399 (its first item when
 * the reply is a list under "data").
 */
public class HxUserInfo {

    private final JSONObject mObject;

    public HxUserInfo(String content) throws JSONException {
        JSONObject obj = new JSONObject(content);
        JSONArray data = obj.optJSONArray("data");
        if (data != null) {
            obj = data.length() > 0 ? data.getJSONObject(0) : new JSONObject();
        }
        mObject = obj;
    }

    public String getString(String key) {
        return mObject.isNull(key) ? null : mObject.optString(key, null);
    }

    public String getHxId() {
        return getString("hxId");
    }

    public String getMobile() {
        return getString("mobile");
    }

    public String getNickName() {
        return getString("nickName");
    }

    public String getCustomerId() {
        return getString("customerId");
    }

    public String getStoreName() {
        return getString("storeName");
    }
}
