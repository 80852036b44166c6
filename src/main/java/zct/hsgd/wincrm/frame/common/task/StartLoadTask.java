package zct.hsgd.wincrm.frame.common.task;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Work started once the main screen opens: the order photos left from an earlier run are uploaded.
 */
public class StartLoadTask extends Thread {

    public StartLoadTask() {
        super("StartLoadTask");
    }

    @Override
    public void run() {
        try {
            new OrderPhotoUploadTask().start(true);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
