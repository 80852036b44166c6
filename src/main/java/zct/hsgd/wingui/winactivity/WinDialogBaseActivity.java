/*
 * Activity base that keeps at most one dialog per activity, where a dialog created with a priority
 * below 1 blocks replacement while it is showing.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Dialog;

import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinDialogBaseActivity extends WinProgressDialogBaseActivity implements IActivityDialog {
    @Override
    public void hideDialog() {
        WinDialogHelper.dismissDialog(this, mDialog);
    }

    protected Dialog mDialog;

    @Override
    protected void onDestroy() {
        WinDialogHelper.dismissDialog(this, mDialog);
        super.onDestroy();
    }



    private int mPriority = 1;
    //每个Activity创建的Dialog最多显示一个
    @Override
    public Dialog createDialog(WinDialogParam dialogParam) {
        // A dialog created with priority 0 that is still showing is returned unchanged by the next
        // call; once it is dismissed, the priority resets to 1 here and the next request replaces
        // it.
        if((mDialog != null) && !mDialog.isShowing()) {//上一个Dialog不显示了，重置优先级
            mPriority = 1;
        }

        if(mPriority < 1) {
            return mDialog;
        }

        WinDialogHelper.dismissDialog(this, mDialog);
        mDialog = WinDialogHelper.create(this, dialogParam);
        mPriority = dialogParam.getPriority();
        return mDialog;
    }

    @Override
    public Dialog showDialog(Dialog dialog) {
        if((mDialog != null) && !mDialog.isShowing()) {//上一个Dialog不显示了，重置优先级
            mPriority = 1;
        }

        // Past this check mPriority is at least 1, and this method leaves it unchanged, so a
        // dialog shown here never blocks later ones.
        if(mPriority < 1) {
            return mDialog;
        }

        WinDialogHelper.dismissDialog(this, mDialog);
        mDialog = dialog;
        mDialog.show();
        return mDialog;
    }
}
