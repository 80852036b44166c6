/*
 * One ad entry whose seven string fields Gson fills by reflection from the keys named on each
 * field.
 */
package zct.hsgd.component.protocol.p3xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class KindAdList implements Serializable {
    /**
     * Gson sets fields directly, so getter-only fields like type2, commonTreeCode and param1 are
     * still filled from the reply.
     */
    @Expose
    @SerializedName("url")
    private String mUrl;
    /**
     * A key missing from the reply leaves its field null, because Gson does not touch it.
     */
    @Expose
    @SerializedName("type2")
    private String mType2;
    @Expose
    @SerializedName("brandCode")
    private String mBrandCode;
    @Expose
    @SerializedName("commonTreeCode")
    private String mCommonTreeCode;
    @Expose
    @SerializedName("dealerCode")
    private String mDealerCode;
    @Expose
    @SerializedName("param1")
    private String mParam1;
    @Expose
    @SerializedName("treeCode")
    private String mTreeCode;

    public String getUrl() {
        return mUrl;
    }

    /**
     * Only url, brandCode, dealerCode and treeCode have setters; the other three can change only
     * through Gson.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getType2() {
        return mType2;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getCommonTreeCode() {
        return mCommonTreeCode;
    }

    public String getDealerCode() {
        return mDealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.mDealerCode = dealerCode;
    }

    public String getParam1() {
        return mParam1;
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public void setTreeCode(String treeCode) {
        this.mTreeCode = treeCode;
    }
}
