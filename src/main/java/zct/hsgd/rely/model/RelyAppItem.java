/*
 * Gson model for one entry of the relyAppList array: a package name, a type flag, a tip text and a
 * URL, each filled from the JSON key named in its annotation.
 */
package zct.hsgd.rely.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelyAppItem {
    /**
     * Expected values of type; getType returns the raw int, so callers compare it with these.
     */
    public static final int TYPE_FORCE = 1;
    public static final int TYPE_FORCE_NOT = 0;

    @SerializedName("relyPackage")
    @Expose
    private String mRelyPackage;
    @SerializedName("type")
    @Expose
    private int mType;
    @SerializedName("tip")
    @Expose
    private String mTip;
    @SerializedName("url")
    @Expose
    private String mUrl;

    public void setTip(String tip) {
        this.mTip = tip;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getType() {
        return mType;
    }

    public String getTip() {
        return mTip;
    }

    public String getRelyPackage() {
        return mRelyPackage;
    }
}
