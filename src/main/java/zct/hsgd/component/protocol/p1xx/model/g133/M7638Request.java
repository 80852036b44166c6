package zct.hsgd.component.protocol.p1xx.model.g133;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M7638Request implements Serializable {
    private String mUserId;
    private String mCouponStatus;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getCouponStatus() {
        return mCouponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.mCouponStatus = couponStatus;
    }
}
