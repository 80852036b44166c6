/*
 * Runs sync strategy actions now or at their scheduled time, and hands each run to a processor
 * class chosen by the action's type. An action already due and not repeating goes straight to the
 * single worker thread. Otherwise its fields go into a broadcast PendingIntent on the
 * AlarmManager. When the alarm fires, the receiver set up by register() rebuilds the model from
 * the extras and queues it on the same worker. So register() must run for scheduled actions to be
 * processed. Immediate and alarm runs share one executor, so they never overlap.
 */
package zct.hsgd.winframe.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Schedules the actions of the sync strategy. An action whose start time has come runs at once
 * (on a worker thread); a later one is put on the AlarmManager and runs when the alarm fires
 * (register() hooks the receiver up). An action with an interval repeats. Each run hands the
 * action to the processor of its type.
 */
public class ActionAlarmManager {

    /**
     * Broadcast action of the alarms; the intent is limited to this package, and on API 33 and up
     * the receiver is not exported.
     */
    public static final String ACTION_ALARM = "zct.hsgd.action.ACTION_ALARM";
    /**
     * Package searched by findProcessor.
     */
    private static final String ITEMS_PACKAGE = "zct.hsgd.winframe.action.items.";
    private static final String EXTRA_ALARM_TYPE = "alarmType";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ROW_ID = "rowId";
    private static final String EXTRA_ACTION_ID = "actionId";
    private static final String EXTRA_HASH = "hashCode";
    private static final String EXTRA_EXTRAS = "extras";
    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_PAGE_TYPE = "pageType";

    /**
     * One thread, so actions are processed one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static BroadcastReceiver sReceiver;

    private ActionAlarmManager() {
    }

    /**
     * @param alarmType 0 get item, 1 post item, 2 action item
     */
    public static void startActionAlarm(Context context, final int alarmType, final ActionItemModel item) {
        if (item == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Runs at once only when the action is due and does not repeat. For example, a start five
        // minutes ago with interval 0 runs now, while the same start with interval 60000 goes to
        // an alarm at now that repeats every 60 s.
        if (item.mStartTime <= now && item.mInterval <= 0) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    process(alarmType, item);
                }
            });
            return;
        }
        // The model is not passed itself: its fields travel as extras, and the receiver rebuilds
        // the model from them.
        Intent intent = new Intent(ACTION_ALARM);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_ALARM_TYPE, alarmType);
        intent.putExtra(EXTRA_TYPE, item.mType);
        intent.putExtra(EXTRA_ROW_ID, item.mRowId);
        intent.putExtra(EXTRA_ACTION_ID, item.mActionId);
        intent.putExtra(EXTRA_HASH, item.mHashCode);
        intent.putExtra(EXTRA_EXTRAS, item.mStringExtras);
        intent.putExtra(EXTRA_MSG, item.mMsg);
        intent.putExtra(EXTRA_PAGE, item.mPage);
        intent.putExtra(EXTRA_PAGE_TYPE, item.mPageType);
        // one pending alarm per stored action row
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) item.mRowId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A start time in the past is moved up to now, so the alarm fires immediately rather than
        // at an old time.
        long at = Math.max(item.mStartTime, now);
        if (item.mInterval > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at, item.mInterval, pending);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, pending);
        }
    }

    /**
     * Listens for the scheduled actions (once per process).
     */
    public static synchronized void register(Context context) {
        // Later calls do nothing, and a null context registers nothing.
        if (sReceiver != null || context == null) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Missing extras default to alarm type 2, type 0 and row id 0. Fields not carried
                // in the intent keep the model's defaults.
                final int alarmType = intent.getIntExtra(EXTRA_ALARM_TYPE, 2);
                final ActionItemModel item = new ActionItemModel();
                item.mType = intent.getIntExtra(EXTRA_TYPE, 0);
                item.mRowId = intent.getLongExtra(EXTRA_ROW_ID, 0);
                item.mActionId = intent.getStringExtra(EXTRA_ACTION_ID);
                item.mHashCode = intent.getStringExtra(EXTRA_HASH);
                item.mStringExtras = intent.getStringExtra(EXTRA_EXTRAS);
                item.mMsg = intent.getStringExtra(EXTRA_MSG);
                item.mPage = intent.getStringExtra(EXTRA_PAGE);
                item.mPageType = intent.getStringExtra(EXTRA_PAGE_TYPE);
                // onReceive runs on the main thread, so processing is moved to the worker.
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        process(alarmType, item);
                    }
                });
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_ALARM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(sReceiver, filter);
        }
    }

    /**
     * Hands the action to the processor of its type.
     *
     * @return whether a processor handled it
     */
    static boolean process(int alarmType, ActionItemModel item) {
        // A type with no processor class is logged and reported as not handled.
        IActionProcess processor = findProcessor(item.mType);
        if (processor == null) {
            WinLog.t("no processor for action type " + item.mType);
            return false;
        }
        // A runtime exception is logged and counts as not handled, and the worker thread goes on
        // to the next action.
        try {
            return processor.processAction(item.mType, item, alarmType);
        } catch (RuntimeException e) {
            WinLog.e(e);
            return false;
        }
    }

    static IActionProcess findProcessor(int type) {
        // Both name patterns are tried in order; for type 7 they are Action7Process, then
        // G7ActionProcess.
        String[] names = {ITEMS_PACKAGE + "Action" + type + "Process",
                ITEMS_PACKAGE + "G" + type + "ActionProcess"};
        for (String name : names) {
            try {
                // The first class that loads, instantiates and casts to IActionProcess is used.
                return (IActionProcess) Class.forName(name).newInstance();
            } catch (ClassNotFoundException e) {
                // try the other naming
            } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                // The class exists but cannot be created or is not a processor: this is logged,
                // and the next name is tried.
                WinLog.e(e);
            }
        }
        return null;
    }
}
