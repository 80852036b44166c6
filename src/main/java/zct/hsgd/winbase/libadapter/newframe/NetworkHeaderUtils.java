package zct.hsgd.winbase.libadapter.newframe;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import zct.hsgd.winbase.WinBase;

/**
 * Header values sent with every REST request (token, userid ...), kept in their own shared
 * preferences file so they outlive the process.
 */
public class NetworkHeaderUtils {

    private static final String SP_NAME = "network_header_params";

    public static void saveHeaderParams(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getHeaderParamsValue(String key, String defValue) {
        return getPreferences(WinBase.getApplicationContext()).getString(key, defValue);
    }

    /**
     * Every saved pair whose value is not null.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, ?> entry : getPreferences(WinBase.getApplicationContext()).getAll().entrySet()) {
            if (entry.getValue() != null) {
                headers.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return headers;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
