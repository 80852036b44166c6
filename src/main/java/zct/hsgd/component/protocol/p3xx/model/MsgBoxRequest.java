/*
 * Holds request values for a paged message list. There are getters and setters for user, mobile
 * number, paging counts and a filter.
 */
package zct.hsgd.component.protocol.p3xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class MsgBoxRequest implements Serializable {
    private String mUsername;
    private String mMobileNum;
    /**
     * curPage and pageNo are separate fields, and setting one does not change the other.
     */
    private int mCurPage;
    private int mPageNo;
    /**
     * The int fields read 0 if never set, and the string fields read null.
     */
    private int mPageSize;
    private int mTotalCount;
    /**
     * No method here reads these fields together or checks them.
     */
    private String mFilter;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public String getMobileNum() {
        return mMobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mMobileNum = mobileNum;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        this.mCurPage = curPage;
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

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public String getFilter() {
        return mFilter;
    }

    public void setFilter(String filter) {
        this.mFilter = filter;
    }
}
