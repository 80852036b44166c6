/*
 * Keeps a per-type directory of native library files in step with the CDN file list. The
 * constructor reconciles three sources: the CDN list from WinCDNDataManager, the SoEntity rows for
 * the type, and the files under filesDir/<type>. It drops rows whose file is missing, corrupt or
 * no longer listed, and leaves in mDownloadList only the CDN entries not already installed at the
 * same version. settingSoFile must run after those files have been downloaded into
 * UtilsDir.getCdnDownloadPath(type). It copies each one into the save directory, records a row,
 * removes the download and then hands the directory to UtilsMultiDex.initNativeDirectory.
 */
package zct.hsgd.wincdn.mgr.so;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.wincdn.ISettingFileListener;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windb.DBException;
import zct.hsgd.winbase.libadapter.windb.IWinDB;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsCrypto;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsMultiDex;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincdn.mgr.CDNFileInfo;
import zct.hsgd.wincdn.mgr.WinCDNDataManager;

public class WinLoadingSoManager {
    private List<CDNFileInfo> mDownloadList;
    /**
     * Both the DB filter value and the name of the save subdirectory.
     */
    private int mType;
    private String mSaveDir;
    /**
     * True only when the save directory exists as a directory after construction. settingSoFile
     * does nothing, and calls no listener, when it is false.
     */
    private boolean mMkdirSuccess;

    public WinLoadingSoManager(int type) {
        mDownloadList = new ArrayList<>();
        mMkdirSuccess = false;
        mType = type;
        List<CDNFileInfo> originalFileList = WinCDNDataManager.getFileList(mType);
        mSaveDir = WinBase.getApplication().getFilesDir().getAbsolutePath() + File.separator + mType;
        try {
            File soDirFile = new File(mSaveDir);
            // A plain file sitting at the directory path is removed so mkdirs can create the
            // directory.
            if (soDirFile.exists() && !soDirFile.isDirectory()) {
                soDirFile.delete();
            }
            if (!soDirFile.exists()) {
                mMkdirSuccess = soDirFile.mkdirs();
                if (!mMkdirSuccess) {
                    return;
                }
            }
            // Also reached when the directory already existed, so the flag means "directory
            // usable", not "created now".
            mMkdirSuccess = true;
            IWinDB winDB = WinDbHelper.getWinDB();
            // An empty CDN list means nothing of this type should remain: every saved file and
            // every row of the type is removed and nothing is queued.
            if (UtilsCollections.isEmpty(originalFileList)) {
                File soFileDir = new File(mSaveDir);
                File[] files = soFileDir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                SelectBuilderHelper.Builder selectBuilderHelper = new SelectBuilderHelper.Builder().setSelection(winDB.encrypt("type") + "=?")
                        .setSelectArgs(new String[]{mType + ""});
                winDB.delete(SoEntity.class, selectBuilderHelper.build());
                return;
            }
            SelectBuilderHelper.Builder selectBuilderHelper = new SelectBuilderHelper.Builder()
                    .setSelection(winDB.encrypt("type") + "=?")
                    .setSelectArgs(new String[]{String.valueOf(mType)});
            List<SoEntity> existFileList = winDB.query(SoEntity.class, selectBuilderHelper.build());
            // With no rows, files on disk cannot be trusted, so they are cleared and the whole CDN
            // list is queued.
            if (UtilsCollections.isEmpty(existFileList)) {
                File soFileDir = new File(mSaveDir);
                File[] files = soFileDir.listFiles();
                for (File file : files) {
                    file.delete();
                }
                mDownloadList.addAll(originalFileList);
                return;
            }
            // First pass: a row survives only if its file exists and still matches the recorded
            // MD5; otherwise the row and any file are dropped.
            for (SoEntity cdnFileInfo : existFileList) {
                if (!UtilsFile.isExist(getSavePath(cdnFileInfo))) {
                    winDB.delete(cdnFileInfo);
                    continue;
                }
                File zipFile = new File(getSavePath(cdnFileInfo));
                if (!UtilsCrypto.checkMD5(cdnFileInfo.getMd5(), zipFile)) {
                    UtilsFile.delFile(getSavePath(cdnFileInfo));
                    winDB.delete(cdnFileInfo);
                }
            }
            // Queried again because the previous pass may have deleted rows.
            SelectBuilderHelper.Builder mBuilderHelper = new SelectBuilderHelper.Builder()
                    .setSelection(winDB.encrypt("type") + "=?")
                    .setSelectArgs(new String[]{String.valueOf(mType)});
            existFileList = winDB.query(SoEntity.class, mBuilderHelper.build());
            if (!UtilsCollections.isEmpty(existFileList)) {
                // Starts with every row and removes those matched by name, main version and sub
                // version in the CDN list. What remains, rows the CDN no longer lists at that
                // version, is deleted with its file.
                List<SoEntity> deleteList = new ArrayList<>();
                deleteList.addAll(existFileList);
                for (SoEntity existFile : existFileList) {
                    for (CDNFileInfo cdnFile : originalFileList) {
                        if (TextUtils.equals(existFile.getName(), cdnFile.getFileName())
                                && cdnFile.getMainVersion() == existFile.getMainVersion()
                                && cdnFile.getSubVersion() == existFile.getSubVersion()) {
                            deleteList.remove(existFile);
                            break;
                        }
                    }
                }
                for (SoEntity soEntity : deleteList) {
                    WinDbHelper.getWinDB().delete(soEntity);
                    UtilsFile.delFile(getSavePath(soEntity));
                }
            }
            mBuilderHelper = new SelectBuilderHelper.Builder()
                    .setSelection(winDB.encrypt("type") + "=?")
                    .setSelectArgs(new String[]{String.valueOf(mType)});
            existFileList = winDB.query(SoEntity.class, mBuilderHelper.build());
            // Starts from the full CDN list and subtracts what is already installed. For example,
            // CDN {libA 2.1, libB 1.0} and rows {libA 2.1 with a valid file, libB 0.9} leave libB
            // 0.9 pruned above and only libB queued.
            mDownloadList.addAll(originalFileList);
            if (UtilsCollections.isEmpty(existFileList)) {
                return;
            }
            for (CDNFileInfo cdnFile : originalFileList) {
                for (SoEntity existFile : existFileList) {
                    if (TextUtils.equals(existFile.getName(), cdnFile.getFileName())) {
                        if (cdnFile.getMainVersion() == existFile.getMainVersion()
                                && cdnFile.getSubVersion() == existFile.getSubVersion()) {
                            mDownloadList.remove(cdnFile);
                            break;
                        } else {
                            // Same name at a different version: the old row and file are removed
                            // and the CDN entry stays queued.
                            WinDbHelper.getWinDB().delete(existFile);
                            UtilsFile.delFile(getSavePath(existFile));
                            break;
                        }
                    }
                }
            }
        } catch (SQLiteException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (DBException e) {
            WinLog.e(e);
        }

    }

    /**
     * Reads the field directly; the name is not checked against the directory here.
     */
    private String getSavePath(SoEntity soEntity) {
        return mSaveDir + File.separator + soEntity.name;
    }

    /**
     * Accepts a name only if its canonical path lies strictly below the canonical dir. For
     * example, dir /files/3 with "../x" resolves to /files/x and fails, and an empty name resolves
     * to the dir itself and fails because of the trailing separator. A null name or an IOException
     * also fails.
     */
    private static boolean isInsideDir(String dir, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        }
    }

