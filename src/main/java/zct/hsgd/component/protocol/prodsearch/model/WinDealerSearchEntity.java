/*
 * One dealer row from the dealer search reply. Gson fills dealerId, dealerName and promotionDesc,
 * leaving null any key the reply lacks. promotionDesc has only a getter, so code can change the id
 * and name but not the promotion text.
 */
package zct.hsgd.component.protocol.prodsearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class WinDealerSearchEntity implements Serializable {
    @Expose
    @SerializedName("dealerId")
    private String mDealerId;
    @Expose
    @SerializedName("dealerName")
    private String mDealerName;
    @Expose
    @SerializedName("promotionDesc")
    private String mPromotionDesc;

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getDealerName() {
        return mDealerName;
    }

    public void setDealerName(String dealerName) {
        this.mDealerName = dealerName;
    }

    public String getPromotionDesc() {
        return mPromotionDesc;
    }
}
