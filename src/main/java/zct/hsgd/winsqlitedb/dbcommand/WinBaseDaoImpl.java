/*
 * Maps plain Java objects to SQLite through reflection. Each insert, update, delete and query
 * first calls createTable, which builds the class's table from getFields once per instance and
 * caches its name. toValues turns an object into column values, readColumn turns a cursor row back
 * into fields, and whereOf with argOf builds the key or all-fields match used by delete and
 * update. Every table and column name passes through encrypt. The observable variants wrap the
 * same calls to run on subscription, and deleteDataBase drops the helper and the table cache so
 * tables are made again lazily.
 */
package zct.hsgd.winsqlitedb.dbcommand;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windb.DBException;
import zct.hsgd.winbase.libadapter.windb.DBPrimaryKey;
import zct.hsgd.winbase.libadapter.windb.ITransactionCallBack;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 实体数据库的 SQLite 实现：每个实体类一张表（首次使用时建表），每个非静态、非 transient 字段一列。
 * 表名和列名经 {@link #encrypt(String)} 转换；带 {@link DBPrimaryKey} 的字段为主键，
 * isAutoAdd 时由数据库自增并在插入后写回实体。插入遇到相同主键时替换原行。
 */
public class WinBaseDaoImpl {

    /**
     * One database file for all entity classes, each with its own table in it.
     */
    private static final String DB_NAME = "windb.db";
    private static final int DB_VERSION = 1;
    /**
     * Serialises fields of any type that has no direct column mapping, both for storage and for
     * matching in argOf.
     */
    private static final Gson GSON = new Gson();

    private SQLiteOpenHelper mOpenHelper;
    /**
     * Names of tables this instance has created; createTable, deleteTable and deleteDataBase hold
     * its monitor while they change the schema.
     */
    private final Set<String> mCreatedTables = new HashSet<>();

    public void init() {
        if (mOpenHelper == null) {
            // onCreate and onUpgrade are empty because tables are made per class on first use, not
            // when the file is created.
            mOpenHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    protected Context getContext() {
        return WinBase.getApplicationContext();
    }

    protected SQLiteDatabase getDb() {
        // init runs on every call, so getDb still works after deleteDataBase has cleared the
        // helper; getWritableDatabase opens or creates the file on first use and returns the open
        // database after that.
        init();
        return mOpenHelper.getWritableDatabase();
    }

    //==========================================================================================
    // names
    //==========================================================================================

    /**
     * 字段名/类名转为库中的列名/表名："w" + md5 前 16 位十六进制
     */
    public String encrypt(String data) {
        try {
            // Only the first 8 of the 16 digest bytes are used, two hex digits each, so every name
            // is w followed by 16 lowercase hex digits, 17 characters; the leading letter keeps
            // the name from starting with a digit.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The same input always gives the same name, so a renamed class or field maps to a new
            // table or column, and rows or values stored under the old name are not read.
            byte[] bytes = digest.digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("w");
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", bytes[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so the checked exceptions are
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    public String getTableName(Class<?> clazz) {
        // Uses the fully qualified name, so classes with the same simple name in different
        // packages get different tables.
        return encrypt(clazz.getName());
    }

    //==========================================================================================
    // tables
    //==========================================================================================

    public boolean createTable(Class<?> clazz) throws DBException, SQLiteException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        String table = getTableName(clazz);
        // The check, the CREATE and the cache update happen under one lock, so two threads cannot
        // both build the same table through this instance.
        synchronized (mCreatedTables) {
            if (mCreatedTables.contains(table)) {
                // false means this instance already made the table; true only means the statement
                // ran, since IF NOT EXISTS also succeeds on a table left by an earlier run.
                return false;
            }
            List<Field> fields = getFields(clazz);
            if (fields.isEmpty()) {
                // A class whose fields are all static, transient or synthetic has no columns and
                // cannot get a table.
                throw new DBException("no column in " + clazz.getName());
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                // Example: an int field named id gives column encrypt("id") of type INTEGER,
                // followed by PRIMARY KEY AUTOINCREMENT when it carries DBPrimaryKey with
                // isAutoAdd.
                sql.append(encrypt(field.getName())).append(' ').append(sqlType(field.getType()));
                DBPrimaryKey key = field.getAnnotation(DBPrimaryKey.class);
                if (key != null) {
                    sql.append(" PRIMARY KEY");
                    if (key.isAutoAdd()) {
                        sql.append(" AUTOINCREMENT");
                    }
                }
            }
            sql.append(')');
            // Runs before the name is cached, so a failing statement leaves the table uncached and
            // the next call tries again.
            getDb().execSQL(sql.toString());
            mCreatedTables.add(table);
            return true;
        }
    }

    public void deleteTable(Class<?> clazz) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        String table = getTableName(clazz);
        synchronized (mCreatedTables) {
            // Removing the name from the cache lets the next operation on the class build a fresh
            // table.
            getDb().execSQL("DROP TABLE IF EXISTS " + table);
            mCreatedTables.remove(table);
        }
    }

    //==========================================================================================
    // insert / delete / update / query
    //==========================================================================================

    public long insert(Object object) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException {
        if (object == null) {
            throw new DBException("insert null");
        }
        Class<?> clazz = object.getClass();
        // The first insert of a class needs no separate setup, because the table is made here if
        // this instance has not made it yet.
        createTable(clazz);
        // Auto-increment keys are left out of the values so SQLite assigns them, and a row with an
        // equal primary key is replaced, not rejected. The result is the new row id, or -1 when
        // the insert failed.
        long rowId = getDb().insertWithOnConflict(getTableName(clazz), null, toValues(object, true),
                SQLiteDatabase.CONFLICT_REPLACE);
        Field key = getPrimaryKey(clazz);
        // For an INTEGER PRIMARY KEY column SQLite uses the key as the row id, so the returned id
        // is the assigned key and is written back into the object, for example rowId 42 into an
        // int id field.
        if (rowId != -1 && key != null && key.getAnnotation(DBPrimaryKey.class).isAutoAdd()) {
            setNumber(key, object, rowId);
        }
        return rowId;
    }

    /**
     * 批量插入，返回插入成功的条数
     */
    public long batchInsert(Class clazz, Collection objs) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException {
        if (objs == null || objs.isEmpty()) {
            return 0;
        }
        // Created before the transaction starts, so the nested insert calls find the table already
        // cached.
        createTable(clazz);
        SQLiteDatabase db = getDb();
        long count = 0;
        db.beginTransaction();
        try {
            for (Object obj : objs) {
                // Classes must match exactly: a subclass instance is rejected, and a null element
                // throws NullPointerException on getClass. Either exception skips
                // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
                if (obj.getClass() != clazz) {
                    throw new DBException(obj.getClass().getName() + " is not " + clazz.getName());
                }
                // Each insert joins this transaction because it uses the same database object; an
                // insert that returns -1 is not counted but does not stop the batch.
                if (insert(obj) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * 按主键删除；实体没有主键时按所有非空字段匹配
     */
    public int delete(Object object) throws DBException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        Class<?> clazz = object.getClass();
        createTable(clazz);
        // With a primary key only the key is matched; without one every non-null field is.
        // Primitive fields are boxed and never null, so they always take part: int count 0 and
        // name "a" match count=0 AND name='a'.
        Where where = whereOf(object);
        return getDb().delete(getTableName(clazz), where.mSelection, where.mArgs);
    }

    /**
     * 按条件删除；条件为 null 时删除全部
     */
    public int delete(Class<?> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        createTable(clazz);
        // SQLiteDatabase.delete with a null where clause deletes every row and returns their
        // count.
        return getDb().delete(getTableName(clazz), selection(selectBuilderHelper), selectArgs(selectBuilderHelper));
    }

    /**
     * 按条件更新（自增主键不写入）
     */
    public int update(Class<?> clazz, Object object, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        createTable(clazz);
        // Every field except an auto-increment key is written, nulls included, so fields left null
        // in object clear those columns in all matched rows. The values come from object's own
        // class, while the table is the one for clazz.
        return getDb().update(getTableName(clazz), toValues(object, true), selection(selectBuilderHelper),
                selectArgs(selectBuilderHelper));
    }

    /**
     * 按主键更新
     */
    public int update(Object object) throws SQLiteException, IllegalAccessException, DBException, InstantiationException, NoSuchFieldException {
        Class<?> clazz = object.getClass();
        // Checked before createTable, so an entity without a key is refused before any table work.
        if (getPrimaryKey(clazz) == null) {
            throw new DBException("no primary key in " + clazz.getName());
        }
        createTable(clazz);
        Where where = whereOf(object);
        // The auto-increment key is not written but is still the match, so the row keeps its id.
        return getDb().update(getTableName(clazz), toValues(object, true), where.mSelection, where.mArgs);
    }

    /**
     * 查询 clazz 的行；结果的元素类型由调用方决定（例如 DbUtil 以 entity.getClass() 查询）
     */
    public <T> List<T> query(Class<?> clazz, SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, NoSuchFieldException, InstantiationException, DBException {
        // Making the table first means a query on a class that was never stored returns an empty
        // list instead of failing on a missing table.
        createTable(clazz);
        List<T> list = new ArrayList<>();
        List<Field> fields = getFields(clazz);
        // A blank limit is passed as null, which means no limit; with a null helper every clause
        // is null and all rows come back.
        Cursor cursor = getDb().query(getTableName(clazz), null, selection(selectBuilderHelper),
                selectArgs(selectBuilderHelper),
                selectBuilderHelper == null ? null : selectBuilderHelper.getGroupBy(),
                selectBuilderHelper == null ? null : selectBuilderHelper.getHaving(),
                selectBuilderHelper == null ? null : selectBuilderHelper.getOrderBy(),
                selectBuilderHelper == null ? null : trimToNull(selectBuilderHelper.getLimit()));
        try {
            while (cursor.moveToNext()) {
                // Built with the no-argument constructor; the cast to T is not checked at run
                // time, so a wrong T only fails when an element is used.
                @SuppressWarnings("unchecked")
                T item = (T) newInstance(clazz);
                for (Field field : fields) {
                    // Columns are found by encrypted field name; a field with no column in the
                    // table keeps the value its constructor gave.
                    int index = cursor.getColumnIndex(encrypt(field.getName()));
                    if (index >= 0) {
                        readColumn(cursor, index, field, item);
                    }
                }
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    //==========================================================================================
    // observable
    //==========================================================================================

    public Observable<Long> observableInsert(final Object object) throws SQLiteException, DBException, IllegalAccessException, NoSuchFieldException, InstantiationException {
        // Nothing runs until subscription; fromCallable then calls insert on the subscribing
        // thread, or the one chosen with subscribeOn, and passes its exceptions to onError. This
        // method itself never throws the exceptions it declares.
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return insert(object);
            }
        });
    }

    public Observable<Integer> observableDelete(final Object object) throws SQLiteException, DBException, NoSuchFieldException,
            InstantiationException, IllegalAccessException {
        // Deferred like observableInsert: the delete runs on each subscription.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return delete(object);
            }
        });
    }

    public Observable<Integer> observableDelete(final Class<?> clazz, final SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return delete(clazz, selectBuilderHelper);
            }
        });
    }

    public Observable<Integer> observableUpdate(final Class<?> clazz, final Object object, final SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, InstantiationException, DBException, NoSuchFieldException {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return update(clazz, object, selectBuilderHelper);
            }
        });
    }

    public Observable<Integer> observableUpdate(final Object object) throws SQLiteException, IllegalAccessException, DBException, InstantiationException, NoSuchFieldException {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return update(object);
            }
        });
    }

    public <T> Observable<List<T>> observableQuery(final Class<T> clazz, final SelectBuilderHelper selectBuilderHelper) throws SQLiteException, IllegalAccessException, NoSuchFieldException, InstantiationException, DBException {
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // Runs query on subscription, and each new subscription queries again.
                return query(clazz, selectBuilderHelper);
            }
        });
    }

    //==========================================================================================
    // misc
    //==========================================================================================

    /**
     * 在一个事务中执行回调；回调抛出运行时异常时回滚
     */
    public void startTransaction(ITransactionCallBack transactionCallBack) {
        // Calls the callback makes through this DAO use the same database object and so join this
        // transaction.
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            transactionCallBack.transaction();
            // Reached only when the callback returns normally; otherwise endTransaction rolls
            // back.
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            WinLog.e(e);
            // Logged and rethrown, so the caller still sees the failure after the rollback.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    public void deleteDataBase() {
        synchronized (mCreatedTables) {
            if (mOpenHelper != null) {
                // Closing and clearing the helper lets getDb build a new one, and clearing the
                // cache makes the next operation recreate each table in the new file.
                mOpenHelper.close();
                mOpenHelper = null;
            }
            mCreatedTables.clear();
            getContext().deleteDatabase(DB_NAME);
        }
    }

    public void rawSql(String sql) throws SQLiteException {
        // Runs as given; tables it creates or drops are not recorded in mCreatedTables.
        getDb().execSQL(sql);
    }

    //==========================================================================================
    // reflection helpers
    //==========================================================================================

    private static class Where {
        /**
         * WHERE clause with ? placeholders, and their arguments in the same order.
         */
        String mSelection;
        String[] mArgs;
    }

    private Where whereOf(Object object) throws IllegalAccessException, DBException {
        Where where = new Where();
        Field key = getPrimaryKey(object.getClass());
        List<Field> fields = new ArrayList<>();
        if (key != null) {
            fields.add(key);
        } else {
            for (Field field : getFields(object.getClass())) {
                // Reads through reflection; getFields has already made the field accessible.
                if (field.get(object) != null) {
                    fields.add(field);
                }
            }
        }
        if (fields.isEmpty()) {
            // An empty clause would match every row, so this case throws instead.
            throw new DBException("no value to match " + object.getClass().getName());
        }
        StringBuilder sb = new StringBuilder();
        String[] args = new String[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(encrypt(field.getName())).append("=?");
            // Each value is turned by argOf into the same text the stored column holds.
            args[i] = argOf(field, field.get(object));
        }
        where.mSelection = sb.toString();
        where.mArgs = args;
        return where;
    }

    private static String argOf(Field field, Object value) {
        if (value == null) {
            return null;
        }
        Class<?> type = field.getType();
        if (type == boolean.class || type == Boolean.class) {
            // toValues stores booleans as 1 or 0, so they are matched the same way.
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Float) {
            // Floats are stored widened to double, so they are matched by the double's text: 0.1f
            // becomes 0.10000000149011612, equal to the stored value, while "0.1" would not be.
            return String.valueOf(((Float) value).doubleValue());
        }
        if (isPlain(type)) {
            return String.valueOf(value);
        }
        // Other objects are stored as Gson JSON, so the match compares the same JSON text.
        return GSON.toJson(value);
    }

    private static String selection(SelectBuilderHelper helper) {
        return helper == null ? null : helper.getSelection();
    }

    private static String[] selectArgs(SelectBuilderHelper helper) {
        return helper == null ? null : helper.getSelectArgs();
    }

    private static String trimToNull(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        // A limit made only of whitespace counts as empty.
        return s.isEmpty() ? null : s;
    }

    protected static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object, so inherited fields become
        // columns too; the class's own fields come before those of its superclasses.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static and transient fields are never stored; synthetic ones, such as an inner
                // class's reference to its outer instance, are skipped as well.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                // Makes private fields readable and writable for toValues, whereOf and readColumn.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    protected static Field getPrimaryKey(Class<?> clazz) {
        // The first annotated field in getFields order is the key.
        for (Field field : getFields(clazz)) {
            if (field.getAnnotation(DBPrimaryKey.class) != null) {
                return field;
            }
        }
        return null;
    }

    private static boolean isPlain(Class<?> type) {
        // Types whose String.valueOf text argOf uses directly; any other type is matched as JSON.
        return type == String.class || type.isPrimitive() || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class;
    }

    private static String sqlType(Class<?> type) {
        // Booleans use INTEGER as 0 or 1; char, String and every other class fall through to TEXT,
        // where other objects are held as JSON.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /**
     * skipAutoKey is true at every call here, so auto-increment keys are never written and stay
     * under SQLite's control.
     */
    private ContentValues toValues(Object object, boolean skipAutoKey) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : getFields(object.getClass())) {
            DBPrimaryKey key = field.getAnnotation(DBPrimaryKey.class);
            if (skipAutoKey && key != null && key.isAutoAdd()) {
                continue;
            }
            String column = encrypt(field.getName());
            Object value = field.get(object);
            Class<?> type = field.getType();
            if (value == null) {
                // Null becomes SQL NULL, which readColumn turns back into null for object fields.
                values.putNull(column);
            } else if (type == boolean.class || type == Boolean.class) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                // Short and byte are widened to int and, like the 1 or 0 of a boolean, land in
                // INTEGER columns.
                values.put(column, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                // Floats are widened to double, the form argOf also uses for matching.
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else if (value instanceof String || value instanceof Character) {
                // A char is stored as a one-character string.
                values.put(column, String.valueOf(value));
            } else {
                values.put(column, GSON.toJson(value));
            }
        }
        return values;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object target) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            // A primitive field cannot hold null, so it keeps its constructor value.
            if (!type.isPrimitive()) {
                field.set(target, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(target, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(target, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(target, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(target, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            // Read as an int and narrowed, so values outside -128..127 wrap around.
            field.set(target, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(target, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(target, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(target, cursor.getDouble(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            // An empty string leaves the field unchanged; otherwise only the first character is
            // used.
            if (s != null && !s.isEmpty()) {
                field.set(target, s.charAt(0));
            }
        } else if (type == byte[].class) {
            field.set(target, cursor.getBlob(index));
        } else {
            // getGenericType keeps type arguments, so a List<Foo> field comes back holding Foo
            // objects rather than Gson's default maps.
            field.set(target, GSON.fromJson(cursor.getString(index), field.getGenericType()));
        }
    }

    private static void setNumber(Field field, Object target, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        // Only int, long and String keys get the row id written back; an int key takes the low 32
        // bits.
        if (type == int.class || type == Integer.class) {
            field.set(target, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(target, value);
        } else if (type == String.class) {
            field.set(target, String.valueOf(value));
        }
    }

    private static <T> T newInstance(Class<T> clazz) throws InstantiationException, IllegalAccessException, DBException {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            // Also works with a private no-argument constructor; a non-static inner class has none
            // and ends in DBException.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DBException(clazz.getName() + " has no no-argument constructor", e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new DBException("cannot create " + clazz.getName(), e);
        }
    }
}
