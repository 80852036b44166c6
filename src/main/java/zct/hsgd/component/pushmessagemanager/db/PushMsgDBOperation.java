/*
 * Stores push messages in a one-table SQLite database, opened through a lazily built singleton on
 * the application context. savePushMsgs merges a fetched batch in one transaction, getPushMsgs
 * reads all messages back, and updateMsgUnread writes one read flag. getNewestUnreadTime gives the
 * alert time that red-dot code compares. Every instance method is synchronized on the single
 * instance, so these calls do not interleave.
 */
package zct.hsgd.component.pushmessagemanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.datamodle.Item370PushMsg;
import zct.hsgd.winbase.WinBase;

/**
 * The push messages received (protocol 370 / message box), kept with their read flag.
 */
public class PushMsgDBOperation {

    private static final String DB_NAME = "push_msg.db";
    private static final String TABLE = "push_msg";
    private static PushMsgDBOperation sInstance;

    private final SQLiteOpenHelper mHelper;

    private PushMsgDBOperation(Context context) {
        // This is schema version 1; raising it runs onUpgrade, which drops the table along with
        // every stored message and read flag.
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, treedcode TEXT, pagetype TEXT, "
                        + "message TEXT, alerttime TEXT, readed INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public static synchronized PushMsgDBOperation getInstance() {
        if (sInstance == null) {
            sInstance = new PushMsgDBOperation(WinBase.getApplicationContext());
        }
        return sInstance;
    }

    /** All messages, newest first. */
    public synchronized List<Item370PushMsg> getPushMsgs() {
        List<Item370PushMsg> list = new ArrayList<Item370PushMsg>();
        // Rows are ordered by alerttime compared as text, largest first.
        Cursor c = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "alerttime DESC");
        try {
            while (c.moveToNext()) {
                Item370PushMsg msg = new Item370PushMsg();
                msg.setId(c.getString(c.getColumnIndexOrThrow("id")));
                msg.setTreedCode(c.getString(c.getColumnIndexOrThrow("treedcode")));
                msg.setPagetype(c.getString(c.getColumnIndexOrThrow("pagetype")));
                msg.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
                msg.setAlertTime(c.getString(c.getColumnIndexOrThrow("alerttime")));
                msg.setReaded(c.getInt(c.getColumnIndexOrThrow("readed")));
                list.add(msg);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Adds the new messages (a message already stored keeps its read flag) and returns all
     * messages, newest first.
     */
    public synchronized List<Item370PushMsg> savePushMsgs(List<Item370PushMsg> msgs) {
        if (msgs != null) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (Item370PushMsg msg : msgs) {
                    // A message without an id cannot be matched or used as the primary key, so it
                    // is skipped and the rest of the batch goes on.
                    if (msg == null || msg.getId() == null) {
                        continue;
                    }
                    ContentValues v = new ContentValues();
                    v.put("treedcode", msg.getTreedCode());
                    v.put("pagetype", msg.getPagetype());
                    v.put("message", msg.getMessage());
                    v.put("alerttime", msg.getAlertTime());
                    // The update runs first: an existing row gets its text fields refreshed but
                    // keeps its readed value. Only when no row matched are the id and the incoming
                    // read flag added and the row inserted.
                    if (db.update(TABLE, v, "id=?", new String[]{msg.getId()}) == 0) {
                        v.put("id", msg.getId());
                        v.put("readed", msg.getReaded());
                        db.insert(TABLE, null, v);
                    }
                }
                // Without this mark, endTransaction rolls back, so an exception on any row leaves
                // the table as it was before the call.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // This runs even when msgs is null, so a null batch just returns the stored list.
        return getPushMsgs();
    }

    public synchronized void updateMsgUnread(Item370PushMsg msg) {
        if (msg == null || msg.getId() == null) {
            return;
        }
        ContentValues v = new ContentValues();
        // Only the read flag is written, taken from the item passed in; for an id not in the
        // table, nothing changes.
        v.put("readed", msg.getReaded());
        mHelper.getWritableDatabase().update(TABLE, v, "id=?", new String[]{msg.getId()});
    }

    /** Alert time of the newest unread message, null when all are read. */
    public synchronized String getNewestUnreadTime() {
        Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[]{"alerttime"}, "readed=0", null,
                null, null, "alerttime DESC", "1");
        try {
            // A stored null alert time comes back as the text "null" through String.valueOf; when
            // no row is unread, the result is null.
            return c.moveToFirst() ? String.valueOf(c.getString(0)) : null;
        } finally {
            c.close();
        }
    }
}
