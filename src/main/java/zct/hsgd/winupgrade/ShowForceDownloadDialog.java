/*
 * Shows a non-cancelable update dialog whose progress bar doubles as the start button, then drives
 * that bar from download callbacks. The constructor inflates the layout, shows the dialog through
 * the host activity, and leaves the bar stopped and not started with the upgrade label. A tap
 * starts the download once through WinApkDownloadManager with mDownloadListener, and each callback
 * posts its bar update to the UI thread. Completion opens the downloaded file from the app
 * directory, and an error restores the tap-to-start state so the user can retry.
 */
package zct.hsgd.winupgrade;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.parser.model.G301UpdateModel;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Dialog for force upgrade with progress bar.
 */

class ShowForceDownloadDialog {
    private Activity mActivity;
    private FpBar mFpBar;
    /**
     * Blocks a second download from repeated taps; set on tap and cleared only by onError.
     */
    private boolean mStart = false;
    private G301UpdateModel.ApkInFo mApkInfo;

    ShowForceDownloadDialog(Activity activity, String message, G301UpdateModel.ApkInFo apkInfo) {
        mActivity = activity;
        mApkInfo = apkInfo;
        WinLog.t();
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        View rootView = mInflater.inflate(R.layout.upgrade_dlg_force_download_main_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT);
        rootView.setLayoutParams(params);
        mFpBar = (FpBar) rootView.findViewById(R.id.flikerbar);
        TextView mMessage = (TextView) rootView.findViewById(R.id.dlg_cmmn_alert_msg);
        mMessage.setText(message);
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

        //Create dialog.
        WinDialogParam param = new WinDialogParam(WinDialogParam.BLANK_NORMAL)
                .setCancelableOnBack(false)
                .setCancelableonoutside(false)
                .setmMainView(rootView)
                .setLayoutResid(R.layout.upgrade_dlg_force_download_constrantlayout)
                .setPriority(0)
                .setWidthratio(0.75f)
                .setHeighratio(0.53f);

        ((IActivityDialog) mActivity).createDialog(param).show();

        //Setting bar style.
        mFpBar.setProgressText(WinBase.getApplication().getString(R.string.upgrade_now));
        // Stopped and not started, the bar is fully filled in the stop color and shows the upgrade
        // label until tapped.
        mFpBar.setStop(true);

        //Set the click listener for entering download state.
        mFpBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStart) {
                    return;
                }
                mStart = true;

                mFpBar.setStarted(true);
                // toggle moves the stopped bar to loading, and setStop(false) keeps it loading
                // whatever state toggle found, so setProgress accepts updates once the download
                // reports them.
                mFpBar.toggle();
                mFpBar.setStop(false);
                // mDownloadListener is a field initializer, so it is already built when this runs
                // even though it is declared below.
                WinApkDownloadManager.getInstance().begin(mApkInfo, mDownloadListener);
            }
        });
    }

    /**
     * Receiving download progress callback.
     */
    private WinDownloadListener mDownloadListener = new WinDownloadListener<String>() {
        @Override
        public void onStart() {
            //Set bar style.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFpBar.setStop(false);
                    mFpBar.setStarted(true);
                }
            });
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onComplete() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFpBar.finishLoad();
                    // The file is looked up in the app directory under the name taken from the
                    // download URL, and the resulting open intent is launched through the
                    // navigation engine.
                    String fileName = FileHelper.getNameFromUri(mApkInfo.mUrl);
                    String path = new File(UtilsDir.getAppPath(), fileName).getPath();
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    Intent intent = FileHelper.getOpenIntent(mActivity, path);
                    NaviEngineBase.doJumpForward(mActivity, intent);
                }
            });
        }

        @Override
        public void updateProgress(final long readLength, final long countLength) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Computed in long arithmetic before narrowing, e.g. 512 of 2048 bytes gives
                    // 25; a zero or unknown total shows 0 instead of dividing by zero.
                    int progress = countLength > 0 ? (int) (readLength * 100 / countLength) : 0;
                    mFpBar.setProgress(progress);
                }
            });
        }

        @Override
        public void onError(Throwable throwable) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Returns the bar to its pre-start look and clears mStart, so the next tap
                    // calls begin again.
                    mFpBar.setStop(true);
                    mFpBar.setStarted(false);
                    mFpBar.setProgressText(WinBase.getApplication().getString(R.string.upgrade_now));
                    mStart = false;
                }
            });
        }

        @Override
        public void onNext(String s) {

        }
    };
}
