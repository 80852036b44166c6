/*
 * Contract for an analytics adapter: configure with key and channel, then report user sign-in and
 * sign-off.
 */
package zct.hsgd.component.libadapter.winumengsdk;

import android.content.Context;

public interface IWinAnalytics {
    public void configUmengSdk(Context context, String app_key, String app_channel);
    //登录成功 发送profile
    public void onProfileSignIn(String user_id);
    //登出
    public void onProfileSignOff();

}
