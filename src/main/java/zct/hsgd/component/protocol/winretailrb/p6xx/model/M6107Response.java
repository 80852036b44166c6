/*
 * Wraps the data array of a withdrawal-options response, which Gson maps into WithDrawInfo
 * entries. It hands them out as WeelIml items whose id is the numeric type and whose name is the
 * remarks text.
 */
package zct.hsgd.component.protocol.winretailrb.p6xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WeelIml;

public class M6107Response {

    @SerializedName("data")
    @Expose
    private List<WithDrawInfo> mWithDrawList;

    public List<WeelIml> getWithDrawList() {
        // A new list is needed because List<WithDrawInfo> is not assignable to List<WeelIml>.
        // Changes to the returned list leave the stored one untouched. A null data field makes
        // addAll throw NullPointerException.
        List<WeelIml> items = new ArrayList<>();
        items.addAll(mWithDrawList);
        return items;
    }

    public void setWithDrawList(List<WithDrawInfo> withDrawList) {
        mWithDrawList = withDrawList;
    }

    public class WithDrawInfo implements WeelIml {
        @SerializedName("type")
        @Expose
        private int mType;

        @SerializedName("remarks")
        @Expose
        private String mRemarks;

        @SerializedName("status")
        @Expose
        private int mStatus;

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public String getRemarks() {
            return mRemarks;
        }

        public void setRemarks(String remarks) {
            mRemarks = remarks;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        @Override
        public String getId() {
            // Converts the int type to text, so type 3 gives the id "3".
            return mType + "";
        }

        @Override
        public String getName() {
            return getRemarks();
        }

        @Override
        public boolean isIsSelected() {
            // As in BankInfo, selection is never kept: this returns false, and the setter below
            // ignores its argument.
            return false;
        }

        @Override
        public void setIsSelected(boolean isSelected) {

        }

    }
}
