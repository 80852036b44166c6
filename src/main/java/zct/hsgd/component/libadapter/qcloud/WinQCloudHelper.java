/*
 * Opens the short-video screens by looking up static methods of the video module by name. When the
 * module's class is missing, it shows a toast instead. It also keeps a process-wide list of videos
 * being published and the listeners to notify about them. Both lists are guarded by the class
 * lock, whether through synchronized static methods or an explicit synchronized block.
 */
package zct.hsgd.component.libadapter.qcloud;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The short-video module (recording, editing, playing, publishing over the video cloud), loaded
 * by name. This app ships without it: the screens are not opened and the user is told so. The
 * list of videos being published and its listeners are kept here.
 */
public class WinQCloudHelper {

    private static final String IMPL = "zct.hsgd.qcloud.WinQCloudImpl";
    /**
     * The tag that onPublishStatus receives when a publish is cancelled.
     */
    static final int STATUS_CANCELLED = 3;

    /**
     * Static lists shared by all callers; they are only read or changed while holding the class
     * lock.
     */
    private static final List<WinVideoInfo> PUBLISHING = new ArrayList<WinVideoInfo>();
    private static final List<IVideoPublishListener> LISTENERS = new ArrayList<IVideoPublishListener>();

    private static void open(Activity activity, String name, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(IMPL).getMethod(name, types);
            m.invoke(null, args);
        } catch (ClassNotFoundException e) {
            // With no activity, the missing module goes unreported; other reflection failures are
            // only logged.
            if (activity != null) {
                WinToast.show(activity, "video is not available in this app");
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public static synchronized List<WinVideoInfo> getPublishVideo() {
        // Returns a copy, so callers can iterate while other threads change the list.
        return new ArrayList<WinVideoInfo>(PUBLISHING);
    }

    public static synchronized void addListener(IVideoPublishListener listener) {
        // Null and an already registered listener are ignored, so each listener is notified at
        // most once per event.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeListener(IVideoPublishListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * Removal matches by equals. A video that is not in the list returns without notice. Listeners
     * are copied while the lock is held and called after it is released, so a listener may add or
     * remove listeners from inside its callback.
     */
    public static void cancelPublishVideo(WinVideoInfo info) {
        List<IVideoPublishListener> listeners;
        synchronized (WinQCloudHelper.class) {
            if (!PUBLISHING.remove(info)) {
                return;
            }
            listeners = new ArrayList<IVideoPublishListener>(LISTENERS);
        }
        for (IVideoPublishListener l : listeners) {
            l.onPublishStatus(info, STATUS_CANCELLED);
        }
    }

    public static void openRecordingActivity(WinRecordInfo info, Activity activity) {
        open(activity, "openRecordingActivity", new Class[]{WinRecordInfo.class, Activity.class}, info, activity);
    }

    public static void openEditerActivity(WinRecordInfo info, Activity activity) {
        open(activity, "openEditerActivity", new Class[]{WinRecordInfo.class, Activity.class}, info, activity);
    }

    public static void openPlayerVideoActivity(Activity activity, String videoId) {
        open(activity, "openPlayerVideoActivity", new Class[]{Activity.class, String.class}, activity, videoId);
    }

    public static void toCommonTopic(Activity activity, String topicId) {
        open(activity, "toCommonTopic", new Class[]{Activity.class, String.class}, activity, topicId);
    }

    public static void toPlayerActivity(String videoId, Activity activity, boolean fromPush) {
        open(activity, "toPlayerActivity", new Class[]{String.class, Activity.class, boolean.class},
                videoId, activity, fromPush);
    }

    /**
     * This overload looks up a method with a different parameter list than the other
     * toPlayerActivity. Both need boolean.class for the primitive parameters, and invoke unboxes
     * the Boolean arguments.
     */
    public static void toPlayerActivity(Object video, String playRecordId, String isReward, Activity activity,
                                        boolean need287Request, boolean fromList) {
        open(activity, "toPlayerActivity", new Class[]{Object.class, String.class, String.class, Activity.class,
                boolean.class, boolean.class}, video, playRecordId, isReward, activity, need287Request, fromList);
    }
}
