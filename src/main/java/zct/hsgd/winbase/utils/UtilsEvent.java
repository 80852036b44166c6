package zct.hsgd.winbase.utils;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Builds the extra data of a statistics event.
 */
public class UtilsEvent {

    /**
     * Puts key and value into the event's extras, unless the value is null or empty; returns the
     * extras.
     */
    public static JSONObject getEventExtra(JSONObject extras, String key, Object value) {
        if (extras == null || value == null || value.toString().isEmpty()) {
            return extras;
        }
        try {
            extras.put(key, value);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return extras;
    }
}
