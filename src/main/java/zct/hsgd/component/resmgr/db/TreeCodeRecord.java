/*
 * Stores resource-tree nodes as tree code mapped to JSON text in SQLite, with a favourites table
 * in the same database. All access goes through getDb, which builds the helper once and hands out
 * the writable database for reads as well; TreeCodeFavoriteRecord uses it too. Batches are written
 * with replace inside one transaction, while update, delete and clearTable each run a single
 * statement.
 */
package zct.hsgd.component.resmgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import zct.hsgd.winbase.WinBase;

/**
 * The resource tree table: one row per tree code holding that node's JSON (children referenced by
 * their tree codes). Filled from the bundled asset tree and later from protocol 393.
 */
public class TreeCodeRecord {

    static final String DB_NAME = "resource_tree.db";
    static final int DB_VERSION = 1;
    static final String TABLE = "TreeCodeRecord";
    static final String FAVORITE_TABLE = "TreeCodeFavoriteRecord";
    static final String TREECODE = "treecode";
    static final String CONTENT = "content";

    private static TreeDBHelper sHelper;

    /**
     * The helper is built lazily under the class lock, so one helper serves all callers, and that
     * helper keeps the opened database.
     */
    static synchronized SQLiteDatabase getDb() {
        if (sHelper == null) {
            sHelper = new TreeDBHelper(WinBase.getApplicationContext());
        }
        return sHelper.getWritableDatabase();
    }

    public boolean isExist(String treeCode) {
        // A row whose content is null counts as absent, since only the content column is checked.
        return getJsonString(treeCode) != null;
    }

    /**
     * A resource file named by a tree code stays valid while that tree code is in the table.
     */
    public boolean isResourceValid(String treeCode) {
        return isExist(treeCode);
    }

    public String getJsonString(String treeCode) {
        if (treeCode == null) {
            return null;
        }
        Cursor c = getDb().query(TABLE, new String[]{CONTENT}, TREECODE + "=?", new String[]{treeCode},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * A row with an existing tree code is replaced whole, null keys are skipped, and null values
     * are stored as null content; the batch commits as one transaction.
     */
    public synchronized void addToTable(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                ContentValues v = new ContentValues();
                v.put(TREECODE, e.getKey());
                v.put(CONTENT, e.getValue());
                db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This changes only an existing row; an unknown tree code adds nothing.
     */
    public void update(String treeCode, String json) {
        ContentValues v = new ContentValues();
        v.put(CONTENT, json);
        getDb().update(TABLE, v, TREECODE + "=?", new String[]{treeCode});
    }

    public void delete(String treeCode) {
        getDb().delete(TABLE, TREECODE + "=?", new String[]{treeCode});
    }

    /**
     * Only the node table is emptied; favourites stay.
     */
    public void clearTable() {
        getDb().delete(TABLE, null, null);
    }

    static class TreeDBHelper extends SQLiteOpenHelper {
        TreeDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + TREECODE + " TEXT PRIMARY KEY, " + CONTENT + " TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + FAVORITE_TABLE + " (" + TREECODE + " TEXT PRIMARY KEY)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Raising DB_VERSION drops both tables, favourites included, and recreates them empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + FAVORITE_TABLE);
            onCreate(db);
        }
    }
}
