/*
 * One page of followed users: the total page count and the list read from the data key.
 * HomeFollowPojo carries this under followers.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class FollowerPojoInfo implements Serializable {
    /**
     * The page count is a String, so a JSON 3 arrives as "3" and must be parsed before it is
     * compared with a page number.
     */
    @Expose
    @SerializedName("totalPages")
    private String mTotalPages;
    @Expose
    @SerializedName("data")
    private List<FollowerPojo> mData;

    public String getTotalPages() {
        return mTotalPages;
    }

    public void setTotalPages(String totalPages) {
        this.mTotalPages = totalPages;
    }

    public List<FollowerPojo> getData() {
        return mData;
    }

    public void setData(List<FollowerPojo> data) {
        this.mData = data;
    }
}
