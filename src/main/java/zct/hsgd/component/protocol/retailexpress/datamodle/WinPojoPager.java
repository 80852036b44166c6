/*
 * Generic, so the row type is fixed by the TypeToken of the protocol that reads it, for example
 * WinPojoPager<WinBrandInfoEntity>. There are no setters, so Gson alone fills it. Absent counts
 * read as 0, and an absent "data" reads as null.
 */
package zct.hsgd.component.protocol.retailexpress.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a REST list reply: its rows ("data") and the paging counts.
 */
public class WinPojoPager<T> implements Serializable {
    @Expose
    @SerializedName("curPage")
    private int mCurPage;
    @Expose
    @SerializedName("totalCount")
    private int mTotalCount;
    @Expose
    @SerializedName("totalPages")
    private int mTotalPages;
    @Expose
    @SerializedName("data")
    private List<T> mData;

    public int getCurPage() {
        return mCurPage;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getTotalPages() {
        return mTotalPages;
    }

    public List<T> getData() {
        return mData;
    }
}
