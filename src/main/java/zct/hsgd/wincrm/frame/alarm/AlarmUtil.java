/*
 * Schedules one-shot wake-up alarms that broadcast to AlarmReceiver. Each alarm's id, trigger time
 * and title/text are kept in a key-value table so the alarms can be re-armed later. init opens
 * that table and re-arms every stored alarm, so it must run before remove, has or scheduleNotify,
 * which all use the table it sets. scheduleNotify stores and then arms an alarm, and remove
 * deletes and then cancels one. Alarms are told apart by using the id as the Intent action.
 */
package zct.hsgd.wincrm.frame.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.sql.KvDb;
import zct.hsgd.winbase.sql.RowItem;
import zct.hsgd.winbase.sql.Table;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class AlarmUtil {

    /**
     * Set only by init and null until then, like tab below.
     */
    private static KvDb db;
    private static Table tab;
    public static final String CATEGORY = "zct.hsgd.wincrm.ALARM_RECEIVER";
    public static final String ARGS = "args";
    public static final String ID = "id";
    public static final String AT_TIME = "atTime";
    public static final String ALARM_DB = "alarm_db";
    public static final String ALARM_TABLE = "alarm_table";

    static Context getApp() {
        return WinBase.getApplicationContext();
    }

    /**
     * Re-registers each saved alarm with AlarmManager. An exception from any row ends the loop and
     * is only logged.
     */
    public static synchronized void init(Context context) {
        db = new KvDb(context, ALARM_DB);
        tab = db.tab(ALARM_TABLE);

        try {
            for (RowItem row : tab.queryAll()) {
                JSONObject obj = new JSONObject(row.value);
                setAlarm(obj.getLong(ID), obj.getLong(AT_TIME));
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

        WinLog.t("AlarmUtil.reload");
    }

    public static synchronized void remove(long id) {
        tab.remove("" + id);

        WinLog.t("cancel Notify: ", Long.toString(id));
        AlarmManager am = (AlarmManager) getApp().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApp(), AlarmReceiver.class);
        intent.addCategory(CATEGORY);
        // The action must equal the one set in setAlarm, because PendingIntent matching compares
        // action and category but not extras. With request code 0 shared, the action is the only
        // thing that selects this id's alarm.
        intent.setAction("" + id);
        PendingIntent sender = PendingIntent.getBroadcast(getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
    }

    public static boolean has(long id) {
        // Checks the stored table only, not AlarmManager itself.
        return tab.get("" + id) != null;
    }

    public static void scheduleNotify(long id, long atTime, String text) {
        // Uses the app_name string as the title.
        scheduleNotify(id, atTime, getApp().getString(R.string.app_name), text);
    }

    public static synchronized void scheduleNotify(long id, long atTime, String title, String text) {

        WinLog.t("schedule Notify: ", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date(atTime)),
                title, text);
        try {
            JSONObject args = new JSONObject();
            args.put("title", title);
            args.put("text", text);

            try {
                JSONObject obj = new JSONObject();
                obj.put(ID, id);
                obj.put(AT_TIME, atTime);
                obj.put(ARGS, args);

                // Putting the same id again replaces its row. An equal PendingIntent makes
                // AlarmManager replace the earlier alarm, so rescheduling an id moves it rather
                // than adding a second one.
                tab.put("" + id, obj);
                setAlarm(id, atTime);
            } catch (Exception e) {
                WinLog.e(e);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private static void repeatAlarm(long id, long atTime, long dur) {
        AlarmManager am = (AlarmManager) getApp().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApp(), AlarmReceiver.class);
        intent.addCategory(CATEGORY);
        intent.setAction("" + id);
        PendingIntent sender = PendingIntent.getBroadcast(getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, atTime, dur, sender);
    }

    private static void setAlarm(long id, long atTime) {
        AlarmManager am = (AlarmManager) getApp().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApp(), AlarmReceiver.class);
        intent.addCategory(CATEGORY);
        intent.setAction("" + id);
        PendingIntent sender = PendingIntent.getBroadcast(getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP reads atTime as wall-clock epoch milliseconds and wakes the device; a time
        // already past fires at once.
        am.set(AlarmManager.RTC_WAKEUP, atTime, sender);
    }

}
