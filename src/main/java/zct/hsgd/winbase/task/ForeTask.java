package zct.hsgd.winbase.task;

import android.os.Looper;

import zct.hsgd.winbase.utils.UtilsThread;

/**
 * Work for the UI thread: start() runs onFore at once when called on the UI thread, otherwise
 * posts it there.
 */
public abstract class ForeTask {

    public abstract void onFore();

    public void start() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onFore();
        } else {
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFore();
                }
            });
        }
    }
}
