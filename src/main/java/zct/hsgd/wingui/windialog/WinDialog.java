/*
 * Dialog base class that routes the key, show and cancel listeners through a
 * WinWeakReferenceHelper's getWRP before handing them to Dialog, and calls the helper's onDestroy
 * after each dismiss. The dismiss listener is passed through unchanged.
 */
package zct.hsgd.wingui.windialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import zct.hsgd.wingui.winactivity.WinWeakReferenceHelper;

public class WinDialog extends Dialog {

    private WinWeakReferenceHelper mHelper = new WinWeakReferenceHelper();

    public WinDialog(Context context) {
        super(context);
    }

    public WinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener l) {
        super.setOnKeyListener(mHelper.getWRP(l));
    }

    /**
     * Passed straight to Dialog, without going through getWRP like the other listeners.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(mHelper.getWRP(listener));
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(mHelper.getWRP(listener));
    }

    /**
     * onDestroy runs only after super.dismiss() has returned.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mHelper.onDestroy();
    }

    public interface IWinDialogOnClick {
        void onClick(WinDialog dlg);
    }
}