    public void settingSoFile(ISettingFileListener settingFileListener) {
        if (!mMkdirSuccess) {
            return;
        }
        for (CDNFileInfo cdnFileInfo : mDownloadList) {
            // Each name must stay inside both the download directory and the save directory; the
            // first name that does not aborts the whole run.
            if (!isInsideDir(UtilsDir.getCdnDownloadPath(mType), cdnFileInfo.getFileName())
                    || !isInsideDir(mSaveDir, cdnFileInfo.getFileName())) {
                settingFileListener.setttingError(new Exception(""));
                return;
            }
            String savePath = UtilsDir.getCdnDownloadPath(mType) + File.separator + cdnFileInfo.getFileName();
            String finalPath = mSaveDir + File.separator + cdnFileInfo.getFileName();
            // The first failed copy reports an error, removes any partial target and stops.
            // Entries installed earlier in the loop keep their rows and files.
            boolean copy = UtilsFile.copyFile(savePath, finalPath);
            if (!copy) {
                settingFileListener.setttingError(new Exception(""));
                UtilsFile.delFile(finalPath);
                return;
            }
            SoEntity SoEntity = new SoEntity();
            SoEntity.setType(mType);
            SoEntity.setMainVersion(cdnFileInfo.getMainVersion());
            SoEntity.setSubVersion(cdnFileInfo.getSubVersion());
            SoEntity.setName(cdnFileInfo.getFileName());
            SoEntity.setMd5(cdnFileInfo.getFileMd5());
            try {
                // The downloaded source is removed only after the row is inserted. On an insert
                // error it stays, the error is only logged and the loop goes on.
                WinDbHelper.getWinDB().insert(SoEntity);
                UtilsFile.delFile(savePath);
            } catch (SQLiteException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (DBException e) {
                WinLog.e(e);
            } catch (InstantiationException e) {
                WinLog.e(e);
            } catch (NoSuchFieldException e) {
                WinLog.e(e);
            }
        }
        // Reached only when every entry was copied, or the list was empty; only then is
        // settingComplete called.
        UtilsMultiDex.initNativeDirectory(WinBase.getApplication(), mSaveDir);
        settingFileListener.settingComplete();
    }

    /**
     * Returns the live list the constructor built, not a copy.
     */
    public List<CDNFileInfo> getDownloadList() {
        return mDownloadList;
    }
}
