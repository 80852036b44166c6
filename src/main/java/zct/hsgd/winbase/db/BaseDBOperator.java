/*
 * Keeps two SQLite tables behind one shared helper: an info table with the latest reply per
 * protocol type, and an action table with one row per sync action. Callers build a row with a map
 * method, then hand it to an add or update method. Readers either get a raw Cursor or, for
 * actions, a list of models rebuilt from the stored JSON. All database access goes through
 * synchronized methods of the single instance, so calls from different threads run one at a time.
 */
package zct.hsgd.winbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.parser.model.ActionItemModel;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * The base database: the info table keeps the latest content per protocol type, the action table
 * the sync strategy's actions (each stored whole as JSON, with its id, hash code, type and run
 * count as columns).
 */
public class BaseDBOperator {

    /**
     * Created lazily by getInstance and kept for the process lifetime, so every caller shares one
     * helper and one connection.
     */
    private static BaseDBOperator sInstance;
    private final SQLiteOpenHelper mHelper;
    private final Gson mGson = new Gson();

    private BaseDBOperator(Context context) {
        // The helper is built on the application context, so the singleton never keeps an activity
        // alive.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), BaseDBColumns.DB_NAME, null,
                BaseDBColumns.DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Here type is an INTEGER column, matched against the protocol number that
                // addInfoRecord deletes by.
                db.execSQL("CREATE TABLE " + BaseDBColumns.INFO_TABLE + " ("
                        + BaseDBColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + BaseDBColumns.TYPE + " INTEGER, "
                        + BaseDBColumns.VERSION + " TEXT, "
                        + BaseDBColumns.CONTENT + " TEXT, "
                        + BaseDBColumns.TIMESTAMP + " INTEGER)");
                // In this table type is TEXT, since mapActionItemToValues stores String.valueOf of
                // the item's type; selections on it must pass strings.
                db.execSQL("CREATE TABLE " + BaseDBColumns.ACTION_TABLE + " ("
                        + BaseDBColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + BaseDBColumns.ACTION_ID + " TEXT, "
                        + BaseDBColumns.HASHCODE + " TEXT, "
                        + BaseDBColumns.TYPE + " TEXT, "
                        + BaseDBColumns.EXE + " INTEGER, "
                        + BaseDBColumns.TIMESTAMP + " INTEGER, "
                        + BaseDBColumns.CONTENT + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so two threads calling first at the same moment cannot each build their own
     * helper; later calls ignore the context argument.
     */
    public static synchronized BaseDBOperator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BaseDBOperator(context);
        }
        return sInstance;
    }

    /**
     * Info record of a protocol answer: its type, the given version and the answer's content.
     */
    public ContentValues mapInfoToValues(String version, Response response) {
        // Not synchronized because it only builds values and never touches the database; the
        // timestamp is the moment of mapping, not of insertion.
        ContentValues values = new ContentValues();
        values.put(BaseDBColumns.TYPE, response.mType);
        values.put(BaseDBColumns.VERSION, version);
        values.put(BaseDBColumns.CONTENT, response.mContent);
        values.put(BaseDBColumns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    /**
     * Stores the record as the info of its type, replacing the older one.
     */
    public synchronized long addInfoRecord(ContentValues values) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // A missing type skips the delete, so such a record is inserted beside any existing rows
        // rather than replacing them.
        Integer type = values.getAsInteger(BaseDBColumns.TYPE);
        if (type != null) {
            // Deletes every row of that type first, so after insert exactly one row per type
            // remains, e.g. storing type 301 twice leaves only the second.
            db.delete(BaseDBColumns.INFO_TABLE, BaseDBColumns.TYPE + "=?", new String[]{String.valueOf(type)});
        }
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(BaseDBColumns.INFO_TABLE, null, values);
    }

    public synchronized Cursor getInfoRecord(String[] columns, String selection, String[] selectionArgs,
                                             String groupBy, String having, String orderBy) {
        // The caller owns the returned Cursor and must close it.
        return mHelper.getReadableDatabase().query(BaseDBColumns.INFO_TABLE, columns, selection,
                selectionArgs, groupBy, having, orderBy);
    }

    public synchronized int deleteInfoRecord(String whereClause, String[] whereArgs) {
        return mHelper.getWritableDatabase().delete(BaseDBColumns.INFO_TABLE, whereClause, whereArgs);
    }

    public ContentValues mapActionItemToValues(int exe, ActionItemModel item) {
        ContentValues values = new ContentValues();
        values.put(BaseDBColumns.ACTION_ID, item.mActionId);
        values.put(BaseDBColumns.HASHCODE, item.mHashCode);
        values.put(BaseDBColumns.TYPE, String.valueOf(item.mType));
        // exe is the given run count; addActionRecord always passes 0 for a new action.
        values.put(BaseDBColumns.EXE, exe);
        values.put(BaseDBColumns.TIMESTAMP, System.currentTimeMillis());
        // The whole item is serialized, so getActionItemModels can rebuild it from this column
        // alone; the other columns exist for selections.
        values.put(BaseDBColumns.CONTENT, mGson.toJson(item));
        return values;
    }

    public synchronized long addActionRecord(ActionItemModel item) {
        // Each call inserts a new row, so adding the same action twice gives two rows with
        // different ids.
        return mHelper.getWritableDatabase().insert(BaseDBColumns.ACTION_TABLE, null,
                mapActionItemToValues(0, item));
    }

    public synchronized int updateActionRecord(ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; a null selection updates every action row.
        return mHelper.getWritableDatabase().update(BaseDBColumns.ACTION_TABLE, values, selection, selectionArgs);
    }

    public synchronized Cursor getActionRecord(String[] columns, String selection, String[] selectionArgs,
                                               String groupBy, String having, String orderBy) {
        return mHelper.getReadableDatabase().query(BaseDBColumns.ACTION_TABLE, columns, selection,
                selectionArgs, groupBy, having, orderBy);
    }

    /**
     * The stored actions matching the selection; limit 0 means all.
     */
    public synchronized List<ActionItemModel> getActionItemModels(String selection, String[] selectionArgs,
                                                                  String groupBy, String having,
                                                                  String orderBy, int limit) {
        List<ActionItemModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().query(BaseDBColumns.ACTION_TABLE,
                    BaseDBColumns.ACTION_TABLE_ALL_COLUMNS, selection, selectionArgs, groupBy, having,
                    orderBy, limit > 0 ? String.valueOf(limit) : null);
            while (cursor.moveToNext()) {
                // A null content column gives a null item from Gson, and such rows are skipped
                // below.
                ActionItemModel item = mGson.fromJson(
                        cursor.getString(cursor.getColumnIndexOrThrow(BaseDBColumns.CONTENT)),
                        ActionItemModel.class);
                if (item != null) {
                    // The row id comes from the _id column, not from the JSON, so callers can
                    // address this exact row in later updates or deletes.
                    item.mRowId = cursor.getLong(cursor.getColumnIndexOrThrow(BaseDBColumns.ID));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON in one row, ends the loop, and the rows read so
            // far are still returned.
            WinLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
