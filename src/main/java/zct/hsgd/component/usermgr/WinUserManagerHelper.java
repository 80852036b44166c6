package zct.hsgd.component.usermgr;

import android.content.Context;

import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoUserInfo;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Hands out the user manager (WinUserManagerImpl, loaded by name) and builds user infos from
 * their stored text. This product has no express or RB user manager.
 */
public class WinUserManagerHelper {

    private static final String USER_MANAGER_IMPL = "zct.hsgd.component.usermgr.WinUserManagerImpl";

    private static IWinUserManager sUserManager;

    public static synchronized IWinUserManager getUserManager(Context context) {
        if (sUserManager == null) {
            try {
                sUserManager = (IWinUserManager) Class.forName(USER_MANAGER_IMPL).newInstance();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return sUserManager;
    }

    public static IWinUserInfo newUserInfoByJson(Context context, String json) {
        return new WinUserInfo(context, json);
    }

    /** The express variant's user manager; none in this product. */
    public static IWinExpressUserManager getExpressUserManager() {
        return null;
    }

    /** The RB variant's user manager; none in this product. */
    public static IWinretailRbUserManager getRbUserManager() {
        return null;
    }

    /** The user info saved by the express variant's login, null when there is none. */
    public static WinPojoUserInfo getExpressUserInfo() {
        return new WinExpressUserManager().getExpressUserInfo();
    }
}
