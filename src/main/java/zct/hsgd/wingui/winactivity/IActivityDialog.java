package zct.hsgd.wingui.winactivity;

import android.app.Dialog;

import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * A screen that builds and shows dialogs through WinDialogHelper, one at a time.
 */
public interface IActivityDialog {

    Dialog createDialog(WinDialogParam dialogParam);

    Dialog showDialog(Dialog dialog);

    void hideDialog();
}
