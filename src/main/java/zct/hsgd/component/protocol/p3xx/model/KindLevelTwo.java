/*
 * Gson model for a second-level category item that also carries a selection flag. It serves the
 * same itemName and itemCode through both IKindLeverTwo and ICheck.
 */
package zct.hsgd.component.protocol.p3xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverTwo;

public class KindLevelTwo implements IKindLeverTwo, ICheck {

    @Expose
    @SerializedName("itemCode")
    private String mItemCode;
    @Expose
    @SerializedName("itemName")
    private String mItemName;
    @SerializedName("levelCode")
    private String mLevelCode;
    @SerializedName("pid")
    private String mPid;

    private boolean mCheckState;

    public void setItemName(String itemName) {
        this.mItemName = itemName;
    }

    public String getItemCode() {
        return mItemCode;
    }

    public void setItemCode(String itemCode) {
        this.mItemCode = itemCode;
    }

    public String getItemName() {
        return mItemName;
    }

    @Override
    public String getLeverName() {
        return getItemName();
    }

    @Override
    public String getLeverCode() {
        return getItemCode();
    }

    /**
     * Gives the same values as getLeverName and getLeverCode.
     */
    @Override
    public String getName() {
        return mItemName;
    }

    @Override
    public String getCode() {
        return mItemCode;
    }

    @Override
    public boolean getCheckState() {
        return mCheckState;
    }

    @Override
    public void setCheckState(boolean checkViewState) {
        this.mCheckState = checkViewState;
    }
}
