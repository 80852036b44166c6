/*
 * One brand row from the brand search reply, filled by Gson from brandCode, brandName and
 * brandImg. A key missing from the reply leaves its field null. The image has no setter, so only
 * deserialization sets it.
 */
package zct.hsgd.component.protocol.prodsearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class WinBrandInfoEntity implements Serializable {
    @Expose
    @SerializedName("brandCode")
    private String mBrandCode;
    @Expose
    @SerializedName("brandName")
    private String mBrandName;
    @Expose
    @SerializedName("brandImg")
    private String mBrandImg;

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public String getBrandImg() {
        return mBrandImg;
    }
}
