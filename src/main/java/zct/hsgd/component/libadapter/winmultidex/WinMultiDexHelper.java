package zct.hsgd.component.libadapter.winmultidex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDex;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Installs the secondary dex files where the platform does not (before Android 5), and records
 * the installed version. From Android 5 on the platform loads every dex itself and nothing is
 * done here.
 */
public class WinMultiDexHelper {

    private static final String PREFS = "win_multidex";
    private static final String KEY_INSTALLED = "installed_version";

    public static void attachBaseContext(Context base, Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            MultiDex.install(app);
            installFinish(app);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * @return true when this process must not run the app's start (it only installs dex files);
     * the app runs in one process, so the start always proceeds.
     */
    public static boolean onCreate(Application app) {
        return false;
    }

    public static void installFinish(Application app) {
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long version = 0;
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            WinLog.e(e);
        }
        sp.edit().putLong(KEY_INSTALLED, version).apply();
    }
}
