/*
 * Fragment activity base that registers each instance with ActivityFinishManager on create and
 * unregisters it on destroy. When no registered entry remains, it broadcasts an application-quit
 * action. Its other methods are thin wrappers over the same manager's delayed and bulk finishing.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinFragmentActivityManager extends FragmentActivity {
    /**
     * Built from the package name when the class loads, so WinBase must already have its
     * application context before any subclass is used.
     */
    public static final String ACTION_APPLICATION_QUIT = WinBase.getApplicationContext().getPackageName() + ".APPLICATION_QUIT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the activity is already in the registry when
        // subclass creation code runs, including a call that finishes every activity.
        ActivityFinishManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityFinishManager.getInstance().onActivityDestroy(this);
        // Reaches zero only after the last remaining entry is removed.
        if(ActivityFinishManager.getInstance().getActivitiesNum() == 0) {
            Intent intent = new Intent();
            intent.setAction(ACTION_APPLICATION_QUIT);
            sendBroadcast(intent);
        }

        super.onDestroy();
    }

    public void delayFinish() {
        ActivityFinishManager.getInstance().delayFinish(this);
    }

    public void addDelayFinishList() {
        ActivityFinishManager.getInstance().addDelayFinishList(this);
    }

    public void finishDelayStart() {
        ActivityFinishManager.getInstance().finishDelayStart();
    }

    public void finishDelayedActivity() {
        ActivityFinishManager.getInstance().finishDelayedActivity();
    }

    protected void delayFinishActivities() {
        ActivityFinishManager.getInstance().delayFinishActivities();
    }

    public static void exitAPP() {
        ActivityFinishManager.getInstance().exitAPP();
    }

    public static void exitAppExcept(Activity exceptedActivity) {
        ActivityFinishManager.getInstance().exitAppExcept(exceptedActivity);
    }

    @Override
    public void finish() {
        WinLog.t();
        super.finish();
    }
}
