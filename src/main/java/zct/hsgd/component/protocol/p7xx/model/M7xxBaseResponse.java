package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the 7xx replies: subclasses parse their JSON text in instance(String) and read their
 * keys through the null-safe helpers below (a missing or null key gives null or the default).
 */
public class M7xxBaseResponse {

    public void instance(String result) {
    }

    protected String getString(JSONObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.optString(key);
    }

    protected int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        return jsonObject.optInt(key, defaultValue);
    }

    protected JSONObject getJSONObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }

    protected JSONArray getJSONArray(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONArray(key);
    }
}
