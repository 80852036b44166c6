/*
 * Activity lifecycle callbacks that tell WinBase which activity is current: each resume records it
 * and each destroy removes it. They only take effect once registered with the Application; the
 * other callbacks do nothing.
 */
package zct.hsgd.winbase.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import zct.hsgd.winbase.WinBase;

/**
 * Keeps WinBase's current activity for every activity of the app, also those that are no
 * WinStatBaseActivity.
 */
public class UtilsAppLifeCycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume rather than create, so the activity on top after a return is recorded again.
        WinBase.initCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Lets WinBase drop its reference once the activity is gone.
        WinBase.removeCurrentActivity(activity);
    }
}
