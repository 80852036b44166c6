/*
 * Exposes the WinBaseDaoImpl database operations through the IWinDB interface. Every override
 * passes its arguments unchanged to the superclass and returns its result, so behaviour,
 * exceptions and threading all come from WinBaseDaoImpl. The operations cover creating and
 * dropping tables, inserting single objects or batches, deleting and updating by object or by a
 * SelectBuilderHelper condition, and querying. Observable variants exist for insert, delete,
 * update and query, alongside transactions, initialisation, database deletion, encryption, raw SQL
 * and table-name lookup.
 */
package zct.hsgd.winsqlitedb;

import android.database.sqlite.SQLiteException;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

import zct.hsgd.winbase.libadapter.windb.DBException;
import zct.hsgd.winbase.libadapter.windb.ITransactionCallBack;
import zct.hsgd.winbase.libadapter.windb.IWinDB;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winsqlitedb.dbcommand.WinBaseDaoImpl;

public class WinDaoImpl extends WinBaseDaoImpl implements IWinDB {
    @Override
    public boolean createTable(Class<?> clazz) throws DBException, SQLiteException, NoSuchFieldException, InstantiationException, IllegalAccessException {

        // Returns whatever the superclass reports for creating the table that maps clazz.
        return super.createTable(clazz);
    }

    @Override
    public void deleteTable(Class<?> clazz) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        super.deleteTable(clazz);
    }

    @Override
    public long insert(Object object) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException {
        return super.insert(object);
    }

    @Override
    public long batchInsert(Class clazz, Collection objs) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException {
        // Takes a raw Class and Collection, so the element type is not checked against clazz here.
        return super.batchInsert(clazz,objs);
    }

    @Override
    public int delete(Object object) throws DBException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // No SQLiteException is declared here, but as an unchecked exception it can still
        // propagate from the superclass.
        return super.delete(object);
    }

    @Override
    public int delete(Class<?> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        // Deletes the rows of clazz's table that match the condition and returns the superclass's
        // count.
        return super.delete(clazz, selectBuilderHelper);
    }

    @Override
    public int update(Class<?> clazz, Object object, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        // Updates the rows matched by the condition using the values of object and returns the
        // superclass's count.
        return super.update(clazz,object,selectBuilderHelper);
    }

    @Override
    public int update(Object object) throws SQLiteException, IllegalAccessException, DBException, InstantiationException, NoSuchFieldException {
        return super.update(object);
    }

    @Override
    public <T> List<T> query(Class<?> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, NoSuchFieldException, InstantiationException, DBException {
        // T is chosen by the caller and is not tied to clazz here, so a mismatched T only fails
        // when elements are used.
        return super.query(clazz, selectBuilderHelper);
    }

    //==========================================================================================
    // observable
    //==========================================================================================

    @Override
    public Observable<Long> observableInsert(Object object) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException {
        // The Observable comes from the superclass unchanged, so when the insert runs and on which
        // thread depend on it and on the subscriber.
        return super.observableInsert(object);
    }

    @Override
    public Observable<Integer> observableDelete(Object object) throws SQLiteException, DBException, NoSuchFieldException,
            InstantiationException, IllegalAccessException {
        return super.observableDelete(object);
    }

    @Override
    public Observable<Integer> observableDelete(final Class<?> clazz, final SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        return super.observableDelete(clazz, selectBuilderHelper);
    }

    @Override
    public Observable<Integer> observableUpdate(final Class<?> clazz, final Object object, final SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        return super.observableUpdate(clazz, object, selectBuilderHelper);
    }

    @Override
    public Observable<Integer> observableUpdate(Object object) throws SQLiteException, IllegalAccessException, DBException, InstantiationException, NoSuchFieldException {
        return super.observableUpdate(object);
    }

    @Override
    public <T> Observable<List<T>> observableQuery(Class<T> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, NoSuchFieldException, InstantiationException, DBException {
        // Unlike query, this signature ties the element type to Class<T>.
        return super.observableQuery(clazz, selectBuilderHelper);
    }


    @Override
    public void startTransaction(ITransactionCallBack transactionCallBack) {
        // The callback is handed to the superclass, which decides when and how it is run inside
        // the transaction.
        super.startTransaction(transactionCallBack);
    }

    @Override
    public void init() {
        // Forwards initialisation to the superclass; any required ordering against other calls is
        // set there.
        super.init();
    }

    /**
     * 删除数据库
     */
    @Override
    public void deleteDataBase() {
        super.deleteDataBase();
    }


    @Override
    public String encrypt(String data){
        // Returns the superclass's encrypted form of data.
        return super.encrypt(data);
    }

    @Override
    public void rawSql(String sql) throws SQLiteException {
        // The SQL string is passed on as is, with no parameter binding at this level.
        super.rawSql(sql);
    }

    @Override
    public String getTableName(Class<?> clazz) {
        // Returns the table name the superclass maps clazz to.
        return super.getTableName(clazz);
    }
}
