package zct.hsgd.component.usermgr;

import android.app.Activity;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;

/**
 * User manager of the RB variant (token login over the RB stack).
 */
public interface IWinretailRbUserManager {

    void login(IRBProtocolCallback callback);

    void getPermissionList(IRBProtocolCallback callback);

    void clearUserInfo(Activity activity);
}
