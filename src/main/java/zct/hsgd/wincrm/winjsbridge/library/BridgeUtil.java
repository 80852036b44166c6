/*
 * Shows the confirmation dialog a bridge page asks for before leaving: the page's message with ok
 * and cancel buttons, where only ok goes back from the given activity.
 */
package zct.hsgd.wincrm.winjsbridge.library;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Helpers of the bridge web pages.
 */
public final class BridgeUtil {

    private BridgeUtil() {
    }

    /**
     * The page asked to confirm leaving: shows its message; OK leaves the page, cancel stays.
     */
    public static void showReturnDialog(String message, final Activity activity) {
        // A missing or finishing activity gets no dialog, so nothing is shown on a screen that is
        // already closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        // A null or empty message becomes the empty string. Back dismisses the dialog like cancel,
        // and the page stays.
        param.setMsgTxt(TextUtils.isEmpty(message) ? "" : message).setOkBtnTxt("确定").setCancelBtnTxt("取消")
                .setCancelableOnBack(true).setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only from the ok button; the activity is final so this Runnable can
                        // capture it.
                        NaviEngine.doJumpBack(activity);
                    }
                });
        Dialog dlg = WinDialogHelper.create(activity, param);
        dlg.show();
    }
}
