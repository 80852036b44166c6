package zct.hsgd.winframe;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.net.ConnectivityManager;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zct.hsgd.component.libadapter.winframe.IFrame;
import zct.hsgd.component.libadapter.winframe.WinSyncRunnable;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winframe.action.ActionAlarmManager;
import zct.hsgd.winframe.sync.SyncReceiver;

/**
 * The frame behind WinFrameHelper (loaded by name, a new instance per call, so its state is
 * static): the sync receiver's registration, the navi sync, and the queue of sync tasks. Tasks
 * run one after another on a background thread once start() was called; a task ends when it
 * reports setSyncTaskFinished, and the next one starts then.
 */
public class WinFrameImpl implements IFrame {

    private static final Object LOCK = new Object();
    private static final ArrayDeque<WinSyncRunnable> PENDING = new ArrayDeque<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static WinSyncRunnable sRunning;
    private static boolean sStarted;
    private static SyncReceiver sReceiver;

    public WinFrameImpl() {
    }

    /**
     * Registers the sync receiver for the sync alarm and for connectivity changes, and the
     * receiver of the scheduled strategy actions.
     */
    @Override
    public void init() {
        Context context = WinBase.getApplicationContext();
        synchronized (LOCK) {
            if (sReceiver == null && context != null) {
                sReceiver = new SyncReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("zct.hsgd.action.ACTION_SYNC");
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(sReceiver, filter);
                }
            }
        }
        ActionAlarmManager.register(context);
        initSyncTask();
    }

    /**
     * Lets queued tasks run.
     */
    @Override
    public void start() {
        synchronized (LOCK) {
            sStarted = true;
        }
        runNext();
    }

    /**
     * Requests the navigation document now; its handler chains the strategy request and
     * schedules the next sync.
     */
    @Override
    public void startSync() {
        SyncReceiver.startSync();
    }

    /**
     * Forgets the running task so the queue moves on.
     */
    @Override
    public void taskReset() {
        synchronized (LOCK) {
            sRunning = null;
        }
        runNext();
    }

    /**
     * Starts over with an empty queue that waits for start().
     */
    @Override
    public void initSyncTask() {
        synchronized (LOCK) {
            PENDING.clear();
            sRunning = null;
            sStarted = false;
        }
    }

    @Override
    public void addSyncTask(WinSyncRunnable syncTask) {
        if (syncTask == null) {
            return;
        }
        synchronized (LOCK) {
            if (syncTask == sRunning || PENDING.contains(syncTask)) {
                return;
            }
            PENDING.addLast(syncTask);
        }
        runNext();
    }

    @Override
    public void setSyncTaskFinished(WinSyncRunnable syncTask) {
        synchronized (LOCK) {
            if (syncTask == sRunning) {
                sRunning = null;
            } else {
                PENDING.remove(syncTask);
            }
        }
        runNext();
    }

    @Override
    public void clearSyncTask() {
        synchronized (LOCK) {
            PENDING.clear();
            sRunning = null;
        }
    }

    private static void runNext() {
        final WinSyncRunnable next;
        synchronized (LOCK) {
            if (!sStarted || sRunning != null || PENDING.isEmpty()) {
                return;
            }
            next = PENDING.pollFirst();
            sRunning = next;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    next.run();
                } catch (RuntimeException e) {
                    WinLog.e(e);
                    new WinFrameImpl().setSyncTaskFinished(next);
                }
            }
        });
    }
}
