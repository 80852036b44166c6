/*
 * Request inputs for 7161 naming a store, a product and a category. All strings start null, and
 * cateType starts at 0 until set.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M7161Request implements Serializable {
    private String mStoreId;
    private String mProdId;
    private String mCateCode;
    /**
     * The category type is an int here, whereas M716Request holds its category type as a string.
     */
    private int mCateType;

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public String getProdId() {
        return mProdId;
    }

    public void setProdId(String prodId) {
        this.mProdId = prodId;
    }

    public String getCateCode() {
        return mCateCode;
    }

    public void setCateCode(String cateCode) {
        this.mCateCode = cateCode;
    }

    public int getCateType() {
        return mCateType;
    }

    public void setCateType(int cateType) {
        this.mCateType = cateType;
    }
}
