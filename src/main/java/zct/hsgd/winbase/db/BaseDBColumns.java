package zct.hsgd.winbase.db;

/**
 * Tables and columns of the base database: the info table (latest content of a protocol type,
 * e.g. 301 upgrade info, 388 apps) and the action table (sync strategy actions).
 */
public class BaseDBColumns {

    public static final String DB_NAME = "winbase.db";
    public static final int DB_VERSION = 1;

    public static final String INFO_TABLE = "info_table";
    public static final String ACTION_TABLE = "action_table";

    public static final String ID = "_id";
    public static final String TYPE = "type";
    public static final String VERSION = "version";
    public static final String CONTENT = "content";
    public static final String TIMESTAMP = "timestamp";
    public static final String ACTION_ID = "actionId";
    public static final String HASHCODE = "hashcode";
    public static final String EXE = "exe";

    public static final String[] INFO_TABLE_ALL_COLUMNS = {ID, TYPE, VERSION, CONTENT, TIMESTAMP};

    public static final String[] ACTION_TABLE_ALL_COLUMNS = {ID, ACTION_ID, HASHCODE, TYPE, EXE, TIMESTAMP, CONTENT};
}
