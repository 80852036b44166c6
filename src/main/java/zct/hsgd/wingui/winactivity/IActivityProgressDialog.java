/*
 * Lets a screen control its single progress dialog: show it with no message, a string, a resource,
 * a delay or a parameter object, set its progress, and hide it.
 */
package zct.hsgd.wingui.winactivity;

/**
 * A screen that shows one progress dialog.
 */
public interface IActivityProgressDialog {

    void setShowProgressBar(boolean showProgressBar);

    void showProgressDialog();

    void showProgressDialog(String message);

    void showProgressDialog(int messageId);

    void showProgressDialog(int messageId, int delayMillis);

    void showProgressDialog(WinProgressDialogBaseActivity.ProgressDialogParam pdp);

    void showProgressDialogProgress(int progress);

    void hideProgressDialog();
}
