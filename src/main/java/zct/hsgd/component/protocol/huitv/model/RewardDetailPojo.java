/*
 * A reward amount and its description, read by Gson from the bounsNum and rewardDesc keys.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class RewardDetailPojo implements Serializable {
    /**
     * The amount is kept as a String, so a JSON 5 is stored as "5".
     */
    @Expose
    @SerializedName("bounsNum")
    private String mBounsNum;
    @Expose
    @SerializedName("rewardDesc")
    private String mRewardDesc;

    public String getBounsNum() {
        return mBounsNum;
    }

    public void setBounsNum(String bounsNum) {
        this.mBounsNum = bounsNum;
    }

    public String getRewardDesc() {
        return mRewardDesc;
    }
}
