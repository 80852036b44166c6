/*
 * Signs the current user out and wipes per-user local state: the user manager's logout, the cached
 * start-page ad, the stored nickname and the cart count. It then closes the app's activities and
 * announces the logout.
 */
package zct.hsgd.wincrm.frame.membermgr.mmbrinfomgr.model;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

public class Logout {
    public static void logout(Activity activity) {
        WinUserManagerHelper.getUserManager(activity).logout(activity);
        // 清空启动页广告
        UtilsSharedPreferencesCommonSetting.setStringValue("startpage_ad", "");

        new UtilsSharedPreferences(activity, "nickName_sp").delete("nickname");
        // 清空购物车数量
        MallLocalizeUtil.setShopCartCount(0);
        WinFragmentActivityManager.exitAPP();
        // Sent through LocalBroadcastManager, so only receivers in this process that registered
        // for the MSG_LOGOUT action get it.
        Intent i = new Intent("MSG_LOGOUT");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
    }
}
