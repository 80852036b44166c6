/*
 * Reads and writes CDNFileInfo rows, and picks, for each file type, the records that suit the
 * running app's version code. Rows are filtered on the mFileType column, whose name goes through
 * encrypt the same way in every query here, so delete and query match the same rows. getFileList
 * keeps the newest usable record per file name. getAndfixList returns a single record whose main
 * version matches the app exactly. Database exceptions are logged and swallowed, so callers see an
 * empty list, null or no change instead of an error.
 */
package zct.hsgd.wincdn.mgr;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.winbase.libadapter.windb.DBException;
import zct.hsgd.winbase.libadapter.windb.ITransactionCallBack;
import zct.hsgd.winbase.libadapter.windb.IWinDB;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.utils.UtilsApplication;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;

public class WinCDNDataManager {
    /**
     * Inserts all records in one transaction. A failure is only logged, so the caller cannot tell
     * whether anything was written.
     */
    public static void saveData(final List<CDNFileInfo> fileInfoList) {
        IWinDB winDB = WinDbHelper.getWinDB();
        winDB.startTransaction(new ITransactionCallBack() {
            @Override
            public void transaction() {
                try {
                    WinDbHelper.getWinDB().batchInsert(CDNFileInfo.class, fileInfoList);
                } catch (DBException e) {
                    WinLog.e(e);
                } catch (SQLiteException e) {
                    WinLog.e(e);
                } catch (NoSuchFieldException e) {
                    WinLog.e(e);
                } catch (InstantiationException e) {
                    WinLog.e(e);
                } catch (IllegalAccessException e) {
                    WinLog.e(e);
                }
            }
        });
    }

    public static void deleteData(int fileType) {
        // The type is bound as a string argument to the "=?" placeholder.
        String[] selectArgs = new String[]{"" + fileType};
        IWinDB winDB = WinDbHelper.getWinDB();
        SelectBuilderHelper selectBuilderHelper = new SelectBuilderHelper.Builder()
                .setSelection(winDB.encrypt("mFileType") + "=?")
                .setSelectArgs(selectArgs)
                .build();
        try {
            // Removes every stored record of this type and leaves other types untouched.
            winDB.delete(CDNFileInfo.class, selectBuilderHelper);
        } catch (DBException e) {
            WinLog.e(e);
        } catch (SQLiteException e) {
            WinLog.e(e);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
    }

    /**
     * 获取某个模块里所有适合当前app主版本的fix列表
     */
    public static List<CDNFileInfo> getFileList(int fileType) {
        // Always returns a list, which is empty when nothing is stored, nothing fits or the query
        // fails.
        List<CDNFileInfo> retList = new ArrayList<>();
        SelectBuilderHelper selectBuilderHelper = new SelectBuilderHelper.Builder()
                .setSelection(WinDbHelper.getWinDB().encrypt("mFileType") + "=?")
                .setSelectArgs(new String[]{String.valueOf(fileType)})
                .build();
        try {
            List<CDNFileInfo> list = WinDbHelper.getWinDB().query(CDNFileInfo.class, selectBuilderHelper);
            int curAppMainVersion = UtilsApplication.getApplicationVersionCode();
            if (UtilsCollections.isEmpty(list)) {
                return retList;
            }
            // The map keeps one record per file name. Example with app version code 30 and rows
            // for one name whose main/sub are 20/1, 25/0, 25/3 and 31/0: 31/0 is skipped, 25/0
            // replaces 20/1, then 25/3 wins on sub version, so 25/3 is returned.
            Map<String, CDNFileInfo> tmpMap = new HashMap<>();
            for (CDNFileInfo it : list) {
                int mainVersion = it.getMainVersion();
                int subVersion = it.getSubVersion();
                // Records built for a newer app than the running one are never returned.
                if (curAppMainVersion < mainVersion) {
                    continue;
                }
                if (!tmpMap.containsKey(it.getFileName())) {
                    tmpMap.put(it.getFileName(), it);
                    continue;
                }
                //保留数据库里对应相同app主版本里较新的修复
                CDNFileInfo tmpInfo = tmpMap.get(it.getFileName());
                int tmpMainVersion = tmpInfo.getMainVersion();
                int tmpSubVersion = tmpInfo.getSubVersion();
                // Within the same main version the higher sub version wins, and ties keep the
                // earlier row. A higher main version replaces the kept record, and a lower one
                // never does.
                if (tmpMainVersion == mainVersion) {
                    if (subVersion > tmpSubVersion) {
                        tmpMap.put(it.getFileName(), it);
                    }
                } else if (tmpMainVersion < mainVersion) {
                    tmpMap.put(it.getFileName(), it);
                }
            }
            retList.addAll(tmpMap.values());
        } catch (DBException e) {
            WinLog.e(e);
        } catch (SQLiteException e) {
            WinLog.e(e);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return retList;
    }


    /**
     * 获取一个适合当前app版本的最新的fix文件信息
     */
    public static CDNFileInfo getAndfixList(int fileType) {

        // Returns null when nothing is stored, when no record's main version equals the app's
        // version code, or when the query fails.
        SelectBuilderHelper selectBuilderHelper = new SelectBuilderHelper.Builder()
                .setSelection(WinDbHelper.getWinDB().encrypt("mFileType") + "=?")
                .setSelectArgs(new String[]{String.valueOf(fileType)})
                .build();
        CDNFileInfo fileInfo = null;
        try {
            List<CDNFileInfo> list = WinDbHelper.getWinDB().query(CDNFileInfo.class, selectBuilderHelper);
            int curAppMainVersion = UtilsApplication.getApplicationVersionCode();
            if (UtilsCollections.isEmpty(list)) {
                return null;
            }
            for (CDNFileInfo it : list) {
                int mainVersion = it.getMainVersion();
                //AndFix修复文件要与当前app版本信息完全匹配
                if (curAppMainVersion != mainVersion) {
                    continue;
                }
                if (fileInfo == null) {
                    fileInfo = it;
                    continue;
                }
                int subVersion = it.getSubVersion();
                int tmpSubVersion = fileInfo.getSubVersion();
                // Among exact matches the highest sub version wins, and equal sub versions keep
                // the first row read. For example, matching rows with sub versions 2, 5, 5 return
                // the first 5.
                if (subVersion > tmpSubVersion) {
                    fileInfo = it;
                }
            }
        } catch (DBException e) {
            WinLog.e(e);
        } catch (SQLiteException e) {
            WinLog.e(e);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return fileInfo;
    }

}
