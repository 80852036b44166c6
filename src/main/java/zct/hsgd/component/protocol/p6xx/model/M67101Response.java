/*
 * Receives one page of brands: Gson fills mBrandData from the brandData key, and each element is a
 * BrandDetail. If the key is absent from the reply, the list stays null rather than empty.
 */
package zct.hsgd.component.protocol.p6xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M67101Response implements Serializable {
    @Expose
    @SerializedName("brandData")
    private List<BrandDetail> mBrandData;

    public List<BrandDetail> getBrandData() {
        return mBrandData;
    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class BrandDetail implements Serializable {
        @Expose
        @SerializedName("brandCode")
        private String mBrandCode;
        @Expose
        @SerializedName("brandName")
        private String mBrandName;
        @Expose
        @SerializedName("brandImgUrl")
        private String mBrandImgUrl;

        public String getBrandCode() {
            return mBrandCode;
        }

        /**
         * BrandDetail also has setters, so callers can change a parsed entry in place; such
         * changes touch only this local object.
         */
        public void setBrandCode(String brandCode) {
            this.mBrandCode = brandCode;
        }

        public String getBrandName() {
            return mBrandName;
        }

        public void setBrandName(String brandName) {
            this.mBrandName = brandName;
        }

        public String getBrandImgUrl() {
            return mBrandImgUrl;
        }

        public void setBrandImgUrl(String brandImgUrl) {
            this.mBrandImgUrl = brandImgUrl;
        }
    }
}
