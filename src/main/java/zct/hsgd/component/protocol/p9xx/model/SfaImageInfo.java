/*
 * Holds one image's name and url as read by Gson. The name has no setter, so only deserialization
 * fills it, while the url can be replaced through setImgUrl.
 */
package zct.hsgd.component.protocol.p9xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class SfaImageInfo implements Serializable {
    @Expose
    @SerializedName("name")
    private String mImgName;
    @Expose
    @SerializedName("url")
    private String mImgUrl;

    public String getImgName() {
        return mImgName;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.mImgUrl = imgUrl;
    }
}
