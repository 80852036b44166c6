package zct.hsgd.component.libadapter.hxhelper;

import java.lang.reflect.Method;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Calls the Huanxin chat module by name when it is part of the app; this app ships without it,
 * so logins and chats are skipped.
 */
public class HXReflectHelper {

    private static final String HX_HELPER = "zct.hsgd.hxchat.HXChatHelper";

    private static void call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(HX_HELPER).getMethod(name, types);
            m.invoke(null, args);
        } catch (ClassNotFoundException e) {
            WinLog.t("chat module not in this app");
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    public static void login(String hxId, String pwd) {
        call("login", new Class[]{String.class, String.class}, hxId, pwd);
    }

    public static void jumpChatActivity(String hxId, String nickName, String customerId, String storeName,
                                        android.app.Activity activity) {
        call("jumpChatActivity", new Class[]{String.class, String.class, String.class, String.class,
                android.app.Activity.class}, hxId, nickName, customerId, storeName, activity);
    }
}
