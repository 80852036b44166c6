/*
 * Lazily creates and initializes one shared IWinDB by reflection; callers get null while that
 * fails.
 */
package zct.hsgd.winbase.libadapter.windb;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 实体数据库入口：按类名加载实现（zct.hsgd.winsqlitedb.WinDaoImpl）并初始化
 */
public class WinDbHelper {

    private static final String IMPL_CLASS = "zct.hsgd.winsqlitedb.WinDaoImpl";

    private static IWinDB sWinDB;

    private WinDbHelper() {
    }

    public static synchronized IWinDB getWinDB() {
        if (sWinDB == null) {
            try {
                IWinDB db = (IWinDB) Class.forName(IMPL_CLASS).newInstance();
                // The field is assigned only after init succeeds, so a failed init leaves it null
                // and the next call tries again.
                db.init();
                sWinDB = db;
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return sWinDB;
    }
}
