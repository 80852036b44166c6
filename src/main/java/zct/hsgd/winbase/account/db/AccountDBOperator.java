/*
 * SQLite access to one account table through a single shared helper. Every read goes through
 * queryOne, which returns the highest-_id row that matches. saveAccount deletes and then reinserts
 * a row, so the newest save is what getLastAccount returns. All public methods are synchronized on
 * the one instance, and every error is logged and reported as null or false.
 */
package zct.hsgd.winbase.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import zct.hsgd.winbase.account.WinAccount;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Reads and writes the account table of AccountDBOpenHelper. The latest account is the row written
 * last.
 */
public class AccountDBOperator {

    private static final String TABLE = "account_table";
    private static AccountDBOperator sInstance;
    private final AccountDBOpenHelper mHelper;

    private AccountDBOperator(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        mHelper = new AccountDBOpenHelper(context.getApplicationContext(), AccountDBOpenHelper.DB_VERSION);
    }

    public static synchronized AccountDBOperator getInstance(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            sInstance = new AccountDBOperator(context);
        }
        return sInstance;
    }

    /**
     * The account with this name; with an empty name, the latest account. Null when there is none.
     */
    public synchronized WinAccount getAccount(String name) {
        if (TextUtils.isEmpty(name)) {
            return getLastAccount();
        }
        return queryOne("name=?", new String[]{name});
    }

    public synchronized WinAccount getLastAccount() {
        // A null selection matches every row, so this returns the row with the highest _id.
        return queryOne(null, null);
    }

    /**
     * Inserts the account, or updates its row. On update a null value keeps the stored one, so a
     * call without a token keeps the token.
     */
    public synchronized boolean saveAccount(String url, String name, String token, long expires,
                                            String baid, String contactId, String tag, String cityCodes) {
        if (TextUtils.isEmpty(name)) {
            // With no name there is no key to update by, so nothing is written.
            return false;
        }
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            putIfNotNull(values, "url", url);
            values.put("name", name);
            putIfNotNull(values, "token", token);
            // expires is always stored, even as 0, unlike the string fields.
            values.put("expires", expires);
            putIfNotNull(values, "baid", baid);
            putIfNotNull(values, "contact_id", contactId);
            putIfNotNull(values, "atag", tag);
            putIfNotNull(values, "citycode", cityCodes);
            // The existing row is read before the delete so that its values can fill the gaps left
            // by nulls.
            WinAccount old = queryOne("name=?", new String[]{name});
            if (old != null) {
                // Re-insert so the row becomes the latest one.
                db.delete(TABLE, "name=?", new String[]{name});
                // This fills only keys the caller left null. For example, saving with token null
                // over a stored token "t" stores "t" again, while a new non-null token wins.
                putIfAbsent(values, "url", old.mUrl);
                putIfAbsent(values, "token", old.mToken);
                putIfAbsent(values, "baid", old.mBaId);
                putIfAbsent(values, "contact_id", old.mContactId);
                putIfAbsent(values, "atag", old.mTag);
                putIfAbsent(values, "citycode", old.mCityCodes);
            }
            // insert returns -1 on failure, so false means the row was not written.
            return db.insert(TABLE, null, values) != -1;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }

    public synchronized boolean delAccount(String name) {
        try {
            // This returns true only when at least one row was removed.
            return mHelper.getWritableDatabase().delete(TABLE, "name=?", new String[]{name}) > 0;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }

    private static void putIfNotNull(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    private static void putIfAbsent(ContentValues values, String key, String value) {
        if (!values.containsKey(key) && value != null) {
            values.put(key, value);
        }
    }

    private WinAccount queryOne(String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Ordering by _id descending with limit 1 returns the newest matching row.
            cursor = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id DESC", "1");
            if (!cursor.moveToFirst()) {
                return null;
            }
            WinAccount account = new WinAccount();
            // getColumnIndexOrThrow throws when a column is missing, and the catch below turns
            // that into null.
            account.mUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            account.mName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            account.mToken = cursor.getString(cursor.getColumnIndexOrThrow("token"));
            // A NULL expires value is read as 0.
            account.mExpires = cursor.getLong(cursor.getColumnIndexOrThrow("expires"));
            account.mBaId = cursor.getString(cursor.getColumnIndexOrThrow("baid"));
            account.mContactId = cursor.getString(cursor.getColumnIndexOrThrow("contact_id"));
            account.mTag = cursor.getString(cursor.getColumnIndexOrThrow("atag"));
            account.mCityCodes = cursor.getString(cursor.getColumnIndexOrThrow("citycode"));
            return account;
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
