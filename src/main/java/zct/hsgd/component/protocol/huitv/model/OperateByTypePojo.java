/*
 * The result of one operation: an int status and a url string, read by Gson from those keys.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class OperateByTypePojo implements Serializable {
    /**
     * This is a primitive int, so a missing status key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("status")
    private int mStatus;
    @Expose
    @SerializedName("url")
    private String mUrl;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
