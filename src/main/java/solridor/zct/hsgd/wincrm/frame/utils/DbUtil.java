/*
 * Wraps the database returned by WinDbHelper.getWinDB() in typed save, update, delete and query
 * calls, so callers get a sentinel value instead of the five exception types these calls can
 * raise. Each method forwards to the matching database call. If one of those exceptions is thrown,
 * the method logs it through WinLog and returns DB_OPRATION_ERROR, or null for query. The class
 * holds no state, and the entity passed in supplies the table through its runtime class.
 */
package solridor.zct.hsgd.wincrm.frame.utils;

import android.database.sqlite.SQLiteException;

import java.util.List;

import zct.hsgd.winbase.libadapter.windb.DBException;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.winlog.WinLog;

public class DbUtil<T> {
    /**
     * 数据库增删改查，全局操作-1
     */
    public static final long DB_OPRATION_ERROR = -1;

    /**
     * 保存一条数据
     *
     * @param entity 数据实体类
     * @return 返回保存成功的id，-1保存失败
     */
    public long save(T entity) {
        try {
            // Returns whatever id the insert reports; a failure that surfaces as one of the caught
            // exceptions falls through to the -1 below.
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
        // Reached only after an exception was logged, because a successful insert returns early.
        return DB_OPRATION_ERROR;
    }

    /**
     * 更新一条数据
     *
     * @param entity 数据实体类
     * @return 返回更新成功数据的个数，-1表示更新报错
     */
    public long update(T entity) {
        try {
            return WinDbHelper.getWinDB().update(entity);
        } catch (SQLiteException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (IllegalAccessException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (DBException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (InstantiationException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        }
    }

    /**
     * Updates the rows of entity's runtime class that pSBH selects, using entity's values, and
     * returns the count the database reports, or -1 after a logged exception. A null entity makes
     * getClass() throw NullPointerException, which none of the catches handle.
     */
    public long updateBySelection(T entity, SelectBuilderHelper pSBH) {
        try {
            return WinDbHelper.getWinDB().update(entity.getClass(), entity, pSBH);
        } catch (SQLiteException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (IllegalAccessException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (DBException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (InstantiationException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        }
    }

    /**
     * Deletes the row matching entity and returns the database's result, or -1 after any of the
     * five caught exceptions.
     */
    public long delete(T entity) {
        try {
            return WinDbHelper.getWinDB().delete(entity);
        } catch (SQLiteException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (DBException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (InstantiationException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (IllegalAccessException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        }
    }

    /**
     * Only entity's runtime class is used here, to pick the table, and its field values play no
     * part. Every row of that table that pSBH selects is deleted.
     */
    public long deleteAll(T entity, SelectBuilderHelper pSBH) {
        try {
            return WinDbHelper.getWinDB().delete(entity.getClass(), pSBH);
        } catch (SQLiteException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (DBException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (NoSuchFieldException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (InstantiationException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        } catch (IllegalAccessException e) {
            WinLog.e(e);
            return DB_OPRATION_ERROR;
        }
    }

    /**
     * entity only picks the table through its class, and pSBH picks the rows. A null result means
     * an exception was logged, so callers should check for null before iterating.
     */
    public List<T> query(T entity, SelectBuilderHelper pSBH) {
        try {
            return WinDbHelper.getWinDB().query(entity.getClass(), pSBH);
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
        return null;
    }

}
