package zct.hsgd.winbase.db;

import java.util.LinkedHashMap;

/**
 * One table of a DBHelperBase database. Subclasses name the table, list its columns in map
 * (column name to SQL type) and give the create and drop statements.
 */
public abstract class DBDecorator {

    protected final LinkedHashMap<String, String> map = new LinkedHashMap<>();
    protected final DBHelperBase mHelper;

    public DBDecorator(DBHelperBase helper) {
        mHelper = helper;
        helper.addTable(this);
    }

    public abstract String getCreatesql();

    public abstract String getDropsql();

    public abstract String getTableName();
}
