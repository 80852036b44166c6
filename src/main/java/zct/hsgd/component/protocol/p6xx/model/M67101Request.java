/*
 * Plain bean for the catalogue brand page call; WinProtocol67101 reads all three fields and sends
 * the int page values as text.
 */
package zct.hsgd.component.protocol.p6xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M67101Request implements Serializable {
    private String mBrandCataLog;
    /**
     * These are ints, so both are 0 until set, and nothing here checks that they are positive.
     */
    private int mPageNo;
    private int mPageSize;

    public String getBrandCataLog() {
        return mBrandCataLog;
    }

    public void setBrandCataLog(String brandCataLog) {
        this.mBrandCataLog = brandCataLog;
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
