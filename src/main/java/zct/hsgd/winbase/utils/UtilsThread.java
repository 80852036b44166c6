/*
 * Holds three lazily created, process-wide executors: a handler on the main looper, a handler on
 * one started background thread, and a cached thread pool. The background thread runs posted work
 * one item at a time, in post order. The getters are synchronized, so each object is built once
 * even when first requested from several threads.
 */
package zct.hsgd.winbase.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The UI handler, one serial background queue and a shared thread pool.
 */
public class UtilsThread {

    private static Handler sUIHandler;
    private static Handler sQueueHandler;
    private static ExecutorService sPool;

    public static synchronized Handler getUIHandler() {
        if (sUIHandler == null) {
            sUIHandler = new Handler(Looper.getMainLooper());
        }
        return sUIHandler;
    }

    /**
     * A handler on one background thread, so posted work runs in order.
     */
    public static synchronized Handler getQueueHandler() {
        if (sQueueHandler == null) {
            HandlerThread thread = new HandlerThread("win-queue");
            // The thread must be started before getLooper, which waits until its looper exists.
            thread.start();
            sQueueHandler = new Handler(thread.getLooper());
        }
        return sQueueHandler;
    }

    public static synchronized ExecutorService getPool() {
        if (sPool == null) {
            sPool = Executors.newCachedThreadPool();
        }
        return sPool;
    }

    /**
     * Runs inline when already on the main thread, so the runnable may finish before this returns;
     * otherwise it is posted and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getUIHandler().post(runnable);
        }
    }
}
