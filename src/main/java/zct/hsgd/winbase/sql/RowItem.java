package zct.hsgd.winbase.sql;

/**
 * One key-value row of a Table.
 */
public class RowItem {
    public final String key;
    public final String value;

    public RowItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
