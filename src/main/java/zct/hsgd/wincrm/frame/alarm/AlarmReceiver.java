/*
 * Handles broadcasts whose action is an alarm id and that carry AlarmUtil's category. It scans
 * every row of the alarm table and parses each value as JSON. For the first row whose id matches
 * the action, it posts a notification with the title and text from the row's args, then removes
 * the row. Any failure while reading or parsing is logged, and the broadcast is dropped.
 */
package zct.hsgd.wincrm.frame.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONObject;

import zct.hsgd.winbase.sql.KvDb;
import zct.hsgd.winbase.sql.RowItem;
import zct.hsgd.winbase.sql.Table;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Receives the one-shot alarms that AlarmUtil arms (the action is the alarm id): shows the stored
 * title and text as a notification and drops the stored row.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "wincrm_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getAction();
        // A broadcast without the category is not one of these alarms and is ignored, even if its
        // action looks like an id.
        if (id == null || !intent.hasCategory(AlarmUtil.CATEGORY)) {
            return;
        }
        try {
            Table tab = new KvDb(context, AlarmUtil.ALARM_DB).tab(AlarmUtil.ALARM_TABLE);
            for (RowItem row : tab.queryAll()) {
                JSONObject obj = new JSONObject(row.value);
                // Ids are compared as decimal strings: action "42" matches a stored id 42. A row
                // with no id reads as 0, so it matches only action "0".
                if (id.equals(String.valueOf(obj.optLong(AlarmUtil.ID)))) {
                    JSONObject args = obj.optJSONObject(AlarmUtil.ARGS);
                    // The long id is narrowed to int for the notification id. Posting again with
                    // the same id replaces the earlier notification. Missing args give an empty
                    // title and text.
                    notify(context, (int) obj.optLong(AlarmUtil.ID),
                            args == null ? "" : args.optString("title"), args == null ? "" : args.optString("text"));
                    // Removing the row and breaking out of the loop means a broadcast posts at
                    // most one notification.
                    tab.remove(id);
                    break;
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    static void notify(Context context, int id, String title, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 (API 26) and later require a channel. The channel id is also its visible
            // name, and creating a channel that already exists changes nothing.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(text)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
