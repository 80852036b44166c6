/*
 * Receives the reply of the store brand call. Gson fills the three top-level lists from the keys
 * on their annotations, and each list element is one of the nested classes; SStoreAllBrandList in
 * turn holds a list of SAllBrandList. A key missing from the reply leaves its field null rather
 * than an empty list, so callers must check before iterating.
 */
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

        public String getBrandCatalogName() {
            return mBrandCatalogName;
        }

    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class SCommonBrandEntity implements Serializable {
        /**
         * SCommonBrandEntity and SAllBrandList share brandCode and brandName but use different
         * image keys, brandUrl here and brandImgUrl there, so one class could not parse both.
         */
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

        public String getBrandName() {
            return mBrandName;
        }

        public String getBrandUrl() {
            return mBrandUrl;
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
        /**
         * A nested array in the reply: each catalogue entry carries its own list of brands, parsed
         * as SAllBrandList elements.
         */
        @Expose
        @SerializedName("allBrandList")
        private List<SAllBrandList> mAllBrandList;

        public String getBrandCatalogName() {
            return mBrandCatalogName;
        }

        public String getBrandCatalogUrl() {
            return mBrandCatalogUrl;
        }

        public List<SAllBrandList> getAllBrandList() {
            return mAllBrandList;
        }

    }

    /**
     * Reply data, filled by Gson from the keys named below.
     */
    public static class SAllBrandList implements Serializable {
        /**
         * Uses the same three keys as M67101Response.BrandDetail, but the two are separate types,
         * and one cannot be passed where the other is expected.
         */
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

        public String getBrandName() {
            return mBrandName;
        }

        public String getBrandImgUrl() {
            return mBrandImgUrl;
        }

    }
}
