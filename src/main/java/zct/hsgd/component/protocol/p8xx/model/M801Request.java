/*
 * Holds a store id and paging values for a caller to pass on. The ints start at 0 and the id at
 * null until their setters run, and nothing here checks ranges.
 */
package zct.hsgd.component.protocol.p8xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M801Request implements Serializable {
    private String mStoreId;
    private int mPageNo;
    private int mPageSize;

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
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
