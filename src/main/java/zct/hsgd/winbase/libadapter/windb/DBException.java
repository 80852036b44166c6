/*
 * Checked exception of the IWinDB operations, with or without an underlying cause.
 */
package zct.hsgd.winbase.libadapter.windb;

/**
 * 数据库操作异常（实体无法映射、缺少主键等）
 */
public class DBException extends Exception {

    public DBException(String message) {
        super(message);
    }

    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
