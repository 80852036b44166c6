package zct.hsgd.component.libadapter.winframe;

/**
 * A task of the frame's sync queue. The task tells the frame when it is done, so the next one can
 * start.
 */
public abstract class WinSyncRunnable implements Runnable {

    /** Queues this task on the frame's sync queue. */
    public void add() {
        IFrame frame = WinFrameHelper.getFrameImpl();
        if (frame != null) {
            frame.addSyncTask(this);
        }
    }

    protected void notifyTaskFinished() {
        IFrame frame = WinFrameHelper.getFrameImpl();
        if (frame != null) {
            frame.setSyncTaskFinished(this);
        }
    }
}
