/*
 * Opens one SQLite database file per name and hands out key-value tables inside it. The helper
 * defines no schema of its own; tab creates each table on demand with a text primary key k and a
 * text value v. The Table objects it returns reach the database again through getDatabase.
 */
package zct.hsgd.winbase.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small SQLite database of key-value tables.
 */
public class KvDb {

    private final SQLiteOpenHelper mHelper;

    public KvDb(Context context, String name) {
        // Version 1 with empty callbacks, because tables are made by tab rather than at database
        // creation.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The table of this name, created when missing.
     */
    public Table tab(String name) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // IF NOT EXISTS lets tab be called any number of times with the same name without losing
        // rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (k TEXT PRIMARY KEY, v TEXT)");
        return new Table(this, name);
    }

    SQLiteDatabase getDatabase() {
        // getWritableDatabase opens the database on first use and returns the same open database
        // on later calls.
        return mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
    }
}
