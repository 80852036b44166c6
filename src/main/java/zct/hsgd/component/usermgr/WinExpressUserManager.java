/*
 * Loads the express user info, which is stored as JSON text under one key in the private
 * "express_user" preferences, and turns it into a WinPojoUserInfo with Gson. If there is no
 * application context, no stored text, or text Gson cannot read, the result is null, so callers
 * must check for it.
 */
package zct.hsgd.component.usermgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoUserInfo;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads the user info that the express variant's login stores (JSON in its own preferences).
 */
public class WinExpressUserManager {

    static final String PREFS = "express_user";
    static final String KEY_USER_INFO = "express_user_info";

    public WinPojoUserInfo getExpressUserInfo() {
        Context context = WinBase.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_USER_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Parse errors are logged here and are not passed on to the caller.
            return new Gson().fromJson(json, WinPojoUserInfo.class);
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }
}
