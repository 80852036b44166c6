package zct.hsgd.component.libadapter.winshare;

import android.app.Activity;
import android.content.Context;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * WeChat authorization through the app's WeChat helper (zct.hsgd.wincrm.wechat.WeChatSDKHelper,
 * loaded by name). The user info comes back as the local broadcast "wechat_get_userInfo".
 */
public class WinWeChatSDKHelper {

    private static final String IMPL = "zct.hsgd.wincrm.wechat.WeChatSDKHelper";

    private Object mImpl;

    public void initSDK(Activity activity) {
        try {
            mImpl = Class.forName(IMPL).newInstance();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /** Asks WeChat for the user's authorization. */
    public void init(Activity activity) {
        if (mImpl == null) {
            initSDK(activity);
        }
        if (mImpl == null) {
            return;
        }
        try {
            mImpl.getClass().getMethod("initRegisterWeChat", Context.class).invoke(mImpl, activity);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
}
