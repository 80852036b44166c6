/*
 * Reads and writes one named key-value table of a KvDb, going through its database on every call.
 * Each method is synchronized on the Table object, so two threads sharing one Table never
 * interleave their calls. Keys are unique because k is the primary key, and values are kept as
 * text or NULL.
 */
package zct.hsgd.winbase.sql;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A key-value table of a KvDb. Values are stored as text (an object by its toString()).
 */
public class Table {

    private final KvDb mDb;
    private final String mName;

    Table(KvDb db, String name) {
        mDb = db;
        mName = name;
    }

    public synchronized void put(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        // A null value is stored as SQL NULL, and anything else as its toString(); for example,
        // put("n", 5) stores "5".
        values.put("v", value == null ? null : value.toString());
        // replace overwrites the row that has the same key, so a key maps to the last value put.
        mDb.getDatabase().replace(mName, null, values);
    }

    /**
     * The value stored under key, or null.
     */
    public synchronized String get(String key) {
        Cursor cursor = mDb.getDatabase().query(mName, new String[]{"v"}, "k=?", new String[]{key}, null, null, null);
        try {
            // Also null when the stored value itself is NULL, so get cannot tell a missing key
            // from a null value.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void remove(String key) {
        // Removing a key that is not there deletes nothing and does not fail.
        mDb.getDatabase().delete(mName, "k=?", new String[]{key});
    }

    public synchronized List<RowItem> queryAll() {
        // An empty list, never null, for an empty table; with no ORDER BY the row order is
        // SQLite's.
        List<RowItem> rows = new ArrayList<>();
        Cursor cursor = mDb.getDatabase().query(mName, new String[]{"k", "v"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                rows.add(new RowItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
