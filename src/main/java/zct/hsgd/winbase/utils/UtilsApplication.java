/*
 * Static helpers for the running Android app. They ask the package and activity managers about
 * installed packages, the top task and foreground processes. They also turn version strings into
 * comparable integers, copy or delete the app's private storage, and read a properties key,
 * writing a default back when it is absent. No state is kept between calls. getApplicationVersion
 * feeds convertApplicationVersion, and versionPast and getApplicationVersionCode build their
 * results on that integer.
 */
package zct.hsgd.winbase.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.winlog.WinLog;


public class UtilsApplication {
	private static final String TAG = UtilsApplication.class.getSimpleName();

	/**
	 * Collects every installed package name into a list and checks the given name against it; a
	 * null package list gives false.
	 */
	public static boolean existApp(Context context, String packagename) {
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> pinfo = pManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packagename) ? true : false;
	}

	/**
	 * Only the newest running task is checked. The result is true when that task's top activity
	 * belongs to this app's own package, and false when there is no activity manager or no task.
	 */
	public static boolean appIsRunning(Context context) {
		List<RunningTaskInfo> ls;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			ls = manager.getRunningTasks(1);
		} else {
			ls = null;
		}
		if (UtilsCollections.isEmpty(ls)) {
			return false;
		}
		String runningActivityPkgName = ls.get(0).topActivity.getPackageName();
		return TextUtils.equals(context.getPackageName(), runningActivityPkgName);
	}

	/**
	 * Copies databases, the business resource folder (only when it has entries), the files
	 * directory and shared_prefs into UtilsDir.getJmdnslogPath(), toasting after the databases and
	 * again at the end.
	 */
	public static void copyFiles(Activity context) {
		String[] arr = context.databaseList();
		File f;

		if (arr != null && arr.length > 0) {
			for (String dbname : arr) {
				FileHelper.copyFile(context, context.getDatabasePath(dbname).getAbsolutePath(), UtilsDir.getJmdnslogPath() + dbname);
			}
			WinToast.show(context, "copy dbs done!");
		}

		f = new File(UtilsDir.getBusinessResPath());
		if (f.exists() && f.isDirectory()) {
			File[] fs = f.listFiles();
			if (fs != null && fs.length > 0) {
				FileHelper.copyFolder(context, f.getAbsolutePath(), UtilsDir.getJmdnslogPath());
			}
		}

		f = context.getFilesDir();
		if (f.exists()) {
			FileHelper.copyFolder(context, f.getAbsolutePath(), UtilsDir.getJmdnslogPath());
		}

		// The preferences folder comes from the fixed /data/data/<package> layout, not from a
		// Context call.
		String path = "/data/data/" + context.getPackageName() + "/shared_prefs/";
		f = new File(path);
		if (f.exists()) {
			FileHelper.copyFolder(context, f.getAbsolutePath(), UtilsDir.getJmdnslogPath());
		}

		WinToast.show(context, "copy files done!");
	}

	/**
	 * Loads the class of the newest task's top activity through this class's loader; it returns
	 * null when there is no task or the class cannot be loaded, and logs the latter case.
	 */
	public static Class<?> getRunningActivity(Context context) {
		List<RunningTaskInfo> ls;
		String runningActivity = null;
		Class<?> cls = null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			ls = manager.getRunningTasks(1);
		} else {
			ls = null;
		}
		if (!UtilsCollections.isEmpty(ls)) {
			RunningTaskInfo runningActivityInfo = ls.get(0);
			runningActivity = runningActivityInfo != null
					? runningActivityInfo.topActivity.getClassName() : null;
		}
		try {
			cls = runningActivity == null ? null : UtilsApplication.class.getClassLoader().loadClass(runningActivity);
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		}
		return cls;
	}

	public static String getApplicationVersion(Context context) {
		// This value is returned only when the package lookup throws; otherwise the manifest's
		// versionName replaces it.
		String versionName = "1.0.0";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			WinLog.e(e);
		}
		return versionName;
	}

	/**
	 * Reads versionName from an APK file without installing it; it returns null when the archive
	 * cannot be parsed.
	 */
	public static String getApkVersion(Context context, String apkPath) {
		PackageManager manager = context.getPackageManager();
		PackageInfo packageInfo = manager.getPackageArchiveInfo(apkPath, 0);
		if (packageInfo != null) {
			return packageInfo.versionName;
		} else {
			return null;
		}
	}


	/**
	 * The fixed "1.4.1" converts to 1401, so a remote "1.3.9" (1390) gives true, and "1.4.1"
	 * itself gives false.
	 */
	public static boolean versionPast(String remoteVersion) {
		String current = "1.4.1";
		int currentVersion = convertApplicationVersion(current);
		int remoteVersionCode = convertApplicationVersion(remoteVersion);
		if (remoteVersionCode < currentVersion) {
			return true;
		} else {
			return false;
		}
	}

	public static int getIdByName(Context context, String name, String type, String packageName) {
		return context.getResources().getIdentifier(name, type, packageName);
	}

	/**
	 * The first line looks like "MemTotal: 3882344 kB". Its second whitespace token divided by
	 * 1024 gives 3791 MB, and any read or parse failure is logged and returns 0.
	 */
	public static int getTotalMemMB() {
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fr);
			String firstLine = reader.readLine();
			reader.close();
			fr.close();
			if (firstLine != null) {
				return Integer.parseInt(firstLine.split("\\s+")[1]) / 1024;
			}
		} catch (Exception e) {
			WinLog.e(e);
		}
		return 0;
	}


	/**
	 * Each segment i other than the last is weighted by 10^(length - i), and the last by 1. So
	 * "1.4.1" gives 1000 + 400 + 1 = 1401, and "2.10" gives 200 + 10 = 210; a null or empty string
	 * gives 0.
	 */
	public static int convertApplicationVersion(String version) {
		int versionCode = 0;
		if (!TextUtils.isEmpty(version)) {
			String versionStrs[] = version.split("\\.");
			int length = versionStrs.length;
			for (int i = 0; i < length; i++) {
				String versionStr = versionStrs[i];
				// A segment with non-digits keeps only its leading digits, so "3b" counts as 3 and
				// "beta" as 0.
				if (!TextUtils.isDigitsOnly(versionStr)) {
					int len = versionStr.length();
					int fastLen = 0;
					while (fastLen < len) {
						char c = versionStr.charAt(fastLen);
						if (!Character.isDigit(c)) {
							break;
						}
						fastLen += 1;
					}
					if (fastLen == 0) {
						versionStr = "0";
					} else {
						versionStr = versionStr.substring(0, fastLen);
					}
				}
				if (i == length - 1) {
					// The compound assignment multiplies an int by a double and narrows the
					// running sum back to int.
					versionCode += Integer.parseInt(versionStr) * Math.pow(10.0, length - i - 1);
				} else {
					versionCode += Integer.parseInt(versionStr) * Math.pow(10.0, length - i);
				}
			}
		}
		return versionCode;
	}


	public static int getApplicationVersionCode() {
		return convertApplicationVersion(getApplicationVersion(WinBase.getApplicationContext()));
	}


	/**
	 * Returns the launch intent of this app's own package, or null if the package declares no
	 * launcher activity.
	 */
	public static Intent getAppIntent() {
		Intent intent = null;
		String pkgname = WinBase.getApplicationContext().getPackageName();
		intent = WinBase.getApplicationContext().getPackageManager()
				.getLaunchIntentForPackage(pkgname);
		return intent;
	}

	/**
	 * GET_UNINSTALLED_PACKAGES also accepts packages that were removed but kept their data. A null
	 * or empty name gives false, and a missing package is logged before returning false.
	 */
	public static boolean checkAppExist(Context context, String name) {
		if (name == null || "".equals(name)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(name,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (NameNotFoundException e) {
			WinLog.e(e);
			return false;
		}

	}

	/**
	 * Matches the ComponentName.toString() of the first task's top activity, so activityName must
	 * use the "ComponentInfo{package/class}" form.
	 */
	public static boolean isTopActivy(String activityName, Context con) {
		List<RunningTaskInfo> ls;
		String cmpName = null;
		ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			ls = manager.getRunningTasks(Integer.MAX_VALUE);
		} else {
			ls = null;
		}
		if (!UtilsCollections.isEmpty(ls)) {
			cmpName = ls.get(0).topActivity.toString();
		}
		if (cmpName == null) {
			return false;
		}
		return cmpName.equals(activityName);
	}

	/**
	 * Checks whether the newest recent task, counting tasks excluded from recents, has a base
	 * intent whose string contains this package name.
	 */
	public static boolean isAppOnForeground(Context context) {
		List<RecentTaskInfo> ls;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getPackageName();
		if (activityManager != null) {
			ls = activityManager.getRecentTasks(Integer.MAX_VALUE,
					ActivityManager.RECENT_WITH_EXCLUDED);
		} else {
			ls = null;
		}
		if (UtilsCollections.isEmpty(ls)) {
			return false;
		}
		return ls.get(0).baseIntent.toString().contains(packageName) ? true : false;
	}

	/**
	 * Returns null, not an empty list, when no activity answers the home intent.
	 */
	private static List<String> getAllTheLauncher(Context context) {
		List<String> packageNames = null;
		PackageManager packageManager = context.getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(home, 0);
		if (resolveInfoList.size() != 0) {
			packageNames = new ArrayList<String>();
		}
		for (int i = 0; i < resolveInfoList.size(); i++) {
			String packageName = resolveInfoList.get(i).activityInfo.packageName;
			if (packageNames != null) {
				packageNames.add(packageName);
			}
		}
		return packageNames;
	}

	/**
	 * True when any process with foreground importance has a name exactly equal to a home-screen
	 * package.
	 */
	public static boolean isLauncherRunnig(Context context) {
		boolean returnValue = false;
		List<String> packageNames = getAllTheLauncher(context);
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> procInfo;
		if (activityManager != null) {
			procInfo = activityManager.getRunningAppProcesses();
		} else {
			procInfo = null;
		}
		if (procInfo != null) {
			for (RunningAppProcessInfo appProcess : procInfo) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (int i = 0; i < packageNames.size(); i++) {
						if (packageNames.get(i).equals(appProcess.processName)) {
							returnValue = true;
							break;
						}
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Its only visible effect is the log checkAppExist writes when the fixed package is missing.
	 */
	public static void detectWatcherApp(Context context) {
		checkAppExist(context, "zct.hsgd.watcher");
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns the digest as hex via
	 * UtilsStringHex; any exception, a null input included, is logged and gives null.
	 */
	public static String md5(String sourceStr) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sourceStr.getBytes());
			return UtilsStringHex.bytesToHex(md.digest());
		} catch (Exception e) {
			WinLog.e(e);
		}

		return null;
	}

	public static void cleanInternalCache(Context context) {
		UtilsDir.deleteDir(context.getCacheDir());
	}
	
	public static void cleanSharedPreference(Context context) {
		UtilsDir.deleteDir(new File(
				"/data/data/" + context.getPackageName() + "/shared_prefs"));
	}

	public static void cleanDb(Context context) {
		UtilsDir
				.deleteDir(new File("/data/data/" + context.getPackageName() + "/databases"));
	}

	public static void cleanFiles(Context context) {
		File files = context.getFilesDir();
		UtilsDir.deleteDir(files);
	}

	public static void cleanExternalCache(Context context) {
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			File externalCache = context.getExternalCacheDir();
			UtilsDir.deleteDir(externalCache);
		}
	}
	/**
	 * Leaves the databases folder in place, since only cleanDb removes it.
	 */
	public static void cleanApplicationData(Context context) {
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanSharedPreference(context);
		cleanFiles(context);
	}

	/**
	 * After the external, OBB and APK paths, it ends by deleting the whole /data/data/<package>
	 * directory.
	 */
	public static void cleanAppAllData(Context context) {
		cleanExternalCache(context);
		File externalFile = context.getExternalFilesDir(null);
		UtilsDir.deleteDir(externalFile);
		File obb = context.getObbDir();
		UtilsDir.deleteDir(obb);
		String codePath = context.getPackageCodePath();
		UtilsDir.deleteDir(codePath);
		String resourcePath = context.getPackageResourcePath();
		UtilsDir.deleteDir(resourcePath);
		File files = new File("/data/data/" + context.getPackageName());
		UtilsDir.deleteDir(files);
	}

	/**
	 * Uses case-insensitive string order, not numeric order: "1.10" against "1.9" gives true
	 * because '1' sorts before '9'.
	 */
	public static boolean versionCompare(String version, String currentVersion) {
		return version.compareToIgnoreCase(currentVersion) < 0;
	}
	
	/**
	 * The per-app heap limit in megabytes from the activity manager, or 0 when the service is
	 * unavailable.
	 */
	public static int getMemoryClass(Context context) {
		int memoryClass = 0;
		ActivityManager act = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (act != null) {
			memoryClass = act.getMemoryClass();
		}
		return memoryClass;
	}

	public static long getUsableSpace(File path) {
		// The pre-Gingerbread fallback casts to long before multiplying, so large volumes do not
		// overflow int.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return path.getUsableSpace();
		}
		StatFs stats = new StatFs(path.getPath());
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * Creates the file if it is missing and returns a non-empty stored value. Otherwise it writes
	 * key=defValue and returns defValue, which it also returns after any logged failure.
	 */
	public static String getProperty(String file, String key, String defValue) {
		FileOutputStream fileOutputStream = null;
		FileInputStream inputStream = null;
		try {
			Properties prop = new Properties();
			if (!UtilsFile.isExist(file)) {
				FileHelper.createFile(file);
			}
			inputStream = new FileInputStream(file);
			prop.load(inputStream);
			String prop_value = prop.getProperty(key, null);
			if (!TextUtils.isEmpty(prop_value)) {
				return prop_value;
			}
			// Opening this stream truncates the file, so store must rewrite every loaded entry
			// along with the new key.
			fileOutputStream = new FileOutputStream(file);
			prop.setProperty(key, defValue);
			prop.store(fileOutputStream, "Update '" + key + "' value");
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(inputStream);
			UtilsClose.close(fileOutputStream);
		}
		return defValue;
	}

}
