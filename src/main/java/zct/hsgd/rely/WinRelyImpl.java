/*
 * Checks whether apps this app depends on are missing and prompts the user to download one.
 * checkRelyApk collects the user's mobile and id when available, the device value and the package
 * name, then sends a FindAppRelationList request. GetAppCallback holds the activity only weakly.
 * On success it walks the returned items, skips those without a URL or already installed, and
 * shows a forced or normal download dialog for the first remaining one. showForce only stores the
 * activity.
 */
package zct.hsgd.rely;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import zct.hsgd.component.libadapter.winrelyapp.IRelyCheck;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.rely.dlg.ForceDownloadAppDialog;
import zct.hsgd.rely.dlg.NormalDownloadAppDialog;
import zct.hsgd.rely.model.RelyAppItem;
import zct.hsgd.rely.model.RelyAppList;
import zct.hsgd.rely.protocol.FindAppRelationList;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsApk;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * 依赖帮助类
 */
 public class WinRelyImpl implements IRelyCheck {
    private Activity mActivity;
    private IWinUserManager mUserMgr;
    private IWinUserInfo mUserInfo;

    @Override
    public void checkRelyApk(Activity activity) {
        this.mActivity = activity;
        // The user manager is looked up once and cached; the user info is read again on every
        // call, so it reflects the current login.
        if (mUserMgr == null) {
            mUserMgr = WinUserManagerHelper.getUserManager(activity);
        }
        if (mUserMgr != null) {
            mUserInfo = mUserMgr.getUserInfo();
        }
        FindAppRelationList.RequestPara requestPara = new FindAppRelationList.RequestPara();
        // Without user info, account and customerId keep their defaults and the request is still
        // sent.
        if (mUserInfo != null) {
            requestPara.account = mUserInfo.getString("mobile");
            requestPara.customerId = mUserInfo.getId();
        }
        requestPara.device = 1;
        requestPara.packageName = activity.getPackageName();
        FindAppRelationList findAppRelationList = new FindAppRelationList(requestPara);
        findAppRelationList.setCallback(new GetAppCallback(mActivity));
        findAppRelationList.sendRequest();
    }

    @Override
    public void showForce(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Static and holding the activity weakly, so a pending request does not keep a finished
     * activity alive.
     */
    static class GetAppCallback implements IProtocolCallback<RelyAppList> {
        private final WeakReference<Activity> mWrfP;

        public GetAppCallback(Activity activity) {
            mWrfP = new WeakReference<>(activity);
        }
        @Override
        public void onSuccessful(ResponseData<RelyAppList> response) {

            Activity activity = mWrfP.get();
            // If the activity has been collected, no dialog is shown.
            if (activity == null){
                return;
            }

            // The response is assumed non-null; a null data payload or an empty item list ends
            // handling.
            RelyAppList relyAppList = response.getData();
            if (relyAppList == null || UtilsCollections.isEmpty(relyAppList.getRelyAppItems())) {
                return;
            }

            for (RelyAppItem relyAppItem:relyAppList.getRelyAppItems()) {
                if (TextUtils.isEmpty(relyAppItem.getUrl())) {//下载链接不存在 不处理
                    continue;
                }
                if (UtilsApk.isInstalled(activity,relyAppItem.getRelyPackage())){//已经安装 也不处理
                    continue;
                }
                // Type 1 gets the forced dialog and type 0 the normal one; any other type shows
                // nothing but still ends the loop below.
                if (1 == relyAppItem.getType()) {
                    new ForceDownloadAppDialog(activity,relyAppItem);
                } else if (0 == relyAppItem.getType()){
                    new NormalDownloadAppDialog(activity,relyAppItem);
                }
                // At most one candidate is handled per response. Example: items [no URL,
                // installed, type 0, type 1] show only the normal dialog for the type 0 item.
                break;
            }
        }

        /**
         * A failed request is ignored, so the user sees no prompt.
         */
        @Override
        public void onFailure(ResponseData<RelyAppList> response) {

        }

        @Override
        public void onDone() {

        }
    }
}
