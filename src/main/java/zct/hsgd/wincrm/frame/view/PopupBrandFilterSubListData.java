package zct.hsgd.wincrm.frame.view;

/**
 * One choice of a filter grid: its code, its name and its state ("1" = chosen).
 */
public class PopupBrandFilterSubListData {

    private String mId;
    private String mName;
    private String mState;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }
}
