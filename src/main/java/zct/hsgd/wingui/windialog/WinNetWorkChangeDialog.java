package zct.hsgd.wingui.windialog;

import android.content.Context;

import zct.hsgd.wingui.R;

/**
 * Asks before playing on a mobile (metered) network: the right button runs the OK runnable,
 * the left one only closes the dialog.
 */
public class WinNetWorkChangeDialog extends WinConfirmDialog {

    public WinNetWorkChangeDialog(Context context) {
        super(context, 0, new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setTitleTxt(context.getString(R.string.gui_network_change_title))
                .setMsgTxt(context.getString(R.string.gui_network_change_msg))
                .setCancelBtnTxt(context.getString(R.string.gui_network_change_cancel))
                .setOkBtnTxt(context.getString(R.string.gui_network_change_ok)));
    }

    public void setOkRunnable(Runnable okRunnable) {
        setmOkRunnable(okRunnable);
    }
}
