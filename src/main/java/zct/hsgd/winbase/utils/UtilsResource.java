package zct.hsgd.winbase.utils;

import android.content.Context;

import zct.hsgd.winbase.WinBase;

/**
 * Resource ids looked up by name in the app's package; 0 when there is none.
 */
public class UtilsResource {

    public static int getResIdByName(String name, String type) {
        Context context = WinBase.getApplicationContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringResIdByName(String name) {
        return getResIdByName(name, "string");
    }
}
