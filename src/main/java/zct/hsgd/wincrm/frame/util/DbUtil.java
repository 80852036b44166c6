/*
 * Wraps the shared database from WinDbHelper.getWinDB() for one entity type T, so that no insert,
 * update, delete or query call throws the database or reflection exceptions it catches. Each
 * method forwards to the database and returns its value. If it catches a SQLiteException,
 * DBException or reflection failure, it logs it through WinLog.e and returns DB_OPRATION_ERROR, or
 * null for query. Methods that take a SelectBuilderHelper pick the table from the entity's runtime
 * class and the rows from the helper's condition. No state is kept between calls, so the methods
 * can be called in any order.
 */
package zct.hsgd.wincrm.frame.util;

import android.database.sqlite.SQLiteException;

import java.util.List;

import zct.hsgd.winbase.libadapter.windb.DBException;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.winlog.WinLog;

/*
 * db工具类
 */
public class DbUtil<T> {
    /**
     * Value -1 that each long-returning method hands back after catching and logging an exception;
     * callers compare against it to tell a failure from a database result.
     */
    public static final long DB_OPRATION_ERROR = -1;
    public DbUtil() {
    }

    /**
     * Inserts the entity and passes on whatever the database insert returns; any of the five
     * caught exception types yields -1 after logging.
     */
    public long save(T entity) {
        try {
            return WinDbHelper.getWinDB().insert(entity);
        } catch (SQLiteException e) {
            WinLog.e(e);
        } catch (DBException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        }
        return DB_OPRATION_ERROR;
    }

    public long update(T entity) {
        try {
            return WinDbHelper.getWinDB().update(entity);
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
        return DB_OPRATION_ERROR;
    }

    /**
     * 更新数据库（带条件）
     * @param entity
     * @param builderHelper
     * @return  大于0，说明更新成功||其他值为其他错误，比如：失败（-1）
     */
    public long updateBySelection(T entity, SelectBuilderHelper builderHelper) {
        try {
            // Only entity.getClass() picks the table here, so entity must not be null; a
            // NullPointerException is not among the caught types and would reach the caller.
            return WinDbHelper.getWinDB().update(entity.getClass(),entity,builderHelper);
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
        return DB_OPRATION_ERROR;
    }


    public long delete(T entity) {
        try {
            return WinDbHelper.getWinDB().delete(entity);
        } catch (SQLiteException e) {
            WinLog.e(e);
        } catch (DBException e) {
            WinLog.e(e);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return DB_OPRATION_ERROR;
    }

    /**
     * 删除数据库(带条件)
     * @param entity
     * @param selectBuilderHelper
     * @return 大于0，说明删除成功||其他，代表删除失败
     */
    public long deleteAll(T entity, SelectBuilderHelper selectBuilderHelper) {

        try {
           // The entity serves only for its runtime class; which rows are removed depends wholly
           // on the condition in selectBuilderHelper.
           return WinDbHelper.getWinDB().delete(entity.getClass(),selectBuilderHelper);
        } catch (SQLiteException e) {
            WinLog.e(e);
        } catch (DBException e) {
            WinLog.e(e);
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }
        return DB_OPRATION_ERROR;

    }


    public List<T> query(T entity,SelectBuilderHelper selectBuilderHelper){
        try {
            return WinDbHelper.getWinDB().query(entity.getClass(), selectBuilderHelper);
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
        // null, not an empty list, marks a caught exception, so callers must check for it before
        // iterating.
        return null;
    }


}
