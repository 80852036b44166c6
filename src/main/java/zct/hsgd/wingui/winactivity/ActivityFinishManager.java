/*
 * Process-wide registry of activities held through weak references, used to finish them in bulk.
 * Activities are added on create and removed on destroy, and exitAPP or exitAppExcept finish
 * everything registered. There are two deferred paths. delayFinish collects activities that
 * finishDelayedActivity later finishes on demand. addDelayFinishList collects activities that a
 * handler message finishes 2000 ms after finishDelayStart.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityFinishManager {
    public static ActivityFinishManager getInstance() {
        return mInstance;
    }

    private static ActivityFinishManager mInstance = new ActivityFinishManager();
    /**
     * Weak references keep the registry from holding activities alive; entries leave this list
     * only through onActivityDestroy.
     */
    private List<WeakReference<Activity>> mActivities = new ArrayList();
    private List<WeakReference<Activity>> mActivitiesNeedFinish = new ArrayList();
    private LinkedList<WeakReference<Activity>> mDelayFinishActivities = new LinkedList();
    private Handler mHandler;
    private static final int HANDLER_WHAT_DELAY_FINISH = -1;

    private ActivityFinishManager() {
    }

    public void addActivity(Activity activity) {
        WeakReference<Activity> ref = new WeakReference(activity);
        mActivities.add(ref);
    }

    private void checkAndInitHandler() {
        // Created lazily; Handler(Callback) binds to the looper of the thread that first calls
        // addDelayFinishList.
        if(mHandler == null) {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == HANDLER_WHAT_DELAY_FINISH) {
                        delayFinishActivities();
                    }
                    return false;
                }
            });
        }
    }

    protected void delayFinishActivities() {
        for (WeakReference<Activity> ref: mDelayFinishActivities) {
            if (ref != null) {
                Activity activity = ref.get();
                if((activity!= null) && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        // Cleared after each run, so activities queued later need another finishDelayStart.
        mDelayFinishActivities.clear();
    }

    public void exitAPP() {
        for (WeakReference<Activity> ref: mActivities) {
            if (ref != null) {
                Activity a = ref.get();
                if((a!=null)&&(!a.isFinishing())) {
                    a.finish();
                }
            }
        }
    }

    public void exitAppExcept(Activity exceptedActivity) {
        for (WeakReference<Activity> ref: mActivities) {
            if (ref != null) {
                Activity a = ref.get();
                if(a!=null) {
                    if (!a.isFinishing() && a != exceptedActivity) {
                        a.finish();
                    }
                }
            }
        }
    }

    public void finishDelayStart() {
        // Does nothing until addDelayFinishList has created the handler; with two activities
        // queued, both finish about 2000 ms after this call.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_DELAY_FINISH, 2000);
        }
    }

    public void addDelayFinishList(Activity cur) {
        checkAndInitHandler();
        // Drops a pending timed finish, so queueing another activity cancels the countdown until
        // finishDelayStart is called again.
        mHandler.removeMessages(HANDLER_WHAT_DELAY_FINISH);
        WeakReference<Activity> ref = new WeakReference(cur);
        mDelayFinishActivities.add(ref);
    }


    public void delayFinish(Activity activity) {
        WeakReference<Activity> ref = new WeakReference(activity);
        mActivitiesNeedFinish.add(ref);
    }

    public void finishDelayedActivity() {
        for (WeakReference<Activity> ref: mActivitiesNeedFinish) {
            if (ref != null) {
                Activity a = ref.get();
                if((a!=null)&&(!a.isFinishing())) {
                    a.finish();
                }
            }
        }
        mActivitiesNeedFinish.clear();
    }

    /**
     * Removes only the first entry pointing at this activity; entries whose activity has been
     * collected never match a non-null argument.
     */
    public void onActivityDestroy(Activity activity) {
        WeakReference<Activity> ref = null;
        for(WeakReference<Activity> item : mActivities){
            if ((item != null) && (item.get() == activity)) {
                ref = item;
                break;
            }
        }

        if (ref != null) {
            mActivities.remove(ref);
        }
    }

    /**
     * Counts every entry, including references whose activity was already collected.
     */
    public int getActivitiesNum(){
        return mActivities.size();
    }

    /**
     * True while the main tab activity (MainTabFragmentActivity or the product's subclass of it)
     * is alive.
     */
    public boolean isLogined() {
        for (WeakReference<Activity> ref: mActivities) {
            if (ref != null) {
                // Walks the class and each superclass, matching by name so that subclasses count
                // too.
                for (Class<?> c = ref.get() == null ? null : ref.get().getClass(); c != null; c = c.getSuperclass()) {
                    if ("zct.hsgd.component.common.MainTabFragmentActivity".equals(c.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
