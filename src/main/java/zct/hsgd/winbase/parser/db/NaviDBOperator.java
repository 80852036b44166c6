/*
 * Keeps one row per navigation address in a SQLite table, mapping the address to the document text
 * it served. One instance per process, made lazily by getInstance, owns the open helper. Every
 * public method is synchronized on that instance, so callers on different threads run one at a
 * time. saveNavi writes the raw text; readNavi turns it back into a NaviModel through
 * NaviModel.instance and sets its address; getAllNaviAddrs lists the stored addresses; delete
 * removes rows that match a condition the caller gives.
 */
package zct.hsgd.winbase.parser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.parser.model.NaviModel;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Stores each navigation document by the address it came from.
 */
public class NaviDBOperator {

    /**
     * The url column is the table's primary key, so each address has at most one row.
     */
    private static final String DB_NAME = "navi.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "navi_table";
    private static final String COL_URL = "url";
    private static final String COL_CONTENT = "content";

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static NaviDBOperator sInstance;

    private final NaviDBOpenHelper mHelper;

    private NaviDBOperator(Context context) {
        // The application context is kept instead of the caller's, so a long-lived singleton does
        // not hold on to an activity.
        mHelper = new NaviDBOpenHelper(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads arriving first at the same time cannot build two helpers;
     * the context only matters on the first call and is ignored afterwards.
     */
    public static synchronized NaviDBOperator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NaviDBOperator(context);
        }
        return sInstance;
    }

    /**
     * Replaces the document stored for url. A null url or content is not stored.
     */
    public synchronized void saveNavi(String url, String content) {
        // Nothing is written for a null address or text; the call only logs and returns.
        if (url == null || content == null) {
            WinLog.t("navi not saved, url or content is null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COL_URL, url);
        values.put(COL_CONTENT, content);
        // With CONFLICT_REPLACE an existing row with the same url is removed and the new one
        // inserted, so saving an address twice leaves only the second text.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The model stored for url, or null when there is none.
     */
    public synchronized NaviModel readNavi(String url) {
        if (url == null) {
            return null;
        }
        // The address is bound as an argument rather than spliced into the SQL; since url is the
        // primary key at most one row comes back.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{COL_CONTENT},
                COL_URL + "=?", new String[]{url}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                NaviModel model = new NaviModel();
                // The stored text is parsed by NaviModel.instance; the address is not part of that
                // JSON, so mUrl is set from the lookup key.
                model.instance(cursor.getString(0));
                model.mUrl = url;
                return model;
            }
        } finally {
            // Closed on every path, including the early return of the model.
            cursor.close();
        }
        return null;
    }

    public synchronized List<String> getAllNaviAddrs() {
        // An empty list, never null, when the table has no rows; no ORDER BY is given, so the
        // order is whatever SQLite returns.
        List<String> urls = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{COL_URL},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                urls.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return urls;
    }

    /**
     * Deletes the matching rows, all of them when whereClause is null; returns how many went.
     */
    public synchronized int delete(String whereClause, String[] whereArgs) {
        // whereArgs fill the '?' placeholders of whereClause in order.
        return mHelper.getWritableDatabase().delete(TABLE, whereClause, whereArgs);
    }

    private static class NaviDBOpenHelper extends SQLiteOpenHelper {

        NaviDBOpenHelper(Context context) {
            // onCreate below runs only when the database file does not exist yet.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COL_URL + " TEXT PRIMARY KEY, "
                    + COL_CONTENT + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
