/*
 * Implements ICdn by keeping a per-type list of CDN files fresh and downloading the files in that
 * list. GetCdnListRunnable asks the server (protocol 992) for a type's file list, replaces the
 * stored rows with it, and marks the type as refreshed in the shared static mInitStatus map. get()
 * refreshes first when the type is not yet marked, then downloads. DownloadCdnFileRunnable takes
 * type 12 files from WinLoadingSoManager and the type 13 file from the stored AndFix record. It
 * downloads each into the type's CDN directory with MD5 checks and folds the per-file results into
 * one outcome for the caller's listener.
 */
package zct.hsgd.wincdn.mgr;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zct.hsgd.component.libadapter.winandfixhelper.IWinAndFix;
import zct.hsgd.component.libadapter.winandfixhelper.WinAndFixHelper;
import zct.hsgd.component.libadapter.wincdn.ICdn;
import zct.hsgd.component.libadapter.wincdn.ISettingFileListener;
import zct.hsgd.component.libadapter.winframe.WinSyncRunnable;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.IDownloadValid;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsCrypto;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincdn.mgr.protocol.M992Request;
import zct.hsgd.wincdn.mgr.protocol.M992Response;
import zct.hsgd.wincdn.mgr.protocol.WinProtocol992;
import zct.hsgd.wincdn.mgr.so.WinLoadingSoManager;

public class WinCDNImpl implements ICdn {
    /**
     * Shared by all instances and guarded by synchronizing on the map itself. False means a list
     * refresh for that type is still needed or under way. True means a 992 response has arrived
     * for it, whether or not it succeeded.
     */
    private static final HashMap<Integer, Boolean> mInitStatus = new HashMap<>();
    private IWinDownload mDownload = WinDownloadHelper.getNewInstance();

    /**
     * Marks each type as not refreshed and queues a list refresh for it with add(). An empty array
     * does nothing, and the array must not be null.
     */
    @Override
    public void init(int[] cdnTypes) {
        if (cdnTypes.length == 0) {
            return;
        }
        for (int type : cdnTypes) {
            synchronized (mInitStatus) {
                mInitStatus.put(type, false);
            }
            new GetCdnListRunnable(type, null).add();
        }
    }

