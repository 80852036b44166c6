/*
 * Wraps a response whose "list" array Gson turns into CouponModel objects. getCoupons returns null
 * when the key is absent.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponList {

    @Expose
    @SerializedName("list")
    private List<CouponModel> mCoupons;

    public List<CouponModel> getCoupons(){
        return mCoupons;
    }
}
