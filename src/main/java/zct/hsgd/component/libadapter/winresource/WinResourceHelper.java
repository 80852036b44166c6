/*
 * Wipes the signed-in user's state and relaunches the app. It logs out, cancels notifications,
 * clears app data, closes all activities, schedules the launcher intent and kills the process. The
 * alarm is what brings the app back, so it must be set before killProcess.
 */
package zct.hsgd.component.libadapter.winresource;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Process;

import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

/**
 * <p>Title: WinResourceHelper.java</p>
 * <p>Description: 清除用户信息并重启apk</p>
 */
public class WinResourceHelper {

    public static void execute(final Activity activity) {
        WinUserManagerHelper.getUserManager(activity).logout(activity);

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
        
        UtilsApplication.cleanAppAllData(activity);
        
        WinFragmentActivityManager.exitAPP(); //程序全部退出
        Context context = activity.getApplicationContext();
        // Uses the application context because the activities are being closed. The one-shot
        // launcher intent fires through an RTC alarm 100 ms from now.
        PendingIntent mainIntent = PendingIntent.getActivity(context, 0,
                context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName()),
                PendingIntent.FLAG_ONE_SHOT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC,
                        System.currentTimeMillis() + 100, mainIntent);
        Process.killProcess(Process.myPid()); //自杀
    }
}
