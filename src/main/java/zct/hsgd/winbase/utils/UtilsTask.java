package zct.hsgd.winbase.utils;

import zct.hsgd.winbase.task.ForeTask;

/**
 * Shortcuts over the task classes.
 */
public class UtilsTask {

    /**
     * Runs the runnable on the UI thread (at once when already there).
     */
    public static void fore(final Runnable runnable) {
        new ForeTask() {
            @Override
            public void onFore() {
                runnable.run();
            }
        }.start();
    }
}
