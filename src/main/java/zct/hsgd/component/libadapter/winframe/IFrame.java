/*
 * Contract for a frame that is initialised, started, and tracks sync tasks added, finished and
 * cleared.
 */
package zct.hsgd.component.libadapter.winframe;

public interface IFrame {

    void init();

    void start();

    void startSync();

    void taskReset();

    void initSyncTask();

    void addSyncTask(WinSyncRunnable syncTask);

    void setSyncTaskFinished(WinSyncRunnable syncTask);

    void clearSyncTask();
}
