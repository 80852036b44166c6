/*
 * Holds one page of an activity-order reply as Gson fills it: the page number and page count as
 * text, and the rows as raw JSON objects that the caller reads itself.
 */
package zct.hsgd.component.protocol.retailhdh.modle;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class HdhOrderEntity implements Serializable {
    @Expose
    @SerializedName("pageNo")
    private String mPageNo;
    @Expose
    @SerializedName("totalPages")
    private String mTotalPages;
    /**
     * The rows stay as JsonObject, so no row type is fixed here; this is null when the reply has
     * no "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<JsonObject> mData;

    public String getPageNo() {
        return mPageNo;
    }

    public void setPageNo(String pageNo) {
        this.mPageNo = pageNo;
    }

    public String getTotalPages() {
        return mTotalPages;
    }

    public void setTotalPages(String totalPages) {
        this.mTotalPages = totalPages;
    }

    public List<JsonObject> getData() {
        return mData;
    }

    public void setData(List<JsonObject> data) {
        this.mData = data;
    }
}
