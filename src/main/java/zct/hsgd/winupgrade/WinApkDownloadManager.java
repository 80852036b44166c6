/*
 * Downloads an app package into the app directory and, when the download completes and the file
 * exists, starts the activity that opens it. begin stores the package info and the caller's
 * listener, then starts the shared IWinDownload on a new thread. The inner listener passes each
 * event on to whichever dialog listener is set at that moment, so once backgroundDownload or pause
 * clears it, the remaining events reach nobody but this class. mDownloading is set on start and
 * cleared on completion, error and pause, and isDownloading reports it.
 */
package zct.hsgd.winupgrade;

import android.content.Intent;

import java.io.File;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.windownload2018.IDownloadValid;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.parser.model.G301UpdateModel;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Downloads the offered app package into the app directory and opens its installer when done.
 * The upgrade dialog follows the progress through its listener; backgroundDownload detaches it.
 */
class WinApkDownloadManager {

    /**
     * Created eagerly, so every caller shares one downloader, one package record and one dialog
     * listener.
     */
    private static final WinApkDownloadManager INSTANCE = new WinApkDownloadManager();

    private final IWinDownload mDownload;
    private G301UpdateModel.ApkInFo mApkInfo;
    private WinDownloadListener mDialogListener;
    /**
     * Written by the download callbacks and read through isDownloading on the caller's thread;
     * volatile makes each write visible to that reader.
     */
    private volatile boolean mDownloading;

    private WinApkDownloadManager() {
        mDownload = WinDownloadHelper.getNewInstance();
    }

    static WinApkDownloadManager getInstance() {
        return INSTANCE;
    }

    private final WinDownloadListener<String> mDownloadListener = new WinDownloadListener<String>() {
        @Override
        public void onStart() {
            mDownloading = true;
            if (mDialogListener != null) {
                mDialogListener.onStart();
            }
        }

        @Override
        public void onNext(String s) {
            if (mDialogListener != null) {
                mDialogListener.onNext(s);
            }
        }

        @Override
        public void onComplete() {
            mDownloading = false;
            // Rebuilds the path that begin gave the downloader: the app directory plus the name
            // taken from the URL. It therefore relies on mApkInfo still holding the package that
            // begin stored.
            File file = new File(UtilsDir.getAppPath(), FileHelper.getNameFromUri(mApkInfo.mUrl));
            if (file.exists()) {
                Intent intent = FileHelper.getOpenIntent(WinBase.getApplicationContext(), file.getPath());
                if (intent != null) {
                    // Needed because the activity is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        WinBase.getApplicationContext().startActivity(intent);
                    } catch (RuntimeException e) {
                        WinLog.e(e);
                    }
                }
            }
            if (mDialogListener != null) {
                mDialogListener.onComplete();
            }
        }

        @Override
        public void updateProgress(long current, long max) {
            if (mDialogListener != null) {
                mDialogListener.updateProgress(current, max);
            }
        }

        @Override
        public void onError(Throwable e) {
            mDownloading = false;
            if (mDialogListener != null) {
                mDialogListener.onError(e);
            }
        }

        @Override
        public void onPause() {
            // Only clears the flag; no pause event is passed to a dialog listener.
            mDownloading = false;
        }
    };

    /**
     * The download goes on without the dialog.
     */
    void backgroundDownload() {
        mDialogListener = null;
    }

    /**
     * Listener and package are stored before the thread starts, so the callbacks can read them.
     * The file name is taken from the URL here and must match the one onComplete works out again.
     */
    void begin(G301UpdateModel.ApkInFo apkInfo, WinDownloadListener listener) {
        mDialogListener = listener;
        mApkInfo = apkInfo;
        final String fileName = FileHelper.getNameFromUri(apkInfo.mUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The strategy gets 2 through setError and 200 through setRetrys. The validator
                // accepts a file only when it is non-null and longer than zero bytes, so an empty
                // 0-byte file fails.
                mDownload.start(mApkInfo.mUrl, fileName, UtilsDir.getAppPath(),
                        new WinDownloadStrategy().setError(2).setRetrys(200), mDownloadListener,
                        new IDownloadValid() {
                            @Override
                            public boolean fileValid(File file) {
                                return file != null && file.length() > 0;
                            }
                        });
            }
        }).start();
    }

    void pause() {
        // Does nothing before the first begin, since mApkInfo is then null and there is no URL to
        // pause.
        if (mApkInfo != null) {
            mDownload.pause(mApkInfo.mUrl);
            mDialogListener = null;
        }
    }

    boolean isDownloading() {
        return mDownloading;
    }
}
