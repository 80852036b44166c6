package zct.hsgd.wincrm.frame.contentshare.webcontent;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that show web content, so a page can close the whole web stack at once.
 */
public final class WebContentManager {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private WebContentManager() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void removeWebContent(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * Finishes every activity showing web content.
     */
    public static synchronized void exitWebContent() {
        List<Activity> all = new ArrayList<>(ACTIVITIES);
        ACTIVITIES.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
