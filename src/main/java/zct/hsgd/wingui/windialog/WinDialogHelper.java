package zct.hsgd.wingui.windialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.R;

/**
 * Builds the dialogs of this package from a WinDialogParam: types 11-19 give a one-button
 * message dialog, 21-29 a two-button confirm dialog and 1 a dialog without buttons.
 */
public class WinDialogHelper {

    private WinDialogHelper() {
    }

    public static WinDialog create(Context context, WinDialogParam param) {
        int type = param.type;
        if (type == WinDialogParam.BLANK_NORMAL) {
            return new WinNoButtonDialogNormal(context, param.layoutResid, param);
        } else if (type >= WinDialogParam.CONFIRM_NORMAL && type < WinDialogParam.CONFIRM_NORMAL + 9) {
            return new WinConfirmDialog(context, param.layoutResid, param);
        }
        return new WinMessageDialog(context, param.layoutResid, param);
    }

    /**
     * Shows the dialog unless its activity is finishing; a window that is already gone is only
     * logged.
     */
    public static Dialog showDialog(Activity activity, Dialog dialog) {
        if (dialog == null || (activity != null && activity.isFinishing())) {
            return dialog;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            WinLog.e(e);
        }
        return dialog;
    }

    /**
     * Dismisses a showing dialog; a window that is already gone is only logged.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Shows a list of choices; the listener gets the index of the one tapped.
     */
    public static Dialog showSelectDialog(Context context, String[] items,
                                          DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, listener)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static WinDialog showSpecialDlg(Context context, String msg, String btnTxt, int iconResId,
                                           View.OnClickListener listener) {
        return showSpecialDlg(context, msg, btnTxt, iconResId, true, 0, listener);
    }

    /**
     * One-button message dialog with an icon above the message. The button runs the listener
     * and closes the dialog.
     *
     * @param cancelable dialog closes on back and on a tap outside
     * @param widthRatio part of the screen width, 0 for the default
     */
    public static WinDialog showSpecialDlg(Context context, String msg, String btnTxt, int iconResId,
                                           boolean cancelable, float widthRatio,
                                           final View.OnClickListener listener) {
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        main.setPadding(pad, pad, pad, pad);
        if (iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            main.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView msgView = new TextView(context);
        msgView.setId(R.id.dlg_cmmn_alert_msg);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextColor(0xFF333333);
        msgView.setPadding(0, pad / 2, 0, 0);
        main.addView(msgView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                .setShowTitleLayout(false)
                .setmMainView(main)
                .setMsgTxt(msg)
                .setOkBtnTxt(btnTxt)
                .setWidthratio(widthRatio)
                .setCancelableOnBack(cancelable)
                .setCancelableonoutside(cancelable);
        final WinDialog[] holder = new WinDialog[1];
        param.setOnOK(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(holder[0].findViewById(R.id.win_dialog_one_btn));
                }
            }
        });
        holder[0] = create(context, param);
        holder[0].show();
        return holder[0];
    }
}
