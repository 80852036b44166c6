/*
 * Fragment base that forwards every dialog call to the host activity held in mActivity.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Dialog;

import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinDialogBaseFragment extends WinProgressDialogBaseFragment implements IActivityDialog {

    @Override
    public Dialog createDialog(WinDialogParam dialogParam) {
        return mActivity.createDialog(dialogParam);
    }

    @Override
    public Dialog showDialog(Dialog dialog) {
        return mActivity.showDialog(dialog);
    }

    @Override
    public void hideDialog() {
        mActivity.hideDialog();
    }
}
