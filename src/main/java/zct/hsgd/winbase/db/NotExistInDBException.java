package zct.hsgd.winbase.db;

/**
 * A record (e.g. a tree code) looked up in the database is not there.
 */
public class NotExistInDBException extends Exception {

    public NotExistInDBException(String message) {
        super(message);
    }
}
