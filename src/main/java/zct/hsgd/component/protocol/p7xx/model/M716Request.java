/*
 * Mutable inputs for a paged 716 product listing: store, brand, category, category type and sort
 * type as strings, plus page number and page size as ints that start at 0 until set.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M716Request implements Serializable {
    private String mStoreId;
    private String mBrandCode;
    private String mCateCode;
    /**
     * The category type is a string here, unlike the int in M7161Request; the sort type is
     * likewise an unchecked string.
     */
    private String mCateType;
    private String mSortType;
    /**
     * Neither paging value is checked, so zero or negative values are stored as given.
     */
    private int mPageNo;
    private int mPageSize;

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getCateCode() {
        return mCateCode;
    }

    public void setCateCode(String cateCode) {
        this.mCateCode = cateCode;
    }

    public String getCateType() {
        return mCateType;
    }

    public void setCateType(String cateType) {
        this.mCateType = cateType;
    }

    public String getSortType() {
        return mSortType;
    }

    public void setSortType(String sortType) {
        this.mSortType = sortType;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }
}
