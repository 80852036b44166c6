/*
 * Declares the entity database contract that WinDbHelper loads by name and initializes. It covers
 * table management and insert, delete, update and query on plain objects, with conditions given by
 * a SelectBuilderHelper. It also offers RxJava Observable forms of the write and query calls, a
 * transaction runner and raw SQL.
 */
package zct.hsgd.winbase.libadapter.windb;

import android.database.sqlite.SQLiteException;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

/**
 * 实体数据库接口：每个实体类一张表，字段即列（列名经 encrypt 转换）
 */
public interface IWinDB {

    /**
     * WinDbHelper calls this once, right after construction and before sharing the instance.
     */
    void init();

    /**
     * Most calls declare the checked reflection exceptions alongside DBException, so callers must
     * handle or rethrow all of them.
     */
    boolean createTable(Class<?> clazz) throws DBException, SQLiteException, NoSuchFieldException, InstantiationException, IllegalAccessException;

    void deleteTable(Class<?> clazz) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException;

    long insert(Object object) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException;

    long batchInsert(Class clazz, Collection objs) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException;

    /**
     * The object form takes no condition, while the class form uses the helper's selection and
     * arguments.
     */
    int delete(Object object) throws DBException, NoSuchFieldException, InstantiationException, IllegalAccessException;

    int delete(Class<?> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException;

    int update(Class<?> clazz, Object object, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException;

    /**
     * Like delete, the object form takes no condition; the class form above filters through the
     * helper.
     */
    int update(Object object) throws SQLiteException, IllegalAccessException, DBException, InstantiationException, NoSuchFieldException;

    <T> List<T> query(Class<?> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, NoSuchFieldException, InstantiationException, DBException;

    /**
     * The Observable forms declare the same checked exceptions, so they can throw at the call
     * itself, not only inside the stream.
     */
    Observable<Long> observableInsert(Object object) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException;

    Observable<Integer> observableDelete(Object object) throws SQLiteException, DBException, NoSuchFieldException, InstantiationException, IllegalAccessException;

    Observable<Integer> observableDelete(Class<?> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException;

    Observable<Integer> observableUpdate(Class<?> clazz, Object object, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException;

    Observable<Integer> observableUpdate(Object object) throws SQLiteException, IllegalAccessException, DBException, InstantiationException, NoSuchFieldException;

    <T> Observable<List<T>> observableQuery(Class<T> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, NoSuchFieldException, InstantiationException, DBException;

    /**
     * The work runs through ITransactionCallBack, whose method declares no checked exception.
     */
    void startTransaction(ITransactionCallBack transactionCallBack);

    void deleteDataBase();

    String encrypt(String data);

    void rawSql(String sql) throws SQLiteException;

    String getTableName(Class<?> clazz);
}
