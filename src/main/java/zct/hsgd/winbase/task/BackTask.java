package zct.hsgd.winbase.task;

import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Work for a background thread: start() runs onBack on the shared pool.
 */
public abstract class BackTask {

    public abstract void onBack();

    public void start() {
        UtilsThread.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onBack();
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        });
    }
}
