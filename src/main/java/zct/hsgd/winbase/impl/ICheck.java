package zct.hsgd.winbase.impl;

/**
 * An item with a name and code that a filter list can check and uncheck.
 */
public interface ICheck {

    String getName();

    String getCode();

    boolean getCheckState();

    void setCheckState(boolean checkState);
}
