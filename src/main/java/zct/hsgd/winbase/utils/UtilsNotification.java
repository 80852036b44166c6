package zct.hsgd.winbase.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification state.
 */
public class UtilsNotification {

    /**
     * True when notifications are on, or when the caller does not need them.
     */
    public static boolean isNotificationEnabled(Context context, boolean needNotification) {
        if (!needNotification) {
            return true;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
