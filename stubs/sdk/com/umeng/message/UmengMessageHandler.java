// Stand-in for Umeng push's message handler (not served by any registry): a notification message is
// shown with the notification that getNotification builds.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static int sNextId = 1;

    public void dealWithNotificationMessage(Context context, UMessage message) {
        Notification notification = getNotification(context, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && manager != null) {
            manager.notify(sNextId++, notification);
        }
    }

    public Notification getNotification(Context context, UMessage message) {
        return null;
    }
}
