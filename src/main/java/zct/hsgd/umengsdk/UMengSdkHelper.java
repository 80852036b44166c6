/*
 * Connects the Umeng SDK to the app's analytics interface. configUmengSdk first initialises
 * UMConfigure, then registers the device with PushAgent and installs a message handler. A
 * successful registration stores the device token, and each incoming notification message sets a
 * flag. Both values go into the private "umeng_shared_preference" file, where other code can read
 * them. The handler builds each notification on a channel it creates when needed. The profile
 * methods pass account sign-in and sign-off to MobclickAgent.
 */
package zct.hsgd.umengsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import zct.hsgd.component.libadapter.winumengsdk.IWinAnalytics;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class UMengSdkHelper implements IWinAnalytics {

    @Override
    public void configUmengSdk(Context context, String appKey, String messageSecrete) {

        // Init runs before PushAgent is used, and the message secret is the value that enables
        // push for this app key.
        UMConfigure.init(context, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, messageSecrete);

        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //保存注册返回的deviceToken
                WinLog.t("xxx", "注册成功：deviceToken：-------->  " + deviceToken);
                // The application context is used here, so the same preference file is reached
                // from anywhere; apply() writes asynchronously, and a new token replaces an older
                // one.
                SharedPreferences umengSharedPreferences = WinBase.getApplicationContext().getSharedPreferences("umeng_shared_preference", Context.MODE_PRIVATE);
                umengSharedPreferences.edit().putString("win_order_deviceToken", deviceToken).apply();

            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                // On failure the code only logs; any token saved by an earlier successful
                // registration stays in preferences.
                WinLog.t("xxx", "注册失败：-------->  " + "s:" + errorCode + "," + "s1:" + errorDesc);
            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler(){

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // 标记有新消息，再交给父类处理
                SharedPreferences umengSharedPreferences = WinBase.getApplicationContext().getSharedPreferences("umeng_shared_preference", Context.MODE_PRIVATE);
                // The flag is saved as the string "1" and is never reset here, so readers must
                // compare against that string.
                umengSharedPreferences.edit().putString("win_order_tip", "1").apply();
                // Calling super keeps the SDK's default handling, so the notification is still
                // shown.
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // 构建通知栏消息样式；Android8及以上需要为通知设置Channel
                String channelId = createNotificationChannel(context, "goodyearDealerId", "goodyearDealer");
                return new NotificationCompat.Builder(
                        context,
                        channelId
                ).setTicker(uMessage.ticker)
                        .setContentTitle(uMessage.title)
                        .setContentText(uMessage.text)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .build();
            }
        });
    }

    private String createNotificationChannel(Context context, String id, String name) {
        // Notification channels exist only from Android 8 (API 26). On those versions
        // IMPORTANCE_DEFAULT, not the builder's PRIORITY_HIGH, sets how the notification
        // interrupts the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    id,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            return id;
        } else {
            return null;
        }
    }

    @Override
    public void onProfileSignIn(String account) { //统计账户
        MobclickAgent.onProfileSignIn(account);
    }

    @Override
    public void onProfileSignOff() {
        // Ends the account session that onProfileSignIn started.
        MobclickAgent.onProfileSignOff();
    }
}
