package zct.hsgd.winbase.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * @Description SqliteDatabase Helper class which supports creation and upgrade of tables
 */
class AccountDBOpenHelper extends SQLiteOpenHelper {

    private static final String ACCOUNT_DB_NAME = "act.db";
    /**
     * DB version
     */
    public static final int DB_VERSION = 4;
    private static final String TAG = AccountDBOpenHelper.class.getSimpleName();

    /**
     * Constructor: will call SQLiteOpenHelper's constructor to create DB
     *
     * @param context application context
     * @param version DB version
     */
    public AccountDBOpenHelper(final Context context, int version) {
        super(context, ACCOUNT_DB_NAME, null, version);
    }

    /**
     * Called when the DB is first created, creates the account table.
     *
     * @param db SQLite database object
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Creates the full version 4 schema directly. It must keep the same columns that the
        // upgrade steps add, or fresh and upgraded DBs will differ.
        String createTableAccount = cat("CREATE TABLE ", "account_table", " (",
                "_id", " INTEGER PRIMARY KEY AUTOINCREMENT, ",
                "url", " TEXT, ",
                "name", " TEXT, ",
                "token", " TEXT, ",
                "expires", " INTEGER, ",
                "baid", " TEXT, ",
                "contact_id", " TEXT, ",
                "atag", " TEXT, ",
                "citycode", " TEXT ",
                ");");
        db.execSQL(createTableAccount);
    }

    /**
     * Called when the DB needs to upgrade; adds the columns introduced by each
     * version step by step.
     *
     * @param db         SQLite database object
     * @param oldVersion Old DB version to upgrade from
     * @param newVersion New DB version to upgrade to
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        WinLog.t("upgrade database from version " + oldVersion + " to " + newVersion);
        // Reassigning oldVersion chains the steps, so a version 1 DB runs all three. A new version
        // needs oldVersion = 4 after the last step plus another block.
        if (1 == oldVersion) {
            upgrade1ToVersion2(db);
            oldVersion = 2;
        }
        if (2 == oldVersion) {
            upgrade2ToVersion3(db);
            oldVersion = 3;
        }
        if (3 == oldVersion) {
            upgrade3ToVersion4(db);
        }
    }

    private void upgrade1ToVersion2(SQLiteDatabase db) {
        String sql = "ALTER TABLE account_table ADD baid TEXT;";
        db.execSQL(sql);
    }

    private void upgrade2ToVersion3(SQLiteDatabase db) {
        String sql = "ALTER TABLE account_table ADD contact_id TEXT;";
        db.execSQL(sql);
    }

    /**
     * SQLite adds one column per ALTER TABLE, hence two statements. Re-running this step on a DB
     * that already has the columns fails.
     */
    private void upgrade3ToVersion4(SQLiteDatabase db) {
        String sql = "ALTER TABLE account_table ADD atag TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE account_table ADD citycode TEXT;";
        db.execSQL(sql);
    }

    /**
     * Called when the DB needs to downgrade; only logs the versions.
     *
     * @param db         SQLite database object
     * @param oldVersion Old DB version to downgrade from
     * @param newVersion New DB version to downgrade to
     */
    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Overridden to only log, because SQLiteOpenHelper's default onDowngrade throws. The newer
        // schema is kept as is.
        WinLog.t("downgrade database from version " +
                oldVersion + " to " + newVersion);
    }

    private String cat(String... s) {
        // Capacity hint of 8 chars per piece. The table statement has 22 pieces, giving 176, and
        // the builder grows as needed.
        StringBuilder sb = new StringBuilder(s.length << 3);
        for (String a : s) {
            sb.append(a);
        }
        return sb.toString();
    }
}
