package zct.hsgd.winupgrade;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.model.G301UpdateModel;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Version checks of the upgrade (301): is the offered version newer than the installed one, is a
 * downloaded package the offered version, and is an upgrade pending.
 */
class UtilsApkUpgrade {

    /** set when the upgrade dialog is shown or the install is opened, cleared when up to date */
    private static final String KEY_NEED_UPDATE = "commonNeedUpdate";

    private UtilsApkUpgrade() {
    }

    /**
     * @return true when the offered version is newer than the installed one (or the package is
     * not installed)
     */
    static boolean needUpdate(String packageName, String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            PackageInfo info = WinBase.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
            return compareVersion(version, info.versionName) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            WinLog.e(e);
            return true;
        }
    }

    /**
     * An upgrade the user was told about is still not installed.
     */
    static boolean isForced() {
        return UtilsSharedPreferencesCommonSetting.getBooleanValue(KEY_NEED_UPDATE, false);
    }

    /**
     * @return true when the file is an installable package of the offered package and version
     */
    static boolean checkUpdateFile(G301UpdateModel.ApkInFo appinfo, File file) {
        if (appinfo == null || file == null || !file.isFile()) {
            return false;
        }
        PackageInfo info = WinBase.getApplicationContext().getPackageManager()
                .getPackageArchiveInfo(file.getPath(), 0);
        if (info == null) {
            return false;
        }
        return TextUtils.equals(info.packageName, appinfo.mPackageName)
                && appinfo.mVersion != null
                && compareVersion(appinfo.mVersion.trim(), info.versionName) == 0;
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" &gt; "1.9"); a missing part counts
     * as 0 and non-digits are ignored.
     */
    static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? number(pa[i]) : 0;
            long vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
