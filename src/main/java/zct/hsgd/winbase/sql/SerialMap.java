package zct.hsgd.winbase.sql;

import android.content.Context;

/**
 * A persistent string map: one key-value table of a KvDb database.
 */
public class SerialMap {

    private final KvDb mDb;
    private final Table mTable;

    public SerialMap(Context context, String dbName, String tableName) {
        mDb = new KvDb(context, dbName);
        mTable = mDb.tab(tableName);
    }

    public void remove(String key) {
        mTable.remove(key);
    }

    public void close() {
        mDb.close();
    }
}
