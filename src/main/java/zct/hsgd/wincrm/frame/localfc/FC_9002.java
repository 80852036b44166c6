/*
 * Local function executor that starts a background upgrade check once storage read and write
 * permissions are in place. If they are already granted, the check runs at once. Otherwise a grant
 * listener is set on a WinStatBaseActivity before the permission request. When the user answers,
 * the listener either runs the check or shows the permission dialog.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.libadapter.winupgrade.WinUpgradeHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IPermissionListener;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * @brief 检测版本更新
 *
 */
public class FC_9002 implements WinLocalFCHelper.ILocalFCExecutor {

    @Override
    public boolean execute(final Activity acvt, ResourceObject ro) {

        WinLog.t();
        if (UtilsPermission.needPermission(acvt, UtilsPermission.WRITE_STORAGE, UtilsPermission.READ_STORAGE)) {  //需要额外授权
            WinLog.t();
            // The listener is set before the request below, so the result cannot arrive before it
            // exists. For any other activity type the request is still made, but no check follows
            // from this code.
            if (acvt instanceof WinStatBaseActivity) {//授权监听回调
                WinLog.t();
                ((WinStatBaseActivity) acvt).setPermissionListener(new IPermissionListener() {
                    @Override
                    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                        // Only request code 100 is handled; results for other codes reaching this
                        // listener are ignored.
                        if(100 == requestCode){//只处理检查更新的授权请求
                            WinLog.t();

                            if(UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)){
                                WinLog.t();
                                WinUpgradeHelper.getWinUpgrade().checkUpgradeInBg(acvt);
                            } else {
                                WinLog.t();
                                // The user refused, so the permission dialog is shown instead of
                                // checking.
                                UtilsPermission.permissionDialog(acvt);
                            }
                        }
                    }
                });
            }
            // Runs whether or not a listener was set; execute returns true without waiting for the
            // user.
            WinLog.t();
            //请求授权信息框
            UtilsPermission.requestPermission(acvt, UtilsPermission.WRITE_STORAGE, UtilsPermission.READ_STORAGE);
        } else {// 直接检查升级功能
            WinLog.t();
            WinUpgradeHelper.getWinUpgrade().checkUpgradeInBg(acvt);
        }

        return true;
    }
}
