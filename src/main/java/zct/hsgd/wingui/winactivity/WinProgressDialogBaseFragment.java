/*
 * Forwards each progress-dialog request from a fragment to its host activity, so the activity's
 * own dialog and show switch handle it.
 */
package zct.hsgd.wingui.winactivity;

import android.os.Bundle;

import zct.hsgd.winbase.winlog.WinLog;

public class WinProgressDialogBaseFragment extends WinStatBaseFragment implements IActivityProgressDialog {

    protected WinStatBaseActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinLog.t();
        // Throws ClassCastException if the host is not a WinStatBaseActivity. Until this runs,
        // mActivity is null.
        mActivity = (WinStatBaseActivity) getActivity();
    }

    @Override
    public void setShowProgressBar(boolean showProgressBar) {
        mActivity.setShowProgressBar(showProgressBar);
    }

    @Override
    public void hideProgressDialog() {
        // Only this method and the no-argument show skip the call when there is no activity; the
        // other forwards require onCreate to have set it.
        if (mActivity != null) {
            mActivity.hideProgressDialog();
        }
    }

    @Override
    public void showProgressDialog() {
        if (mActivity != null) {
            mActivity.showProgressDialog();
        }
    }

    public void showProgressDialog(String message) {
        mActivity.showProgressDialog(message);
    }

    @Override
    public void showProgressDialog(int messageId) {
        mActivity.showProgressDialog(messageId);
    }

    @Override
    public void showProgressDialog(int messageId, int delayMillis) {
        mActivity.showProgressDialog(messageId, delayMillis);
    }

    @Override
    public void showProgressDialog(WinProgressDialogBaseActivity.ProgressDialogParam pdp) {
        mActivity.showProgressDialog(pdp);
    }

    @Override
    public void showProgressDialogProgress(int progress) {
        mActivity.showProgressDialogProgress(progress);
    }
}
