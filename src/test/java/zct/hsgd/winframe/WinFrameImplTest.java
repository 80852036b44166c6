/*
 * Tests the IFrame that WinFrameHelper.getFrameImpl returns, with no Robolectric runner. Each Task
 * writes its name to a shared log and releases a latch when it runs. The test checks three things:
 * nothing runs before start(), a second task waits until the first is reported finished, and a
 * task cleared from the queue never runs. Short sleeps give a wrong run the chance to show up in
 * the log.
 */
package zct.hsgd.winframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import zct.hsgd.component.libadapter.winframe.IFrame;
import zct.hsgd.component.libadapter.winframe.WinFrameHelper;
import zct.hsgd.component.libadapter.winframe.WinSyncRunnable;

/**
 * The sync-task queue behind WinFrameHelper: tasks wait for start(), then run one at a time, the
 * next only after the running one reports it finished; clearSyncTask drops what waits.
 */
public class WinFrameImplTest {

    /**
     * The log is a CopyOnWriteArrayList, so names added by whichever thread runs a task are
     * visible to the test thread.
     */
    private static class Task extends WinSyncRunnable {
        final String mName;
        final List<String> mLog;
        /**
         * A one-count latch lets the test wait up to 2 seconds for a run instead of sleeping a
         * fixed time.
         */
        final CountDownLatch mRan = new CountDownLatch(1);

        Task(String name, List<String> log) {
            mName = name;
            mLog = log;
        }

        @Override
        public void run() {
            mLog.add(mName);
            mRan.countDown();
        }
    }

    @Test
    public void tasksRunInOrderOneAtATimeAfterStart() throws Exception {
        IFrame frame = WinFrameHelper.getFrameImpl();
        // initSyncTask comes before any task is added.
        frame.initSyncTask();
        List<String> log = new CopyOnWriteArrayList<>();
        Task first = new Task("first", log);
        Task second = new Task("second", log);
        Task dropped = new Task("dropped", log);

        frame.addSyncTask(first);
        frame.addSyncTask(second);
        Thread.sleep(100);
        assertTrue(log.isEmpty());

        WinFrameHelper.getFrameImpl().start();
        assertTrue("the first task to run", first.mRan.await(2, TimeUnit.SECONDS));
        // Waiting again shows that the second task does not start while the first is still
        // unreported.
        Thread.sleep(100);
        assertEquals(Arrays.asList("first"), log);

        WinFrameHelper.getFrameImpl().setSyncTaskFinished(first);
        assertTrue("the second task to run", second.mRan.await(2, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("first", "second"), log);

        // The dropped task is queued while the second one is running, and cleared before the
        // second is reported finished, so it must never appear in the log.
        frame.addSyncTask(dropped);
        frame.clearSyncTask();
        frame.setSyncTaskFinished(second);
        Thread.sleep(100);
        assertEquals(Arrays.asList("first", "second"), log);
    }
}
