package zct.hsgd.winbase.db;

/**
 * Tables and columns of the base database: the info table (latest content of a protocol type,
 * e.g. 301 upgrade info, 388 apps) and the action table (sync strategy actions).
 */
public interface BaseDBColumns {

    String DB_NAME = "winbase.db";
    int DB_VERSION = 1;

    String INFO_TABLE = "info_table";
    String ACTION_TABLE = "action_table";

    String ID = "_id";
    String TYPE = "type";
    String VERSION = "version";
    String CONTENT = "content";
    String TIMESTAMP = "timestamp";
    String ACTION_ID = "actionId";
    String HASHCODE = "hashcode";
    String EXE = "exe";

    String[] INFO_TABLE_ALL_COLUMNS = {ID, TYPE, VERSION, CONTENT, TIMESTAMP};

    String[] ACTION_TABLE_ALL_COLUMNS = {ID, ACTION_ID, HASHCODE, TYPE, EXE, TIMESTAMP, CONTENT};
}