    /**
     * The download goes ahead at once if the type's list was already refreshed. Otherwise the list
     * is fetched first, and the download is passed in as the refresh's finish callback.
     */
    @Override
    public void get(final int type, final WinDownloadListener listener) {
        synchronized (mInitStatus) {
            if (!mInitStatus.containsKey(type)) {
                mInitStatus.put(type, false);
            }
        }
        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                // The empty Observable completes straight away, and observeOn moves that
                // completion onto a new thread. The download therefore runs there, not on the
                // thread that called get or delivered the 992 result.
                Observable.empty()
                        .observeOn(Schedulers.newThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() {
                                new DownloadCdnFileRunnable(type, listener).run();
                            }
                        }).subscribe();
            }
        };
        boolean needDoRefresh;
        synchronized (mInitStatus) {
            Boolean aBoolean = mInitStatus.get(type);
            // Unboxing cannot hit null because the block above puts the key when it is missing.
            needDoRefresh = aBoolean;
        }
        if (needDoRefresh) {
            downloadRunnable.run();
        } else {
            new GetCdnListRunnable(type, downloadRunnable).run();
        }
    }

    /**
     * Queues the download with add() without refreshing the file list first, so it works from
     * whatever records are already stored.
     */
    @Override
    public void getInSyncTask(int type, WinDownloadListener listener) {
        new DownloadCdnFileRunnable(type, listener).add();
    }

    @Override
    public void settingQloudSoFile(int type, ISettingFileListener listener) {
        new WinLoadingSoManager(type).settingSoFile(listener);
    }

    /**
     * Keeps downloaded file names from leaving the download directory. Both paths are made
     * canonical, and the target must start with the base plus a separator. With base /data/cdn,
     * "a.so" passes, while "../x.so" resolves to /data/x.so and fails. A sibling such as
     * /data/cdn2 also fails because the separator is required. Null names and IO errors return
     * false.
     */
    private static boolean isInsideDir(String dirPath, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(dirPath, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private class DownloadCdnFileRunnable extends WinSyncRunnable {
        private Runnable mOnCompleteRunnable = null;
        private int mSize;
        private int mFinished;
        private int mType;
        private List<Throwable> mThrowableList = new ArrayList<>();
        private WinDownloadListener mListener;
        /**
         * Collects the results of all files in one run. mFinished counts finished files against
         * mSize, and progress is reported as files done out of the total. The caller's listener
         * gets a final onComplete or onError once the count reaches mSize.
         */
        private WinDownloadListener mListListener = new WinDownloadListener() {

            @Override
            public void onStart() {
                if (mListener != null) {
                    mListener.onStart();
                }
            }

            @Override
            public void updateProgress(long currentLen, long totalLen) {
                if (mListener != null) {
                    mListener.updateProgress(currentLen, totalLen);
                }
            }

            @Override
            public void onNext(Object o) {
                if (mListener != null) {
                    mListener.onNext(o);
                }
            }

            @Override
            public void onComplete() {
                // With mSize 0, as in the early returns of run, the first call sets mFinished to
                // 1, skips the progress update and finishes at once.
                mFinished++;
                if (mFinished <= mSize) {
                    updateProgress(mFinished, mSize);
                }
                // If any file failed earlier, the first stored error is reported instead of
                // completion, but mOnCompleteRunnable still runs.
                if (mFinished >= mSize) {
                    if (mListener != null) {
                        if (mThrowableList.size() > 0) {
                            mListener.onError(mThrowableList.get(0));
                        } else {
                            mListener.onComplete();
                        }
                    }
                    if (mOnCompleteRunnable != null) {
                        mOnCompleteRunnable.run();
                    }
                    notifyTaskFinished();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mFinished++;
                mThrowableList.add(throwable);
                if (mFinished <= mSize) {
                    updateProgress(mFinished, mSize);
                }
                // When the last result is an error, that error is reported and mOnCompleteRunnable
                // is not run. An AndFix patch is therefore only applied when the final callback is
                // a completion.
                if (mFinished >= mSize) {
                    if (mListener != null) {
                        mListener.onError(throwable);
                    }
                    notifyTaskFinished();
                }
            }
        };

        public DownloadCdnFileRunnable(int type, WinDownloadListener listener) {
            this.mType = type;
            mListener = listener;
        }

        @Override
        public void run() {
            List<CDNFileInfo> retList = new ArrayList<>();
            String tmpDirPath = UtilsDir.getCdnDownloadPath(mType);
            // If the type's download directory cannot be prepared, the run reports one error and
            // stops before choosing any files.
            if (!UtilsDir.createAndCleanDir(tmpDirPath)) {
                mListListener.onError(new Exception("make dir error"));
                return;
            }
            // 12: so files, 13: AndFix patch
            if (mType == 12) {
                retList.addAll(new WinLoadingSoManager(mType).getDownloadList());
                // Nothing to download still ends with onComplete, so the caller and the task are
                // released.
                if (retList.size() == 0) {
                    mListListener.onComplete();
                    return;
                }
            } else if (mType == 13) {
                final IWinAndFix andFixImpl = WinAndFixHelper.getAndFixImpl();
                if (andFixImpl == null) {
                    mListListener.onComplete();
                    return;
                }
                final CDNFileInfo list = WinCDNDataManager.getAndfixList(mType);
                // No usable patch for this app version means every installed patch is removed.
                if (list == null) {
                    //删除andfix目录下所有修复资源
                    andFixImpl.removeAll();
                    mListListener.onComplete();
                    return;
                }
                final String downloadFileFullPath = tmpDirPath + File.separator + list.getFileName();
                final int newPatchVersionCode = list.getSubVersion();
                // The sub version identifies the patch, so a patch equal to the installed one is
                // not downloaded again.
                if (newPatchVersionCode == andFixImpl.getCurrentPatchVersionCode()) {
                    mListListener.onComplete();
                    return;
                }
                retList.add(list);
                // Deferred until the downloads finish, so the patch is applied from the file now
                // at downloadFileFullPath.
                mOnCompleteRunnable = new Runnable() {
                    @Override
                    public void run() {
                        //删除旧的补丁然后加载新的补丁文件
                        andFixImpl.addNewPatchAndRemoveOld(downloadFileFullPath, newPatchVersionCode);
                    }
                };
            }

            // mSize must be set before any download starts, because the counting in mListListener
            // compares against it.
            mSize = retList.size();
            mListListener.updateProgress(0, mSize);
            for (CDNFileInfo it : retList) {
                // A rejected name still counts as one finished file, so the run can still reach
                // mSize.
                if (!isInsideDir(tmpDirPath, it.getFileName())) {
                    mListListener.onError(new Exception("invalid file name"));
                    continue;
                }
                final String sMd5 = it.getFileMd5();
                final String sFileName = it.getFileName();
                final String sCdnUrl = it.getCdnUrl();
                // The MD5 check is handed to the downloader and run again on the saved file in
                // onComplete below.
                final IDownloadValid sCheckValid = new IDownloadValid() {
                    @Override
                    public boolean fileValid(File file) {
                        //校验md5
                        return UtilsCrypto.checkMD5(sMd5, file);
                    }
                };
                WinDownloadListener finishListener = new WinDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void updateProgress(long currentLen, long totalLen) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onComplete() {
                        WinLog.t("onComplete", sFileName);
                        //双重校验md5
                        File file = new File(UtilsDir.getCdnDownloadPath(mType), sFileName);
                        if (sCheckValid.fileValid(file)) {
                            mListListener.onComplete();
                        } else {
                            mListListener.onError(new Exception("check md5 error"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        WinLog.t("onError", sFileName);
                        mListListener.onError(throwable);
                    }
                };
                // The download is asynchronous, and its result reaches mListListener through
                // finishListener.
                mDownload.start(it.getCdnUrl(), it.getFileName(), tmpDirPath, new WinDownloadStrategy().setError(1), finishListener, sCheckValid);
            }
        }
    }

    /**
     * Refreshes one type's stored file list from the server, then marks the type in mInitStatus
     * and runs the optional finish callback.
     */
    private static class GetCdnListRunnable extends WinSyncRunnable {
        private int mType;
        private Runnable mFinishCallback;

        GetCdnListRunnable(int type, Runnable finishCallback) {
            this.mType = type;
            this.mFinishCallback = finishCallback;
        }

        @Override
        public void run() {
            M992Request request = new M992Request();
            request.setFileType("" + mType);
            WinProtocol992 winProtocol992 = new WinProtocol992(WinBase.getApplicationContext(), request);
            winProtocol992.setCallback(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int actionID, Response response, String tag) {
                    // Only a successful, non-empty response replaces the stored rows, and delete
                    // runs before save so old records of the type do not linger. A parse failure
                    // is logged and leaves the old rows in place.
                    if (response.mError == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.mContent);
                            M992Response m992Response = new M992Response(jsonObject);
                            List<CDNFileInfo> list = new ArrayList<>(m992Response.getFileInfoList());
                            if (!UtilsCollections.isEmpty(list)) {
                                WinCDNDataManager.deleteData(mType);
                                WinCDNDataManager.saveData(list);
                            }
                        } catch (Exception e) {
                            WinLog.e(e);
                        }

                    }
                    // These steps run on every result, including errors, so get() still goes on to
                    // download from the previously stored rows after a failed refresh.
                    notifyTaskFinished();
                    synchronized (mInitStatus) {
                        mInitStatus.put(mType, true);
                    }
                    if (mFinishCallback != null) {
                        mFinishCallback.run();
                    }
                }
            });
            winProtocol992.sendRequest(false);
        }
    }
}
