/*
 * Holds two int counts from a reply, under the keys receivedNum and couponRemnantInventoryNum. A
 * missing key leaves the count at 0, while a non-numeric value makes the Gson parse fail.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class ReceiveOkModel implements Serializable {
    @Expose
    @SerializedName("receivedNum")
    private int mReceivedNum;
    @Expose
    @SerializedName("couponRemnantInventoryNum")
    private int mCouponRemnantInventoryNum;

    public int getReceivedNum() {
        return mReceivedNum;
    }

    public int getCouponRemnantInventoryNum() {
        return mCouponRemnantInventoryNum;
    }

    /**
     * Only this count can change after parsing; the received count has no setter.
     */
    public void setCouponRemnantInventoryNum(int couponRemnantInventoryNum) {
        this.mCouponRemnantInventoryNum = couponRemnantInventoryNum;
    }
}
