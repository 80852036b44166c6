/*
 * A plain mutable ICheck that just stores the name, code and check flag it is given.
 */
package zct.hsgd.winbase.impl;

/**
 * Plain ICheck holding its name, code and check state.
 */
public class ICheckBase implements ICheck {

    private String mName;
    private String mCode;
    /**
     * Starts unchecked (false) until setCheckState is called.
     */
    private boolean mCheckState;

    public void setName(String name) {
        mName = name;
    }

    public void setCode(String code) {
        mCode = code;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public boolean getCheckState() {
        return mCheckState;
    }

    @Override
    public void setCheckState(boolean checkState) {
        mCheckState = checkState;
    }
}
