package zct.hsgd.component.protocol.p7xx.model;

/**
 * Request of 758 (a store's brands with their dealers): user, dealer and brand, and the hph flag.
 */
public class M758Request {
    private String mUserId;
    private String mDealerId;
    private String mBrandCode;
    private String mHph;

    public M758Request(String userId, String dealerId, String brandCode) {
        mUserId = userId;
        mDealerId = dealerId;
        mBrandCode = brandCode;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public String getHph() {
        return mHph;
    }

    public void setHph(String hph) {
        mHph = hph;
    }
}
