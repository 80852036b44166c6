/*
 * Bridges calls into an optional WeChat SDK helper class by reflection, so this module compiles
 * and runs whether or not that class is on the classpath. The static block loads the class once,
 * builds a single shared instance and looks up each target Method. Every public method then
 * forwards its arguments to the matching Method on that shared instance. When the class or a
 * method is absent, the call returns without doing anything. Any exception, including ones thrown
 * inside the helper, is logged rather than passed to the caller.
 */
package zct.hsgd.component.libadapter.wechatbinding;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 微信绑定的具体实现类
 */

public class WeChatBindingHelper {
    /**
     * Stays null when the helper class cannot be loaded; init and getUserInfo test it before doing
     * anything.
     */
    private static Class<?> sCls;
    /**
     * The one helper instance shared by every forwarded call, created with the no-argument
     * constructor.
     */
    private static Object mWeChatObj;
    private static Method sInit;

    static {
        // The lookups run in order inside one try, so if any step throws, every Method after it
        // stays null; for example, a missing initRegisterWeChat leaves sGetToken through
        // mOpenWxPay unset, and those calls become no-ops.
        try {
            sCls = Class.forName("zct.hsgd.wincrm.wechat.WeChatSDKHelper");
            if (sCls != null) {
                mWeChatObj = sCls.newInstance();
                sInit = sCls.getMethod("initRegisterWeChat", Context.class);
                sGetToken = sCls.getMethod("getAccessToken", Context.class, String.class);
                // Parameter types must match the helper's declared signature exactly, since
                // getMethod finds only public methods with that signature; a mismatch throws
                // NoSuchMethodException and stops the remaining lookups.
                mShareMiniProgranm = sCls.getMethod("shareMiniProgranm", Activity.class, WXMiniProgramObject.class);
                mOpenMiniProgram = sCls.getMethod("openMiniProgram", Activity.class, String.class, String.class, String.class, String.class);
                mOpenMiniProgram2 = sCls.getMethod("openMiniProgram2", Activity.class, String.class, String.class, String.class);
                mOpenMiniProgram3 = sCls.getMethod("openMiniProgram3", Activity.class, String.class, String.class, String.class);
                mOpenMiniProgramDealer = sCls.getMethod("openMiniProgramDealer", Activity.class, String.class, String.class, String.class, String.class);
                mOpenWxPay = sCls.getMethod("openWxPay", Activity.class, String.class);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Declared after the static block but without an initializer, so the value assigned there is
     * kept.
     */
    private static Method sGetToken;

    /**
     * Registers with the SDK through initRegisterWeChat; does nothing when the class or method was
     * not found.
     */
    public void init(Context context) {
        if (sCls == null) {
            return;
        }
        try {
            if (sInit != null) {
                sInit.invoke(mWeChatObj, context);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Forwards context and userName to getAccessToken; returns nothing, so any value the helper
     * produces is not seen here.
     */
    public void getUserInfo(Context context, String userName) {
        if (sCls == null) {
            return;
        }
        if (null != sGetToken) {
            try {
                sGetToken.invoke(mWeChatObj, context, userName);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    private static Method mShareMiniProgranm;

    /**
     * 分享微信小程序卡片
     *
     * @param activity
     * @param wxMiniProgramObject
     */
    public static void shareMiniProgranm(Activity activity, WXMiniProgramObject wxMiniProgramObject) {
        if (mShareMiniProgranm == null) {
            return;
        }
        if (mShareMiniProgranm != null) {
            try {
                mShareMiniProgranm.invoke(mWeChatObj, activity, wxMiniProgramObject);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    private static Method mOpenMiniProgram;

    /**
     * 打开微信小程序
     *
     * @param activity
     * @param wxAppId
     * @param userName
     * @param path
     * @param bizid
     */
    public static void openMiniProgram(Activity activity, String wxAppId, String userName, String path, String bizid) {
        if (mOpenMiniProgram == null) {
            return;
        }
        if (mOpenMiniProgram != null) {
            try {
                mOpenMiniProgram.invoke(mWeChatObj, activity, wxAppId, userName, path, bizid);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    private static Method mOpenMiniProgram2;

    /**
     * 打开微信小程序
     *
     * @param activity
     * @param wxAppId
     * @param userName
     * @param path
     */
    public static void openMiniProgram2(Activity activity, String wxAppId, String userName, String path) {
        if (mOpenMiniProgram2 == null) {
            return;
        }
        if (mOpenMiniProgram2 != null) {
            try {
                mOpenMiniProgram2.invoke(mWeChatObj, activity, wxAppId, userName, path);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    private static Method mOpenMiniProgram3;

    public static void openMiniProgram3(Activity activity, String wxAppId, String userName, String path) {
        if (mOpenMiniProgram3 == null) {
            return;
        }
        if (mOpenMiniProgram3 != null) {
            try {
                mOpenMiniProgram3.invoke(mWeChatObj, activity, wxAppId, userName, path);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    private static Method mOpenMiniProgramDealer;

    /**
     * 经销商小程序
     */
    public static void openMiniProgramDealer(Activity activity, String wxAppId, String userName, String path, String bizid) {
        if (mOpenMiniProgramDealer == null) {
            return;
        }
        if (mOpenMiniProgramDealer != null) {
            try {
                mOpenMiniProgramDealer.invoke(mWeChatObj, activity, wxAppId, userName, path, bizid);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    private static Method mOpenWxPay;

    /**
     * Hands the payment info string to openWxPay unchanged.
     */
    public static void openWxPay(Activity activity, String sdkPayInfo) {
        if (mOpenWxPay == null) {
            return;
        }
        if (mOpenWxPay != null) {
            try {
                mOpenWxPay.invoke(mWeChatObj, activity, sdkPayInfo);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

}
