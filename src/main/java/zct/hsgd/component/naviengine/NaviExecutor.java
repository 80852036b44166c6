/*
 * Runs the action described by a ResourceObject for an owner Activity: it is first offered to
 * WinLocalFCHelper, and only when that returns false is it passed to the optional
 * NaviExecuteCallback. A null resource object does nothing.
 */
package zct.hsgd.component.naviengine;

import android.app.Activity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;

/**
 * 执行类
 */

public class NaviExecutor {

    private static final String TAG = NaviExecutor.class.getSimpleName();

    private Activity mOwnerActivity;

    private ResourceObject mResObj;

    private NaviExecuteCallback mNaviExecuteCallback;

    public NaviExecutor(Activity ownerActivity, ResourceObject resObj, NaviExecuteCallback callback) {
        mOwnerActivity = ownerActivity;
        mResObj = resObj;
        mNaviExecuteCallback = callback;
    }

    public void execute() {
        if (null == mResObj) {
            return;
        }

        if (!WinLocalFCHelper.execute(mOwnerActivity, mResObj)) {
            if (null != mNaviExecuteCallback) {
                // 本地FC未处理时交给回调
                mNaviExecuteCallback.execute(mResObj);
            }
        }
    }
}
