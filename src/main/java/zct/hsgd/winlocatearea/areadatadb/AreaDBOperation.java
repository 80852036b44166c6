/*
 * Keeps area records in a SQLite table keyed by region code, with an indexed parent-code column
 * for lookups by parent. A key-value table holds the version row that getUpdate reads. One helper
 * instance per process is shared through getsInstance, and every public data method is
 * synchronized on it, so calls run one at a time. Lookups and deletes build their WHERE clause
 * through where, which joins only the non-empty conditions with AND. Rows come back as
 * AreaDataEntity objects ordered by region code.
 */
package zct.hsgd.winlocatearea.areadatadb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区库：area(regionCode 主键, name, p 上级编码)，area_meta 存地区数据版本
 */
public class AreaDBOperation extends SQLiteOpenHelper {

    private static final String DB_NAME = "winarea.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "area";
    private static final String TABLE_META = "area_meta";
    private static final String REGION_CODE = "regionCode";
    private static final String NAME = "name";
    private static final String P = "p";
    private static final String KEY = "meta_key";
    private static final String VALUE = "meta_value";
    private static final String KEY_VERSION = "version";

    private static AreaDBOperation sInstance;

    private AreaDBOperation(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized AreaDBOperation getsInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the long-lived singleton does not hold on to an
            // activity.
            sInstance = new AreaDBOperation(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + REGION_CODE + " TEXT PRIMARY KEY, " + NAME + " TEXT, " + P + " TEXT)");
        // The index on the parent column serves the p=? lookups made for the children of an area.
        db.execSQL("CREATE INDEX area_p ON " + TABLE + " (" + P + ")");
        db.execSQL("CREATE TABLE " + TABLE_META + " (" + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them empty, so the stored areas and
        // the version row are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_META);
        onCreate(db);
    }

    /**
     * 地区数据版本，没有时为 null
     */
    public synchronized String getUpdate() {
        // Filters on the fixed version key; at most one row can match because meta_key is the
        // primary key.
        Cursor cursor = getReadableDatabase().query(TABLE_META, new String[]{VALUE}, KEY + "=?",
                new String[]{KEY_VERSION}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 插入（编码相同则替换），返回写入的条数
     */
    public synchronized int addArea(List<AreaDataEntity> areas) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        // All inserts share one transaction: if any insert throws, endTransaction runs without
        // setTransactionSuccessful, the whole batch is rolled back and no count is returned.
        db.beginTransaction();
        try {
            for (AreaDataEntity area : areas) {
                // CONFLICT_REPLACE removes an existing row with the same region code before
                // inserting, so re-importing updates names and parents; a row counts when the
                // insert returns a row id rather than -1.
                if (db.insertWithOnConflict(TABLE, null, toValues(area), SQLiteDatabase.CONFLICT_REPLACE) != -1) {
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
     * 按编码更新，返回更新的行数
     */
    public synchronized int updateArea(AreaDataEntity area) {
        // Matches on the entity's region code and returns 0 when no row has that code; the code
        // column itself is rewritten with the same value.
        return getWritableDatabase().update(TABLE, toValues(area), REGION_CODE + "=?",
                new String[]{area.mRegionCode});
    }

    /**
     * 按上级编码和/或编码删除；两者都为空时删除全部
     */
    public synchronized int deleteArea(String pid, String id) {
        // Example: pid "11" with an empty id builds "p=?" and removes every child of 11; with both
        // set it builds "p=? AND regionCode=?".
        Where where = where(pid, REGION_CODE, id);
        return getWritableDatabase().delete(TABLE, where.mSelection, where.mArgs);
    }

    /**
     * 按上级编码和/或编码查询；为空的条件不参与
     */
    public synchronized List<AreaDataEntity> queryAreaById(String pid, String id) {
        Where where = where(pid, REGION_CODE, id);
        return query(where.mSelection, where.mArgs);
    }

    /**
     * 按名称模糊查询（名称包含 name），pid 不为空时限定上级
     */
    public synchronized List<AreaDataEntity> queryAreaByName(String pid, String name) {
        // With column null, where contributes only the parent condition; the name condition is
        // appended here because it uses LIKE rather than =.
        Where where = where(pid, null, null);
        String selection = where.mSelection;
        List<String> args = new ArrayList<>();
        if (where.mArgs != null) {
            for (String arg : where.mArgs) {
                args.add(arg);
            }
        }
        if (!TextUtils.isEmpty(name)) {
            selection = (selection == null ? "" : selection + " AND ") + NAME + " LIKE ?";
            // Example: pid "11" and name "an" give the selection "p=? AND name LIKE ?" with args
            // {"11", "%an%"}, matching names that contain the text anywhere.
            args.add("%" + name + "%");
        }
        // Args are null when there are no conditions, which the query treats as no WHERE clause,
        // returning every row.
        return query(selection, args.isEmpty() ? null : args.toArray(new String[0]));
    }

    private List<AreaDataEntity> query(String selection, String[] args) {
        List<AreaDataEntity> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{REGION_CODE, NAME, P}, selection, args,
                null, null, REGION_CODE + " ASC");
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above: code, name, parent. The entity's
                // other fields stay at their defaults.
                list.add(new AreaDataEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Both fields stay null when no condition applies, which query and delete read as all rows.
     */
    private static class Where {
        String mSelection;
        String[] mArgs;
    }

    private static Where where(String pid, String column, String value) {
        List<String> clauses = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (!TextUtils.isEmpty(pid)) {
            clauses.add(P + "=?");
            args.add(pid);
        }
        // value counts only when a column is given; queryAreaByName passes null for both to get
        // just the parent clause.
        if (column != null && !TextUtils.isEmpty(value)) {
            clauses.add(column + "=?");
            args.add(value);
        }
        Where where = new Where();
        if (!clauses.isEmpty()) {
            where.mSelection = TextUtils.join(" AND ", clauses);
            where.mArgs = args.toArray(new String[0]);
        }
        return where;
    }

    /**
     * Only the code, name and parent are stored; mFlag, mAddress and mCompanyName are not
     * persisted.
     */
    private static ContentValues toValues(AreaDataEntity area) {
        ContentValues values = new ContentValues();
        values.put(REGION_CODE, area.mRegionCode);
        values.put(NAME, area.mName);
        values.put(P, area.mP);
        return values;
    }
}
