/*
 * Immutable county record: a code and a name, stored exactly as passed to the constructor.
 */
package zct.hsgd.winlocatearea.areas;

/**
 * 区县
 */
public class AreaCounty {
    private final String mCode;
    private final String mName;

    public AreaCounty(String code, String name) {
        mCode = code;
        mName = name;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }
}
