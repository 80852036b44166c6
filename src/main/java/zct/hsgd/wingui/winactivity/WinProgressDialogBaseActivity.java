/*
 * Shows and hides a single reusable progress dialog, built on the topmost parent activity. Each
 * show request checks the mShowProgressBar switch and calls hideProgressDialog to queue a cancel
 * of the current dialog. It then posts the real display to the UI handler, so in the foreground
 * the cancel runs before the new show. Cancels requested while the activity is not in the
 * foreground wait in mRunnableOnResume. ProgressDialogParam carries the title, message, progress,
 * cancel flags and window type into showProgressImpl.
 */
package zct.hsgd.wingui.winactivity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.R;
import zct.hsgd.wingui.winprogress.WinCrmProgressDialog;

public class WinProgressDialogBaseActivity extends WinFragmentActivityManager implements IActivityProgressDialog {

    private static final int DEFAULTMESSAGEID = R.string.start_activity_waiting;
    /**
     * True only between onResume and onPause, and false before the first resume, so hides
     * requested during creation are queued instead of posted.
     */
    private boolean mIsForeground;
    /**
     * Created lazily on the first show and then reused, so later shows only update its text, flags
     * and progress.
     */
    private WinCrmProgressDialog mProgressDialog;
    private FragmentActivity mFragmentActivity;
    /**
     * When false, every show call returns at once and hideProgressDialog only removes a pending
     * delayed show.
     */
    private boolean mShowProgressBar = true;
    /**
     * Holds only the most recent delayed show, because each new request calls hide first, which
     * removes the earlier one from the UI handler.
     */
    private Runnable mDelayedShow;
    /**
     * Cancels requested while paused are queued here and run on the next onResume, or on
     * onDestroy if no resume comes.
     */
    private List<Runnable> mRunnableOnResume = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // By now onPause has cleared mIsForeground, so when the switch is on this hide adds its
        // cancel to mRunnableOnResume. The loop below then runs it at once instead of waiting for
        // a resume.
        hideProgressDialog();
        for (Runnable r : mRunnableOnResume) {
            r.run();
        }
        super.onDestroy();
    }

    /**
     * 设置是否显示进度条
     *
     * @param showProgressBar 是：显示，否：不显示
     */
    @Override
    public void setShowProgressBar(final boolean showProgressBar) {
        mShowProgressBar = showProgressBar;
        // Turning the switch off also cancels a dialog already on screen; turning it on shows
        // nothing by itself.
        if (!showProgressBar) {
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgressDialog() {
        WinLog.t();
        if (!mShowProgressBar) {
            WinLog.t();
            return;
        }
        // In the foreground, the cancel from this hide is posted ahead of the show, so the dialog
        // is cancelled and then shown again with the new parameters.
        hideProgressDialog();
        ProgressDialogParam pdp = new ProgressDialogParam();
        showProgressDialogImpl(pdp);
    }

    /**
     * 显示进度条
     *
     * @param message 自定义显示文字
     */
    public void showProgressDialog(String message) {
        WinLog.t();
        if (!mShowProgressBar) {
            WinLog.t();
            return;
        }
        hideProgressDialog();
        ProgressDialogParam pdp = new ProgressDialogParam();
        pdp.setMessage(message);
        showProgressDialogImpl(pdp);
    }

    /**
     * 显示进度条
     *
     * @param messageId 资源id
     */
    @Override
    public void showProgressDialog(int messageId) {
        WinLog.t();
        if (!mShowProgressBar) {
            WinLog.t();
            return;
        }
        hideProgressDialog();
        ProgressDialogParam pdp = new ProgressDialogParam();
        pdp.setMessageId(messageId);
        showProgressDialogImpl(pdp);
    }

    /**
     * 显示进度条
     *
     * @param pdp 进度条参数
     */
    @Override
    public void showProgressDialog(ProgressDialogParam pdp) {
        WinLog.t();
        if (!mShowProgressBar) {
            WinLog.t();
            return;
        }
        hideProgressDialog();
        showProgressDialogImpl(pdp);
    }

    @Override
    public void showProgressDialog(int messageId, int delayMillis) {
        WinLog.t();
        if (!mShowProgressBar) {
            WinLog.t();
            return;
        }
        hideProgressDialog();
        final ProgressDialogParam sPdp = new ProgressDialogParam();
        sPdp.setMessageId(messageId);
        // The delayed runnable already runs on the UI handler, so it calls showProgressImpl
        // directly. A delay of 0 or less shows at once. A hide before the delay drops it.
        if (delayMillis > 0) {
            mDelayedShow = new Runnable() {
                @Override
                public void run() {
                    showProgressImpl(sPdp);
                }
            };
            UtilsThread.getUIHandler().postDelayed(mDelayedShow, delayMillis);
        } else {
            showProgressDialogImpl(sPdp);
        }
    }

    @Override
    public void showProgressDialogProgress(int progress) {
        WinLog.t();
        if (!mShowProgressBar) {
            WinLog.t();
            return;
        }
        // A value of 100 hides instead of updating. Any other value, for example 40, posts a show
        // that sets the bar to 40 on the open dialog without hiding first, so updates don't close
        // and reopen it. A value of 0 leaves the bar as it was.
        if (100 == progress) {
            hideProgressDialog();
            return;
        }
        ProgressDialogParam pdp = new ProgressDialogParam();
        pdp.setProgress(progress);
        showProgressDialogImpl(pdp);
    }

    /**
     * Defers the display step to the UI handler, behind any cancel that hideProgressDialog has
     * already posted.
     */
    private void showProgressDialogImpl(final ProgressDialogParam param) {
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                showProgressImpl(param);
            }
        });
    }

    private void showProgressImpl(ProgressDialogParam param) {
        // 使用最顶层的父activity来创建dialog
        Activity topLevelActivity = mFragmentActivity;
        // Climbs to the outermost parent but stops at the first finishing activity. For example, a
        // child under a finishing parent stops at that parent, and the check below then skips the
        // show.
        while (topLevelActivity.getParent() != null && !topLevelActivity.isFinishing()) {
            topLevelActivity = topLevelActivity.getParent();
        }

        // activity已经finish时不显示
        if (topLevelActivity.isFinishing()) {
            return;
        }

        // The dialog keeps the activity it was first built with, even if later shows reach a
        // different top-level activity.
        if (null == mProgressDialog) {
            mProgressDialog = new WinCrmProgressDialog(topLevelActivity);
        }

        mProgressDialog.setTitle(param.mTitleTxt);
        mProgressDialog.setCancelable(param.mCancelAble);
        // Zero means unset for progress and window type, so each is applied only when non-zero.
        if (0 != param.mProgress) {
            mProgressDialog.setProgress(param.mProgress);
        }
        mProgressDialog.setCanceledOnTouchOutside(param.mCancelAbleOnTouchOutside);
        if (0 != param.mType) {
            mProgressDialog.getWindow().setType(param.mType);
        }
        // Failures while setting the text or showing are only logged, so a show request never
        // throws to the caller. Without a message text, the message id's text is shown.
        try {
            mProgressDialog.setMessage(param.mMessage != null ? param.mMessage : getString(param.mMessageId));
        } catch (Exception e) {
            WinLog.e(e);
        }
        // Calls show only when the dialog is hidden, so a request to an open dialog just changes
        // its contents.
        if (!mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgressDialog() {
        WinLog.t();
        UtilsThread.getUIHandler().removeCallbacks(mDelayedShow);
        if (!mShowProgressBar) {
            return;
        }
        // In the foreground the cancel is posted behind anything already on the UI handler.
        // Otherwise it waits in mRunnableOnResume until onResume or onDestroy runs it directly.
        if (mIsForeground) {
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                }
            });
        } else {
            mRunnableOnResume.add(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;

        // Runs the cancels queued while paused directly on this thread, then clears the list so
        // each one runs once.
        if (mRunnableOnResume.size() > 0) {
            for (Runnable r : mRunnableOnResume) {
                r.run();
            }
        }
        mRunnableOnResume.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Chainable settings for one show request, since every setter returns this, as in new
     * ProgressDialogParam().setMessageId(id).setCancelAble(true). Defaults: no title, not
     * cancelable, cancel on outside touch, the default waiting message, no progress and no window
     * type.
     */
    public static class ProgressDialogParam {
        private String mTitleTxt = null;
        private boolean mCancelAble = false;
        private boolean mCancelAbleOnTouchOutside = true;
        private int mType = 0;
        private String mMessage = null;
        /**
         * Used only when mMessage is null.
         */
        private int mMessageId = DEFAULTMESSAGEID;
        private int mProgress = 0;

        public ProgressDialogParam setMessageId(int messageId) {
            mMessageId = messageId;
            return this;
        }

        public ProgressDialogParam setProgress(int progress) {
            mProgress = progress;
            return this;
        }

        public ProgressDialogParam setMessage(String message) {
            mMessage = message;
            return this;
        }

        public ProgressDialogParam setTitleTxt(String titleTxt) {
            mTitleTxt = titleTxt;
            return this;
        }

        public ProgressDialogParam setCancelAble(boolean cancelAble) {
            mCancelAble = cancelAble;
            return this;
        }

        public ProgressDialogParam setCancelAbleOnTouchOutside(boolean cancelAbleOnTouchOutside) {
            mCancelAbleOnTouchOutside = cancelAbleOnTouchOutside;
            return this;
        }

        public ProgressDialogParam setType(int type) {
            mType = type;
            return this;
        }
    }
}
