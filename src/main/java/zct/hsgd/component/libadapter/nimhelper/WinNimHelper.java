/*
 * Reaches an optional IM SDK class only through reflection, so this module compiles and runs
 * whether or not that class is on the classpath. The static initializer loads the class by name,
 * creates one shared instance and caches a Method handle for each SDK entry point. Each SDK
 * wrapper below returns early when the class was not loaded, skips a handle that is null, and logs
 * any exception instead of throwing it. init also registers a local broadcast receiver whose
 * force-logout action leads to logout. toPerfectInfoFrgt is separate from the SDK and only
 * navigates to an activity named by WinRetailHelper.
 */
package zct.hsgd.component.libadapter.nimhelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Method;

import zct.hsgd.component.libadapter.winim.IMequestCallback;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

public class WinNimHelper {
    private static Class<?> winNimSDKHelper;
    private static Object winNimSDKObj;
    private static Method sInit;
    private static Method sLogin;
    private static Method sLogout;
    private static Method sSendChatMsg;
    private static Method sStartP2PChatting;
    private static Method sStartTeamChatting;
    private static Method sJumpToChatting;

    static {
        // Lookups run in sequence, so a failure part way through leaves the class and instance set
        // but the later Method fields null; this is why every wrapper checks its own handle as
        // well as the class.
        try {
            winNimSDKHelper = Class.forName("zct.hsgd.nimsdk.WinNimSdkHelper");
            if (winNimSDKHelper != null) {
                winNimSDKObj = winNimSDKHelper.newInstance();
                sInit = winNimSDKHelper.getMethod("initImSdk", Context.class);
                sLogin = winNimSDKHelper.getMethod("loginIm", String.class, String.class, IMequestCallback.class);
                sLogout = winNimSDKHelper.getMethod("logoutIm");
                sSendChatMsg = winNimSDKHelper.getMethod("sendChatMsg", String.class, String.class);
                sStartP2PChatting = winNimSDKHelper.getMethod("startP2PChatting", Context.class, String.class);
                sStartTeamChatting = winNimSDKHelper.getMethod("startTeamChatting", ImChatInfo.class);
                sJumpToChatting = winNimSDKHelper.getMethod("jumpChatActivity", ImChatInfo.class);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 初始化Im Sdk
     */
    public static void init(Context context) {
        // Without the SDK class the method returns before registering the receiver, so
        // force-logout broadcasts are then ignored.
        if (winNimSDKHelper == null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.action.ACTION_FORCE_LOGOUT");
        // Registers against the application context, not the passed context, so the receiver stays
        // registered once that context is gone; mReceiver is already assigned here because the
        // class's static initialization has finished before any method can run.
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(mReceiver,filter);
        try {
            if (sInit != null) {
                // An exception thrown inside the SDK arrives here wrapped by reflection and is
                // logged, so callers never learn that initialization failed.
                sInit.invoke(winNimSDKObj, context);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 登陆云信
     */
    public static void login(String account, String token, IMequestCallback callback) {
        if (winNimSDKHelper == null) return;
        try {
            if (sLogin != null) {
                // The callback is passed straight to the SDK; if invoke fails, it is never called,
                // so a caller waiting on it gets no answer.
                sLogin.invoke(winNimSDKObj, account, token, callback);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 登出
     */
    public static void logout() {
        if (winNimSDKHelper == null) return;
        try {
            if (sLogout != null) {
                sLogout.invoke(winNimSDKObj);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 跳转至单聊页面
     */
    public static void startP2PChatting(Context context, String account) {
        if (winNimSDKHelper == null) return;
        try {
            if (sStartP2PChatting != null) {
                sStartP2PChatting.invoke(winNimSDKObj, context, account);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 跳至app需要的Activity
     */
    public static void jumpChatActivity(ImChatInfo info) {
        if (winNimSDKHelper == null) return;
        try {
            if (sJumpToChatting != null) {
                sJumpToChatting.invoke(winNimSDKObj, info);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 跳转至聊天页
     *
     * @param info im聊天所需的相关信息
     */
    public static void startTeamChatting(ImChatInfo info) {
        if (winNimSDKHelper == null) return;
        try {
            if (sStartTeamChatting != null) {
                sStartTeamChatting.invoke(winNimSDKObj, info);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * 跳转至完善信息的页面
     */
    public static void toPerfectInfoFrgt(Activity context) {
        Intent intent = new Intent();
        // The target activity's class name comes from WinRetailHelper, and setClassName resolves
        // it within the context's own package.
        String targetAct = WinRetailHelper.getSalerMineInfo(context);
        intent.setClassName(context,targetAct);
        NaviEngine.doJumpForward(context,intent);
    }

    /**
     * 发送消息
     *
     * @param msg  消息内容
     * @param uuid 该消息的唯一标识
     */
    public static void sendChatMsg(String msg, String uuid) {
        if (winNimSDKHelper == null) return;
        try {
            if (sSendChatMsg != null) {
                sSendChatMsg.invoke(winNimSDKObj, msg, uuid);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    // 收到强制登出广播时登出IM
    private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs logout only for the force-logout action; when the SDK is absent, logout returns
            // at once.
            if (TextUtils.equals("zct.hsgd.action.ACTION_FORCE_LOGOUT", intent.getAction())) {
                logout();
            }
        }
    };
}
