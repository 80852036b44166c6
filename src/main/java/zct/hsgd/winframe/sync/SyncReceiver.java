/*
 * Schedules and runs periodic navi syncs. setSyncAlarm arms a wake-up alarm one dispatch period
 * ahead and saves that time; the alarm's broadcast, or a connectivity broadcast while online,
 * reaches onReceive, which moves the work to a new thread and calls the private startSync. That
 * method requests navi (type -1) with SyncHandler as listener, whose navi handling calls
 * setSyncAlarm again, unless no account exists, no navi address is known, or a network change
 * comes before the saved time.
 */
package zct.hsgd.winframe.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserManager;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winlog.WinLog;

public class SyncReceiver extends BroadcastReceiver {

    public static final int SYNC_TYPE = 0; // 计划中的同步
    public static final int NW_TYPE = 1; // 由网络变化而触发的同步

    private static final String NEXT_SYNC = "next_sync"; // 计划中的下一次同步，注意是确定的时间

    /**
     * Cancelling first with an identical PendingIntent (same action, request code 0) replaces any
     * earlier pending sync alarm rather than adding a second one.
     */
    private static void setNextSyncAlarm(Context context, long triggerTime) {

        Intent intent = new Intent("zct.hsgd.action.ACTION_SYNC");
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pIntent);
        try {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerTime, pIntent);
        } catch (NullPointerException e) {
            WinLog.e(e);
        }
    }

    public static void setSyncAlarm() {
        NaviHelper mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
        // getDisPeriod is taken as seconds; e.g. 3600 puts the alarm 3,600,000 ms after now.
        long nextSyncTime = System.currentTimeMillis() + mNaviHelper.getDisPeriod() * 1000L;

        WinLog.t("next sync time is:" + UtilsDate.getyyyyMMddHHmmss(nextSyncTime));
        setNextSyncAlarm(WinBase.getApplicationContext(), nextSyncTime);

        // 更新下次同步时间还需要持久化保存以便能处理网络变化而导致一个比较迫切的 trigger
        WinBaseShared.setShared(WinBase.getApplicationContext(), NEXT_SYNC, String.valueOf(nextSyncTime));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String sAction = intent.getAction();

        WinLog.t("received action: " + sAction);
        WinLog.tl();

        // Observable.just on a new-thread scheduler moves the sync work off the main thread on
        // which onReceive runs.
        Observable.just(1).observeOn(Schedulers.newThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                WinLog.tl();
                if ("zct.hsgd.action.ACTION_SYNC".equals(sAction)) {
                    startSync(context, SYNC_TYPE);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(sAction)) {
                    // A connectivity change triggers a sync only when a network is now connected.
                    if (UtilsNetwork.isNetworkConnected(context)) {
                        startSync(context, NW_TYPE);
                    }
                }
            }
        });
    }

    /**
     * Starts a navi request directly, without the account, address or timing checks of the private
     * overload.
     */
    public static void startSync() {
        WinLog.tl();
        ParserManager parserManager = new ParserManager();
        parserManager.addListener(SyncHandler.getHandler());
        WinLog.tl();
        parserManager.getInfo(-1, WinProperty.getInstance().getParameter("NAVI_ADDRESS"),
                null, false);
    }

    /**
     * 网络变化时，有可能导致把一个计划中的较长同步时间给拉近或调远，这个地方要严格控制触发逻辑
     */
    private void startSync(Context context, int from) {
        ParserManager parserManager = new ParserManager();
        parserManager.addListener(SyncHandler.getHandler());
        AccountHelper accountHelper = AccountHelper.getInstance(WinBase.getApplicationContext());
        NaviHelper mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());

        boolean bShouldSync = accountHelper.hasAccountExist(null); // 非登录状态下不需要同步
        // Sync is suppressed here only when no query URL is known and the navi address list is
        // empty too; either one is enough to proceed.
        if (mNaviHelper.getQueryUrl() == null) {
            if (UtilsCollections.isEmpty(mNaviHelper.getAllNaviAddrs())) {
                bShouldSync = false;
            }

        }

        if (from == NW_TYPE) {
            String szNext = WinBaseShared.getShared(WinBase.getApplicationContext(), NEXT_SYNC);

            if (szNext != null) {
                try {
                    long nextSync = Long.parseLong(szNext);

                    // More than 500 ms past the saved next-sync time lets this network change sync
                    // now; otherwise the alarm is re-armed for the saved time and this sync is
                    // dropped. E.g. saved 10:00, a change at 09:30 re-arms, a change at 10:05
                    // syncs.
                    if (System.currentTimeMillis() - nextSync > 500) {
                        UtilsFile.writeToSDCardAsc(
                                UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ": network change and trigger a sync\r\n",
                                UtilsDir.getDefaultPath(), UtilsDir.getLogFileName(), true);
                    } else {
                        setNextSyncAlarm(WinBase.getApplicationContext(), nextSync); // 摒弃修改数据库中记录的NEXT_SYNC时间
                        UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis())
                                + ": network change and re-schedual a sync at " + UtilsDate.getyyyyMMddHHmmss(nextSync)
                                + "\r\n", UtilsDir.getDefaultPath(), UtilsDir.getLogFileName(), true);

                        // 摒弃此次同步触发
                        bShouldSync = false;
                    }
                } catch (NumberFormatException e) {
                    // An unparsable saved time is logged and leaves bShouldSync as the account and
                    // address checks set it.
                    WinLog.e(e);
                }
            }
        }

        if (bShouldSync) {
            // Type -1 makes SyncHandler treat the reply as a navi result.
            parserManager.getInfo(-1,
                    WinProperty.getInstance().getParameter("NAVI_ADDRESS"), null, false);
        }
    }
}
