/*
 * Activity base that checks on create whether the storage permission dialog is needed. It shows
 * that dialog once per process and ends the app if the user refuses or if a later activity still
 * needs it. It also forwards runtime permission results to one registered listener and wraps
 * permission checks and requests by code.
 */
package zct.hsgd.wingui.winactivity;

import android.os.Bundle;

import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.R;

public class WinPermissionActivity extends WinDialogBaseActivity implements IActivityDialog{
    private IPermissionListener mListener;
    protected boolean mInit;
    /**
     * It is static, so every instance shares it; with no reset in this class, it stays true for
     * the rest of the process once the dialog has been shown.
     */
    protected static boolean mRunning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean needPermissionDialog = UtilsPermission.storagePermission(WinPermissionActivity.this);

        //判断框已弹出 || 不需要弹询问对话框
        if (mInit || !needPermissionDialog) {
            return;
        }

        //启动后只询问一次
        if (!mRunning) {
            mRunning = true;
            UtilsPermission.permissionDialog(WinPermissionActivity.this,
                    getResources().getString(R.string.permission_phone_state) + "、" + getResources().getString(R.string.permission_read_storage),
                    new UtilsPermission.IPermissionDialogCallback() {
                @Override
                public void onNegativieButtonClick() {
                    // Refusing finishes every registered activity.
                    WinFragmentActivityManager.exitAPP();
                }
            });
        } else {
            //已询问过，退出应用
            exitAPP();
        }
    }

    @Override
    protected void onDestroy() {
        mListener = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(mListener != null) {
            // Only one listener is kept; setting another replaces it, and onDestroy clears it.
            mListener.onPermissionGranted(requestCode, permissions, grantResults);
        } else {
            WinLog.t();
        }

    }

    public void setPermissionListener(IPermissionListener listener) {
        mListener = listener;
    }

    public boolean needPermission(int... requestCodes) {
        return UtilsPermission.needPermission(WinPermissionActivity.this, requestCodes);
    }

    protected void requestNeedPermission(int... requestCodes) {
        UtilsPermission.requestPermission(WinPermissionActivity.this, requestCodes);
    }
}
