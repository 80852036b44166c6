package zct.hsgd.winbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An SQLite database whose tables are the DBDecorators built on it: each creates its table when
 * the database is created, and drops and recreates it on a version change.
 */
public class DBHelperBase extends SQLiteOpenHelper {

    private final List<DBDecorator> mTables = new ArrayList<>();

    public DBHelperBase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    synchronized void addTable(DBDecorator table) {
        mTables.add(table);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        for (DBDecorator table : mTables) {
            db.execSQL(table.getCreatesql());
        }
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DBDecorator table : mTables) {
            db.execSQL(table.getDropsql());
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
