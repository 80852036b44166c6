/*
 * Keeps the chat contacts from the server in a local SQLite table, one row per friend holding the
 * friend's JSON, and the time of the last sync in shared preferences. One instance is shared by
 * the whole process. A sync hands the new, changed and deleted lists to saveDataInfo, which
 * applies them in a single transaction. The caller reads the last sync time with getUpdateTime and
 * stores the next one with saveUpdateTime, outside that transaction.
 */
package zct.hsgd.component.contactdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The chat contacts (friends) synchronized from the server (protocol 1107): the new, changed and
 * deleted friends since the last sync time are applied in one transaction.
 */
public class DataContactDBOperation {

    private static final String DB_NAME = "contact.db";
    private static final String TABLE = "contact";
    private static final String PREFS = "contact_sync";
    private static final String KEY_UPDATE_TIME = "update_time";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataContactDBOperation sInstance;

    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    private DataContactDBOperation(Context context) {
        // The application context is kept, so the shared instance holds no reference to the
        // activity or service that created it.
        mContext = context.getApplicationContext();
        mHelper = new SQLiteOpenHelper(mContext, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The id column is the primary key, which lets saveDataInfo replace a friend's row
                // in one statement instead of checking first whether it exists.
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version change discards every stored contact and recreates an empty table.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each build an instance
     * with its own helper.
     */
    public static synchronized DataContactDBOperation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataContactDBOperation(context);
        }
        return sInstance;
    }

    public String getUpdateTime() {
        // Returns an empty string when no sync time has been saved yet.
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UPDATE_TIME, "");
    }

    public void saveUpdateTime(String updateTime) {
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_UPDATE_TIME, updateTime).apply();
    }

    /**
     * Takes the first non-empty value among the keys, in this order. For example,
     * {"imuser":"","id":"7"} gives "7", because imuser is empty. A friend with none of the keys
     * gives null.
     */
    private static String idOf(JSONObject friend) {
        for (String key : new String[]{"accid", "imuser", "id", "userId"}) {
            String id = friend.optString(key, null);
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return null;
    }

    /**
     * New and changed friends are handled the same way: each row is inserted, or replaced when its
     * id already exists. Deletions run after the inserts, so a friend that is in both the update
     * and delete lists ends up removed. Any exception skips setTransactionSuccessful, so
     * endTransaction rolls back the whole sync and the method returns false. Synchronized so that
     * syncs on this instance never interleave.
     */
    public synchronized boolean saveDataInfo(JSONArray newFriends, JSONArray updateFriends, JSONArray deleteFriends) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (JSONArray list : new JSONArray[]{newFriends, updateFriends}) {
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject friend = list.optJSONObject(i);
                    // optJSONObject returns null for an item that is not an object; such items,
                    // and objects with no usable id, are skipped.
                    String id = friend == null ? null : idOf(friend);
                    if (id == null) {
                        continue;
                    }
                    ContentValues v = new ContentValues();
                    v.put("id", id);
                    v.put("content", friend.toString());
                    db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            for (int i = 0; deleteFriends != null && i < deleteFriends.length(); i++) {
                JSONObject friend = deleteFriends.optJSONObject(i);
                // An item in the delete list may be a friend object or a bare id. For a non-object
                // item, optString gives its text, or null when the slot holds nothing.
                String id = friend == null ? deleteFriends.optString(i, null) : idOf(friend);
                if (id != null) {
                    db.delete(TABLE, "id=?", new String[]{id});
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
