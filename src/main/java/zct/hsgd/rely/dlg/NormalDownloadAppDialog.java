/*
 * Shows an upgrade dialog with an OK button, the item's tip text and an FpBar the user taps to get
 * the new version. Back and outside taps are disabled. A tap on a URL ending in .apk starts an
 * in-app download through WinApkDownloadManager and relabels the button so it sends that download
 * to the background. A tap on any other URL closes the dialog and opens the link with ACTION_VIEW.
 * Listener callbacks update the bar on the UI thread; on completion the dialog closes and the
 * activity window's alpha and dim flag are reset.
 */
package zct.hsgd.rely.dlg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.rely.R;
import zct.hsgd.rely.WinApkDownloadManager;
import zct.hsgd.rely.model.RelyAppItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.windialog.WinMessageDialog;

public class NormalDownloadAppDialog {

    private RelyAppItem mApkInfo;

    /**
     * Created in the constructor and shown at once. Its single button is relabelled on the first
     * .apk tap, and it is closed when the download completes or before an external URL is opened.
     */
    private WinMessageDialog mMessageDialog;

    private Activity mActivity;

    private FpBar mFpBar;

    /**
     * Set by an .apk click and cleared when the download fails. It also decides whether OK sends
     * the download to the background.
     */
    private boolean mStart = false;

    private WinDownloadListener mDownloadListener = new WinDownloadListener<String>() {
        @Override
        public void onStart() {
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
                    // Finishes the bar first, then resets the window attributes and closes the
                    // message dialog, so the user returns to the activity once the download
                    // completes.
                    dismiss();
                    mMessageDialog.dismiss();
                }
            });
        }

        @Override
        public void updateProgress(final long readLength, final long countLength) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = 0;
                    if(countLength > 0){
                        // Computed in long and then truncated: 512 of 2,048 bytes gives 25. A
                        // total of 0 or less leaves the bar at 0.
                        progress = (int) ((readLength * 100) / countLength);
                    }
                    mFpBar.setProgress(progress);
                }
            });
        }

        @Override
        public void onNext(String path) {

        }

        @Override
        public void onError(Throwable e) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStart = false;
                    // Cleared before setStop(true), since setProgress does nothing once the bar is
                    // stopped.
                    mFpBar.setProgress(0);
                    mFpBar.setStarted(false);
                    mFpBar.setStop(true);
                    // Puts back the starting label, and with mStarted false the bar is full again,
                    // so the user can tap to retry.
                    mFpBar.setProgressText(WinBase.getApplication().getString(R.string.load_now));
                }
            });
        }
    };
    public NormalDownloadAppDialog(final Activity activity, final RelyAppItem apkInfo) {
        mActivity = activity;
        mApkInfo = apkInfo;

        WinLog.t();

        View progressbar = LayoutInflater.from(activity).inflate(R.layout.rely_dlg_normal_download_main_layout, null);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mFpBar = progressbar.findViewById(R.id.flikerbar);
        TextView msgTV = progressbar.findViewById(R.id.dlg_cmmn_alert_msg);
        msgTV.setText(apkInfo.getTip());
        msgTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The message dialog type supplies the OK button. Its dismiss hook calls dismiss() below
        // to reset the activity window.
        WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                .setCancelableOnBack(false)
                .setCancelableonoutside(false)
                .setmMainView(progressbar)
                .setDisablemsgviewgravity(true)
                .setLayoutResid(R.layout.rely_dlg_normal_download_constrantlayout)
                .setWidthratio(0.75f)
                .setOnDismiss(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                })
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        // OK only acts when an .apk download is already running, and then hands it
                        // to the background. Otherwise pressing OK does no further work here.
                        String url = apkInfo.getUrl();
                        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".apk")) {
                            if (mStart) {
                                WinApkDownloadManager.getInstance().backgroundDownload();
                            }
                        }
                    }
                })
                .setHeighratio(0.5f);
        WinDialogHelper.dismissDialog(mActivity, mMessageDialog);
        mMessageDialog = (WinMessageDialog) WinDialogHelper.create(mActivity, param);
        mMessageDialog.show();

        mFpBar.setProgressText(WinBase.getApplication().getString(R.string.load_now));
        mFpBar.setStop(true);
        mFpBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = apkInfo.getUrl();
                if(TextUtils.isEmpty(url)) {
                    return;
                }

                if (url.toLowerCase().endsWith(".apk")) {
                    if (mStart) return;
                    mStart = true;
                    // After this the single button reads as the background-download label,
                    // matching what OK now does.
                    mMessageDialog.setOneBtnText(WinBase.getApplication().getString(R.string.rely_download_background));
                    mFpBar.setStarted(true);
                    // toggle turns the stopped bar to loading, and setStop(false) makes sure of
                    // loading even if toggle skipped because the bar had finished.
                    mFpBar.toggle();
                    mFpBar.setStop(false);
                    WinApkDownloadManager.getInstance().begin(mApkInfo, mDownloadListener);
                } else {
                    toDownloadApkAddress(activity, apkInfo);
                }
            }
        });
    }

    private void toDownloadApkAddress(final Activity activity,final RelyAppItem apkInfo) {

        // The dialog is closed before the external app opens.
        if(mMessageDialog != null){
            mMessageDialog.dismiss();
        }
        //下载apk
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(apkInfo.getUrl());
        intent.setData(content_url);
        // startActivity throws ActivityNotFoundException when no app can open the URL; it is not
        // caught here.
        activity.startActivity(intent);
    }

    private void dismiss() {
        // Sets the activity window's alpha back to fully opaque and adds FLAG_DIM_BEHIND. It runs
        // both on dialog dismiss and on download completion.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
