/*
 * Shows an upgrade dialog that cannot be closed with back or an outside tap, showing the item's
 * tip text above an FpBar the user taps to get the new version. A tap on a URL ending in .apk
 * starts an in-app download through WinApkDownloadManager. The listener callbacks then move the
 * bar through started, progress and finished, or on error back to its first tappable state. Any
 * other non-empty URL is opened with ACTION_VIEW. The mStart flag is shared by the click handler
 * and the error callback.
 */
package zct.hsgd.rely.dlg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 强制升级样式
 */

public class ForceDownloadAppDialog {

    /**
     * Read again on each tap, so the URL decides per click between an in-app download and opening
     * the link in another app.
     */
    private RelyAppItem mApkInfo;

    private Activity mActivity;

    private FpBar mFpBar;

    /**
     * Set on a click of an .apk URL and cleared when the download fails, so one dialog runs at
     * most one download at a time.
     */
    private boolean mStart = false;

    /**
     * Each callback posts to the UI thread before touching mFpBar. onPause and onNext leave the
     * bar as it is; onError returns it to its initial state so the user can tap again.
     */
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
                }
            });
        }

        @Override
        public void updateProgress(final long readLength, final long countLength) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Long arithmetic keeps readLength * 100 from overflowing, and the result is
                    // truncated: 3,000,000 of 12,000,000 bytes gives 25. An unknown or zero total
                    // leaves the bar at 0 instead of dividing by zero.
                    int progress = 0;
                    if(countLength > 0){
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
                    // Progress is cleared before setStop(true), because FpBar.setProgress ignores
                    // every value while the bar is stopped.
                    mFpBar.setProgress(0);
                    mFpBar.setStarted(false);
                    mFpBar.setStop(true);
                    // With started false the bar shows this text again over a full fill, as it did
                    // before the first tap.
                    mFpBar.setProgressText(WinBase.getApplication().getString(R.string.load_now));
                }
            });
        }
    };
    public ForceDownloadAppDialog(final Activity activity, final RelyAppItem apkInfo) {
        mActivity = activity;
        mApkInfo = apkInfo;


        WinLog.t();

        // The inflated view becomes the dialog's main view, so the bar and message found in it are
        // the ones shown.
        View progressbar = LayoutInflater.from(activity).inflate(R.layout.rely_dlg_force_download_main_layout, null);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mFpBar = progressbar.findViewById(R.id.flikerbar);
        TextView msgTV = progressbar.findViewById(R.id.dlg_cmmn_alert_msg);
        msgTV.setText(apkInfo.getTip());
        msgTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Back and outside taps are both disabled, and the 0.75 and 0.5 ratios are passed to the
        // dialog helper as width and height.
        WinDialogParam param = new WinDialogParam(WinDialogParam.BLANK_NORMAL)
                .setCancelableOnBack(false)
                .setCancelableonoutside(false)
                .setmMainView(progressbar)
                .setLayoutResid(R.layout.rely_dlg_force_download_constrantlayout)
                .setWidthratio(0.75f)
                .setHeighratio(0.5f);
        WinDialogHelper.create(mActivity, param).show();

        // Initial bar state: not started and stopped, so it is drawn fully filled in the stop
        // color with this label.
        mFpBar.setProgressText(WinBase.getApplication().getString(R.string.load_now));
        mFpBar.setStop(true);
        mFpBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = apkInfo.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // The suffix check ignores case, so a URL ending in .APK also takes the in-app
                // path.
                if (url.toLowerCase().endsWith(".apk")) {
                    if (mStart) return;
                    mStart = true;
                    // toggle flips the bar from stopped to loading, and setStop(false) then forces
                    // loading even when toggle does nothing because an earlier download finished.
                    mFpBar.setStarted(true);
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

        //下载apk
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // If no installed app handles this URL, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        Uri content_url = Uri.parse(apkInfo.getUrl());
        intent.setData(content_url);
        activity.startActivity(intent);
    }
}
