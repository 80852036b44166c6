/*
 * Contract for components that show and hide a progress dialog, in default, titled or
 * parameter-driven form.
 */
package zct.hsgd.wingui.winactivity;

public interface ICommonImpl extends IShareWinWeakReferenceHelper {
    void showProgressDialog();
    void showProgressDialog(String title);
    void showProgressDialog(WinProgressDialogBaseActivity.ProgressDialogParam dialogParam);
    void hideProgressDialog();
}
