/*
 * Checks whether another app is installed and builds the intent that opens it. determinePackage
 * prefers the app's own launch intent and falls back to its app-market page, so it always returns
 * an intent.
 */
package zct.hsgd.winbase.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import zct.hsgd.winbase.WinBase;

/**
 * Other apps on the device.
 */
public class UtilsApk {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean appIsAvailable(String packageName) {
        return isInstalled(WinBase.getApplicationContext(), packageName);
    }

    /**
     * The intent that opens the app when it is installed, else its page in the app market.
     */
    public static Intent determinePackage(Context context, String packageName) {
        Intent intent = null;
        if (isInstalled(context, packageName)) {
            // getLaunchIntentForPackage can return null even for an installed app, for example one
            // with no launcher activity; that case also falls through to the market page.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
