/*
 * Looks up the reminder named in the intent and, if it exists, posts a notification titled with
 * the app name and showing its remind time. On Android 8 and later, the notification goes through
 * a channel that is created first. The notification id comes from the reminder's id, so a repeat
 * of the same reminder replaces its earlier notice. The next alarm is armed in every case, even
 * when no reminder is found.
 */
package zct.hsgd.wincrm.frame.winalarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import zct.hsgd.wincrm.R;

/**
 * Receives the reminder that WinAlarmManager schedules: shows it, then schedules the next one.
 */
public class WinAlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "wincrm_remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        WinAlarmManager mgr = WinAlarmManager.getInstance();
        // A missing or unknown id gives null: no notification, but the next alarm is still armed
        // below.
        WinAlarmManager.RemaidItem item = mgr.getAlarmById(intent.getStringExtra(WinAlarmManager.KEY_ALARM_ID));
        if (item != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does nothing harmful, so this may run on
                // every alarm.
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(context.getString(R.string.app_name))
                    .setContentText(item.remindTime).setAutoCancel(true);
            // Equal reminder ids give equal hash codes, so the same reminder reuses one
            // notification slot.
            nm.notify(item.id.hashCode(), builder.build());
        }
        // Each alarm covers one reminder: arm the next one after it.
        mgr.startAlarm();
    }
}
