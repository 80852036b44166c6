/*
 * Reaches configuration hooks without a compile-time link. Each public call names a static method,
 * findMethod resolves it by reflection, and invoke calls it with a null receiver. A missing class
 * or method is logged and yields null, which needCheckActivited turns into false.
 */
package zct.hsgd.winbase.libadapter.winconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 配置类适配：按类名加载产品的配置类（应用包名中 zct.hsgd 之前的前缀 + zct.hsgd.config.WinConfig，
 * 例如 solridor.zct.hsgd.config.WinConfig）和框架默认配置类 zct.hsgd.config.WinConfig。
 * 每个调用先找产品配置类上的同名静态方法，没有时再用框架默认配置类的。
 */
public class WinLibInitHelper {

    private static final String CONFIG_CLASS = "zct.hsgd.config.WinConfig";
    /** 登录处理时 WinConfig.handleUserManager 从 TempData 取出的协议 */
    private static final String KEY_HANDLE_USER_MANAGER = "handleUserManager";

    private WinLibInitHelper() {
    }

    /**
     * 取配置类
     *
     * @param isProduct true 取产品配置类，false 取框架默认配置类
     * @return 配置类，没有时为 null
     */
    public static Class<?> getSDKInitClass(Context context, boolean isProduct) {
        String name;
        if (isProduct) {
            String pkg = context.getPackageName();
            // Example: package com.demo.zct.hsgd.app gives index 9 and the class name
            // com.demo.zct.hsgd.config.WinConfig.
            int index = pkg.indexOf("zct.hsgd");
            // Index 0 (a package starting with zct.hsgd) or -1 (no zct.hsgd at all) means no
            // product class is tried.
            if (index <= 0) {
                return null;
            }
            name = pkg.substring(0, index) + CONFIG_CLASS;
        } else {
            name = CONFIG_CLASS;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 应用启动时调用配置类的 init()
     */
    public static void initLibSDK(Application application) {
        // Only a public static init() without parameters matches.
        invoke(application, "init", new Class[0]);
    }

    public static Intent getLoginIntent(Activity activity, Bundle bundle) {
        return (Intent) invoke(activity, "getLoginIntent", new Class[]{Activity.class, Bundle.class}, activity, bundle);
    }

    /**
     * 是否需要检测激活
     */
    public static boolean needCheckActivited(Context context) {
        // A non-Activity context still finds the method but passes null as its argument.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        Object result = invoke(context, "needCheckActivited", new Class[]{Activity.class}, activity);
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * 登录类协议（101/102...）返回后交给配置类保存用户、密码、token
     */
    public static void handleLogin(Context context, int protocolId, Response response, WinProtocolBase protocol) {
        // Must come before invoke so the protocol is already in TempData when the hook runs.
        TempData.put(KEY_HANDLE_USER_MANAGER, protocol);
        invoke(context, "handleUserManager", new Class[]{Context.class, int.class, Response.class},
                context, protocolId, response);
    }

    private static Method findMethod(Context context, String name, Class<?>[] types) {
        // The product class is tried first, so its method wins over a default one with the same
        // name and parameter types.
        for (boolean isProduct : new boolean[]{true, false}) {
            Class<?> clazz = getSDKInitClass(context, isProduct);
            if (clazz == null) {
                continue;
            }
            try {
                // getMethod sees only public methods, inherited ones included, and needs the exact
                // parameter types, so int.class will not match an Integer parameter.
                return clazz.getMethod(name, types);
            } catch (NoSuchMethodException e) {
                // try the next config class
            }
        }
        return null;
    }

    private static Object invoke(Context context, String name, Class<?>[] types, Object... args) {
        Method method = findMethod(context, name, types);
        if (method == null) {
            WinLog.t("no config method", name);
            return null;
        }
        try {
            return method.invoke(null, args);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            // Logs the hook's own exception rather than the reflection wrapper.
            WinLog.e(e.getCause());
        }
        return null;
    }
}
