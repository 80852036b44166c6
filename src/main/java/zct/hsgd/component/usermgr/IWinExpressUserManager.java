/*
 * Declares the express variant's user manager. Login reports its result through a callback, and
 * afterLogin takes the account, password and login result and returns an ExpressPojoLogin. The
 * user info is fetched by user id, then saved or cleared for an activity. In this product
 * WinUserManagerHelper returns no instance of it.
 */
package zct.hsgd.component.usermgr;

import android.app.Activity;

import zct.hsgd.component.protocol.retailexpress.datamodle.ExpressPojoLogin;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoUserInfo;
import zct.hsgd.winbase.libadapter.newframe.IManagerCallback;

/**
 * User manager of the express variant (login over the REST stack).
 */
public interface IWinExpressUserManager {

    boolean isLogin();

    ExpressPojoLogin getLoginUserInfo(Activity activity);

    void login(String account, String pwd, IManagerCallback<ExpressPojoLogin> callback);

    ExpressPojoLogin afterLogin(Activity activity, String account, String pwd, ExpressPojoLogin result);

    void getExpressUserInfoFromNet(String userId, IManagerCallback<WinPojoUserInfo> callback);

    void saveExpressUserInfo(Activity activity, WinPojoUserInfo userInfo);

    void clearUserInfo(Activity activity);
}
