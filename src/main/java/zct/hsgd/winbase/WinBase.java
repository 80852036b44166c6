package zct.hsgd.winbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide base: the Application, the activities on screen (set by WinStatBaseActivity
 * onResume/onDestroy), the logged-in customer id and the resource strings set by WinCrmInit.
 */
public class WinBase {

    private static final String MAIN_TAB_ACTIVITY = "MainTabFragmentActivity";

    private static Application sApplication;
    private static String sCustomerId;
    private static String sAppnameString;
    private static String sPlatformString;
    private static String sSrcString;
    private static String sGroupString;
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * The Application itself (it is the application context, also during attachBaseContext).
     */
    public static Context getApplicationContext() {
        return sApplication;
    }

    /**
     * @param appName  application name
     * @param platform vendor (platform) name
     * @param src      channel (source) name
     * @param group    business group name
     */
    public static void setResourcesStrings(String appName, String platform, String src, String group) {
        sAppnameString = appName;
        sPlatformString = platform;
        sSrcString = src;
        sGroupString = group;
    }

    public static String getAppnameString() {
        return sAppnameString;
    }

    public static String getPlatformString() {
        return sPlatformString;
    }

    public static String getSrcString() {
        return sSrcString;
    }

    public static String getGroupString() {
        return sGroupString;
    }

    public static void setCustomerId(String customerId) {
        sCustomerId = customerId;
    }

    public static String getCustomerId() {
        return sCustomerId;
    }

    /**
     * Makes the activity the current one (the last resumed).
     */
    public static synchronized void initCurrentActivity(Activity activity) {
        removeRef(activity);
        sActivities.add(new WeakReference<>(activity));
    }

    public static synchronized void removeCurrentActivity(Activity activity) {
        removeRef(activity);
    }

    /**
     * The last resumed activity that is still alive, or the context itself when none is known.
     */
    public static synchronized Activity getCurrentActivity(Context context) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return (context instanceof Activity) ? (Activity) context : null;
    }

    /**
     * The live main tab activity (a MainTabFragmentActivity or a subclass), or null.
     */
    public static synchronized Activity getMainTabActivity() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i).get();
            if (activity == null) {
                continue;
            }
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                if (MAIN_TAB_ACTIVITY.equals(c.getSimpleName())) {
                    return activity;
                }
            }
        }
        return null;
    }

    private static void removeRef(Activity activity) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity a = sActivities.get(i).get();
            if (a == null || a == activity) {
                sActivities.remove(i);
            }
        }
    }
}
