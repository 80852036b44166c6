/*
 * Answers the "/showWebViewDialog" route by opening a scrollable web-page confirm dialog in the
 * caller's activity and reporting the user's choice through the route's promise. The routed method
 * takes the activity and URL from the route parameters, fills in the cancel label from resources
 * and leaves the OK label empty. The private helper then builds the dialog parameters and shows
 * the dialog, with a per-instance flag blocking a second dialog until one of the buttons is
 * pressed.
 */
package zct.hsgd.wingui.provider;

import android.app.Activity;
import android.text.TextUtils;

import com.hxd.annotations.RouterPath;

import zct.hsgd.winarouter.VPromise;
import zct.hsgd.winarouter.interfaces.IRouter;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.constant.ARouterParams;
import zct.hsgd.wingui.R;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinGuiProvider implements IRouter {
    /**
     * Set right after show and cleared in each button handler, so while it is true further
     * requests are ignored.
     */
    private boolean mShowProtocolDlg = false;

    public WinGuiProvider() {
    }

    //展示网页协议对话框，同一时间只显示一个
    private void showWebviewDialog(Activity activity, String url, String cancelText, String okText,
                                   VPromise promise) {
        if (!mShowProtocolDlg) {
            WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_SCROLLABLE_WEBVIEW);
            param.setUrl(url);
            param.setHeighratio(0.75f);
            param.setOkOnClick(new WinDialog.IWinDialogOnClick() {
                @Override
                public void onClick(WinDialog dialog) {
                    dialog.dismiss();
                    mShowProtocolDlg = false;
                    promise.resolve("ok");
                }
            });
            param.setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                @Override
                public void onClick(WinDialog dialog) {
                    dialog.dismiss();
                    mShowProtocolDlg = false;
                    promise.resolve("cancel");
                }
            });
            // Empty labels keep the dialog's default text; the routed call passes "" for okText,
            // so the OK button keeps its default label.
            if (!TextUtils.isEmpty(cancelText)) {
                param.setCancelBtnTxt(cancelText);
            }
            if (!TextUtils.isEmpty(okText)) {
                param.setOkBtnTxt(okText);
            }
            WinDialogHelper.create(activity, param).show();
            mShowProtocolDlg = true;
        }
    }

    @RouterPath("/showWebViewDialog")
    public void showWebviewProtocolDialog(ARouterParams params, VPromise promise) {
        showWebviewDialog(params.getActivityParam(), params.getStringParam1(), WinBase.getApplication().getResources().getString(R.string.dialog_cancel_to_refuse), "", promise);
    }
}
