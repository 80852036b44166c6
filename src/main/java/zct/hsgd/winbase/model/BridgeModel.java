package zct.hsgd.winbase.model;

/**
 * A web bridge call handed to the page: its action type.
 */
public class BridgeModel {

    private int mType;

    public BridgeModel() {
    }

    public BridgeModel(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
