/*
 * Singleton that downloads a dependent APK, reports progress to an optional dialog listener, and
 * opens the installer once the download ends. begin stores the item and listener, waits 100 ms,
 * then starts the download on a new thread; the file check accepts every file. The inner listener
 * updates mDownloading and the error count and forwards each event to the dialog if one is
 * attached. One second after completion, on the main thread, it opens the saved file if the
 * package is not yet installed. For type 1 items it then exits the app, but only when that install
 * intent was actually started. backgroundDownload and pause drop the dialog reference so the
 * long-lived singleton does not hold it.
 */
package zct.hsgd.rely;

import android.content.Intent;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import zct.hsgd.rely.model.RelyAppItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.windownload2018.IDownloadValid;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 下载管理
 */
 public class WinApkDownloadManager {
    private static WinApkDownloadManager INSTANCE;
    private RelyAppItem mApkInfo;
    private IWinDownload mDownload;
    private WinDownloadListener mDialogListener;
    /**
     * True from onStart until onError, onPause, or the delayed completion handler clears it.
     */
    private  boolean mDownloading  =false;
    /**
     * Counts onError calls. Nothing in this class resets it, so getRetryCounts gives the total for
     * the life of the process.
     */
    private int mNums = 0;
    static {
        INSTANCE = new WinApkDownloadManager();
    }

    public WinApkDownloadManager(){
        mDownload = WinDownloadHelper.getNewInstance();

    }

    public static WinApkDownloadManager getInstance(){
        return INSTANCE;
    }

    /**
     * Last reported progress values, kept so onError can log how far the download got.
     */
    private long mRead;
    private long mCount;

    /**
     * 下载回调，转发给对话框并记录进度
     */
    private WinDownloadListener<String> mDownloadListener = new WinDownloadListener<String>() {
        @Override
        public void onStart() {
            if (mDialogListener != null ){
                mDialogListener.onStart();
            }
            mDownloading = true;
        }

        @Override
        public void onNext(String s) {
            if (mDialogListener != null) {
                mDialogListener.onNext(s);
            }
        }

        @Override
        public void onComplete() {
            // Delayed one second and moved to the main thread because it starts an activity and
            // may exit the app; mDownloading stays true during that second.
            Observable.timer(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    // 只有真正发起安装时才可能退出应用
                    boolean installStarted = false;
                    try {
                        WinLog.t();
                        File file;
                        // mApkInfo is set by begin before any download starts, so it is available
                        // here.
                        String fileName = FileHelper.getNameFromUri(mApkInfo.getUrl());
                        WinLog.t();
                        // If the package is already installed, no installer is opened, but the
                        // dialog is still told the download completed.
                        if (!isAppInstalled(mApkInfo.getRelyPackage())) {

                            // Same directory and URL-derived name that begin passed to the
                            // downloader.
                            file = new File(UtilsDir.getAppPath() + fileName);
                            Intent intent = null;
                            WinLog.t();
                            if (file.exists()) {
                                intent = FileHelper.getOpenIntent(WinBase.getApplicationContext(), file.getPath());
                            }
                            WinLog.t();
                            // If the file is missing or no intent is built, nothing is launched
                            // and installStarted stays false.
                            if (intent != null) {
                                WinBase.getApplicationContext().startActivity(intent);
                                installStarted = true;
                            }
                        }
                    }finally {
                        // Runs even if the steps above throw, so the dialog always gets onComplete
                        // and the flag is reset; the exception itself still propagates.
                        WinLog.t();
                        if (mDialogListener != null) {
                            mDialogListener.onComplete();
                        }
                        mDownloading = false;
                    // Example: a type 1 item whose package is already installed never sets
                    // installStarted, so the app keeps running.
                    if (mApkInfo.getType()==1 && installStarted) {
                        WinStatBaseActivity.exitAPP();
                    }
                }}
            });
        }

        @Override
        public void updateProgress(long current, long max) {
            if (mDialogListener != null) {
                mDialogListener.updateProgress(current,max);
            }
            mRead = current;
            mCount = max;
            // Skips the percentage when max is 0 (size unknown), which would otherwise divide by
            // zero.
            if (mCount != 0) {
                // Computed in long before the cast, e.g. 512 of 2048 bytes gives 51200/2048 = 25.
                int progress  = (int) (mRead *100/mCount);
                WinLog.t(mNums +"   " +progress +"   "+ mRead+"/"+ mCount);
            }

        }

        @Override
        public void onError(Throwable e) {
            mNums ++;
            if (mCount != 0) {
                int progress = (int) (mRead * 100 / mCount);
                WinLog.t(mNums + "   " + progress + "   " + mRead + "/" + mCount);
            }
            if (mDialogListener != null) {
                mDialogListener.onError(e);
            }
            mDownloading =false;

        }

        @Override
        public void onPause() {
            // Pause only clears the flag; the dialog is not notified.
            mDownloading = false;

        }
    };

    /**
     * 重试次数
     */
    public int getRetryCounts(){
        return mNums;
    }

    /**
     * 后台下载，因为此类为单例对象，所以需要将Dialog引用置空,避免内存泄漏
     */
    public void backgroundDownload(){
        // Later download events still update the state fields but reach no dialog.
        mDialogListener = null;
    }

    /**
     * @param listener 与dialog耦合，主要用于更新进度条。
     */
    public void begin(RelyAppItem apkInfo, WinDownloadListener listener){
        // Overwrites any earlier item and listener, so a second begin redirects completion
        // handling to the new item.
        mDialogListener = listener;
        mApkInfo = apkInfo;

        //延迟一段时间后开始下载
        Observable.empty().delay(100,TimeUnit.MILLISECONDS).observeOn(Schedulers.newThread()).doOnComplete(new Action() {
            @Override
            public void run() {
                String fileName = FileHelper.getNameFromUri(mApkInfo.getUrl());
                mDownload.start(mApkInfo.getUrl(),fileName, UtilsDir.getAppPath(), new WinDownloadStrategy()
                                .setError(2).setRetrys(200)
                        ,mDownloadListener, new IDownloadValid() {
                            // Validation always passes, so any downloaded file is treated as
                            // complete.
                            @Override
                            public boolean fileValid(File file) {
                                //不做文件校验，始终视为有效
                                return true;
                            }
                        });
            }
        }).subscribe();
    }
    /**
     * 判断程序是否安装
     */
    private boolean isAppInstalled(String packageStr) {
        // A null or empty package name counts as not installed.
        if (packageStr == null || "".equals(packageStr))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which is
            // logged and mapped to false.
            WinBase.getApplication().getPackageManager()
                    .getApplicationInfo(packageStr,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            WinLog.e(e);
            return false;
        }
    }

    /**
     * 暂停下载
     */
    public void pause(){
        // Calling this before begin does nothing because no item is known yet.
        if (mApkInfo != null ) {
            mDownload.pause(mApkInfo.getUrl());
            mDialogListener = null;

        }
    }

    /**
     * @return true 下载中
     */
    public boolean isDownloading() {
        return mDownloading;
    }
}
