package zct.hsgd.component.protocol.p6xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M67100Response implements Serializable {
    @Expose
    @SerializedName("brandCatalogVoList")
    private List<SBrandCatalogVo> mBrandCatalogVoList;
    @Expose
    @SerializedName("commonBrandList")
    private List<SCommonBrandEntity> mCommonBrandList;
    @Expose
    @SerializedName("storeAllBrandList")
    private List<SStoreAllBrandList> mStoreAllBrandList;

    public List<SBrandCatalogVo> getBrandCatalogVoList() {
        return mBrandCatalogVoList;
    }

    public List<SCommonBrandEntity> getCommonBrandList() {
        return mCommonBrandList;
    }

    public List<SStoreAllBrandList> getStoreAllBrandList() {
        return mStoreAllBrandList;
    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class SBrandCatalogVo implements Serializable {
        @Expose
        @SerializedName("brandCatalog")
        private String mBrandCatalog;
        @Expose
        @SerializedName("brandCatalogName")
        private String mBrandCatalogName;

        public String getBrandCatalog() {
            return mBrandCatalog;
        }

        public void setBrandCatalog(String brandCatalog) {
            this.mBrandCatalog = brandCatalog;
        }

        public String getBrandCatalogName() {
            return mBrandCatalogName;
        }

        public void setBrandCatalogName(String brandCatalogName) {
            this.mBrandCatalogName = brandCatalogName;
        }

    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class SCommonBrandEntity implements Serializable {
        @Expose
        @SerializedName("brandCode")
        private String mBrandCode;
        @Expose
        @SerializedName("brandName")
        private String mBrandName;
        @Expose
        @SerializedName("brandUrl")
        private String mBrandUrl;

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

        public String getBrandUrl() {
            return mBrandUrl;
        }

        public void setBrandUrl(String brandUrl) {
            this.mBrandUrl = brandUrl;
        }

    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class SStoreAllBrandList implements Serializable {
        @Expose
        @SerializedName("brandCatalogName")
        private String mBrandCatalogName;
        @Expose
        @SerializedName("brandCatalogUrl")
        private String mBrandCatalogUrl;
        @Expose
        @SerializedName("allBrandList")
        private List<SAllBrandList> mAllBrandList;

        public String getBrandCatalogName() {
            return mBrandCatalogName;
        }

        public void setBrandCatalogName(String brandCatalogName) {
            this.mBrandCatalogName = brandCatalogName;
        }

        public String getBrandCatalogUrl() {
            return mBrandCatalogUrl;
        }

        public void setBrandCatalogUrl(String brandCatalogUrl) {
            this.mBrandCatalogUrl = brandCatalogUrl;
        }

        public List<SAllBrandList> getAllBrandList() {
            return mAllBrandList;
        }

        public void setAllBrandList(List<SAllBrandList> allBrandList) {
            this.mAllBrandList = allBrandList;
        }

    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class SAllBrandList implements Serializable {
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
