/*
 * Gson model for a first-level category that holds its second-level items and its ad list. It
 * serves them through IKindLeverOne, mapping the interface's name and code onto itemName and
 * itemCode.
 */
package zct.hsgd.component.protocol.p3xx.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;

public class KindLevelOne implements IKindLeverOne {

    /**
     * Gson fills levelCode and id, but neither has a getter here.
     */
    @SerializedName("levelCode")
    private String mLevelOneCode;
    @SerializedName("itemCode")
    private String mItemCode;
    @SerializedName("id")
    private String mLevelOneId;
    @SerializedName("itemName")
    private String mItemName;
    /**
     * Null when the reply has no "list". getKindLevelTwos passes that null on, while
     * getKindLeverTwo turns it into an empty list, so callers of the two methods must handle the
     * missing case differently.
     */
    @SerializedName("list")
    private List<KindLevelTwo> mKindLevelTwos;
    @SerializedName("adList")
    private List<KindAdList> mKindAdLists;

    public String getItemCode() {
        return mItemCode;
    }

    public void setItemCode(String itemCode) {
        this.mItemCode = itemCode;
    }

    public String getItemName() {
        return mItemName;
    }

    public List<KindLevelTwo> getKindLevelTwos() {
        return mKindLevelTwos;
    }

    public List<KindAdList> getKindAdLists() {
        return mKindAdLists;
    }

    /**
     * Copies the items into a new list, because List<KindLevelTwo> is not a List<IKindLeverTwo>.
     * Edits to the returned list do not reach the model. A missing "list" gives an empty list.
     */
    @Override
    public List<IKindLeverTwo> getKindLeverTwo() {
        List<IKindLeverTwo> list = new ArrayList<>();
        if (getKindLevelTwos() != null) {
            list.addAll(getKindLevelTwos());
        }
        return list;
    }

    @Override
    public String getLeverName() {
        return getItemName();
    }

    /**
     * Returns itemCode, not levelCode.
     */
    @Override
    public String getLeverCode() {
        return getItemCode();
    }
}
