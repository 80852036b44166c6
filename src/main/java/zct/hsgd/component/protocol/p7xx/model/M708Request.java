/*
 * Holds the parameters of a product-list query as a mutable bean: keyword, category, price range,
 * sort and type, two string sets for brand and attribute filters, and many plain string fields
 * read and written through accessors. The two sets start as null and are only created by the first
 * add or by a non-null setBrands/setAttris, so callers of getBrands and getAttris must allow for
 * null. removeAllFilterCondition resets only the filter part. setValues copies the shared query
 * fields from an M701Request and rebuilds both sets through the add methods.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class M708Request {
    public static final String OBTAIN_TYPE_HPH = "16";

    /**
     * Both sets stay null until a value is stored. The getters return this same set object, so
     * edits made through a returned set change the request.
     */
    private Set<String> mBrands = null;
    private Set<String> mAttris = null;
    private String mCateCode;
    private String mCatName;
    private String mKeyword;
    private String mSubBrand;
    /**
     * Zero is the starting and reset value for both price bounds; removeAllFilterCondition puts
     * them back to 0.0.
     */
    private double mMinPrice = 0.0;
    private double mMaxPrice = 0.0;
    /**
     * Sort and type are ints that start at 0; setValues copies them over as they are.
     */
    private int mSort = 0;
    private int mType = 0;
    private String mWishState;
    private String mPreOrderNo;
    private String mObtainType;
    private String mCollect;
    private String mDealerId;
    private String mUserid;
    private String mPositionCode;
    private String mBrandName;
    private String mBrandCode;
    private String mByBandOrCat;
    private String mReqType;
    private String mProdLevel;
    private String mProdKindId;
    private String mProdKindLevel;
    private String mSortType;
    private String mFilters;
    private String mTaskId;
    private String mShelfType;
    private String mReProductType;
    private String mProName;
    private String mProxiedStoreCustomerId;
    private String mDriverCustomerId;
    /**
     * These public fields have no accessors, so callers read and write them directly.
     */
    public String mWishId;
    public String mWishProdNum;
    public String mOptType;
    public String mProdCod;
    public String mProdId;
    private String mMakerId;

    private Map<String, String> mBrandFilterMap;

    public String getWishState() {
        return mWishState;
    }

    public void setWishState(String wishState) {
        this.mWishState = wishState;
    }

    /**
     * The caller's map object itself is stored, not a copy, so later changes to that map show
     * through getBrandFilterMap.
     */
    public void setBrandFilterMap(Map<String, String> mFilterMap) {
        mBrandFilterMap = mFilterMap;
    }

    public Map<String, String> getBrandFilterMap() {
        return mBrandFilterMap;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setUserid(String userid) {
        this.mUserid = userid;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    public String getCateCode() {
        return this.mCateCode;
    }

    public void setCateCode(String cateCode) {
        this.mCateCode = cateCode;
    }

    public String getReqType() {
        return mReqType;
    }

    public void setReqType(String reqType) {
        this.mReqType = reqType;
    }

    public String getByBandOrCat() {
        return mByBandOrCat;
    }

    public void setByBandOrCat(String byBandOrCat) {
        this.mByBandOrCat = byBandOrCat;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String brandCode) {
        this.mBrandCode = brandCode;
    }

    public String getProdLevel() {
        return mProdLevel;
    }

    public void setProdLevel(String prodLevel) {
        this.mProdLevel = prodLevel;
    }

    public String getProdKindId() {
        return mProdKindId;
    }

    public void setProdKindId(String prodKindId) {
        this.mProdKindId = prodKindId;
    }

    public String getProdKindLevel() {
        return mProdKindLevel;
    }

    public void setProdKindLevel(String prodKindLevel) {
        this.mProdKindLevel = prodKindLevel;
    }

    public String getSortType() {
        return mSortType;
    }

    public void setSortType(String sortType) {
        this.mSortType = sortType;
    }

    public String getFilters() {
        return mFilters;
    }

    public void setFilters(String filters) {
        this.mFilters = filters;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    public String getShelfType() {
        return mShelfType;
    }

    public void setShelfType(String shelfType) {
        this.mShelfType = shelfType;
    }

    public String getReProductType() {
        return mReProductType;
    }

    public void setReProductType(String reProductType) {
        this.mReProductType = reProductType;
    }

    public String getProName() {
        return mProName;
    }

    public void setProName(String proName) {
        this.mProName = proName;
    }

    /**
     * Empties the set in place, so any reference a caller already holds sees the empty set. When
     * no set exists yet, it stays null rather than becoming an empty set.
     */
    public void clearBrands() {
        if (mBrands != null) {
            mBrands.clear();
        }
    }

    public Set<String> getBrands() {
        return mBrands;
    }

    /**
     * A null list is ignored and leaves the current brands unchanged. Otherwise the set is created
     * or cleared and then refilled, so the call replaces rather than merges. Entries are not
     * screened for empty strings as addBrand does, and duplicates collapse: ["a", "a", "b"] yields
     * {"a", "b"}.
     */
    public void setBrands(List<String> brands) {
        if (brands != null) {
            if (mBrands == null) {
                mBrands = new HashSet<String>();
            } else {
                mBrands.clear();
            }
            mBrands.addAll(brands);
        }
    }

    /**
     * Null or empty brands are skipped, and the set is created on first use. Adding a brand that
     * is already present leaves the set as it was.
     */
    public void addBrand(String brand) {
        if (!TextUtils.isEmpty(brand)) {
            if (mBrands == null) {
                mBrands = new HashSet<String>();
            }
            mBrands.add(brand);
        }
    }

    /**
     * Does nothing for an empty brand or when no set exists yet, so removal never creates the set.
     */
    public void removeBrand(String brand) {
        if (!TextUtils.isEmpty(brand) && mBrands != null) {
            mBrands.remove(brand);
        }
    }

    /**
     * Drops both sets by nulling them instead of clearing, so getBrands and getAttris return null
     * afterwards. A set a caller fetched earlier keeps its old content. Keyword, category, sort
     * and type are left as they were.
     */
    public void removeAllFilterCondition() {
        mBrands = null;
        mAttris = null;
        mMaxPrice = 0.0;
        mMinPrice = 0.0;
    }
    
    public void clearAttris() {
        if (mAttris != null) {
            mAttris.clear();
        }
    }

    public Set<String> getAttris() {
        return mAttris;
    }

    /**
     * Follows the same replace rule as setBrands: null is ignored, otherwise the set is cleared or
     * created and then refilled with the list as given.
     */
    public void setAttris(List<String> attris) {
        if (attris != null) {
            if (mAttris == null) {
                mAttris = new HashSet<String>();
            } else {
                mAttris.clear();
            }
            mAttris.addAll(attris);
        }
    }

    /**
     * Skips null or empty values and creates the set on first use.
     */
    public void addAttri(String attri) {
        if (!TextUtils.isEmpty(attri)) {
            if (mAttris == null) {
                mAttris = new HashSet<String>();
            }
            mAttris.add(attri);
        }
    }

    public void removeAttri(String attri) {
        if (!TextUtils.isEmpty(attri) && mAttris != null) {
            mAttris.remove(attri);
        }
    }

    public String getCatName() {
        return mCatName;
    }

    public void setCatName(String catName) {
        this.mCatName = catName;
    }

    public String getSubBrand() {
        return mSubBrand;
    }

    public void setSubBrand(String subBrand) {
        this.mSubBrand = subBrand;
    }

    public double getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(double minPrice) {
        this.mMinPrice = minPrice;
    }

    public double getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.mMaxPrice = maxPrice;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * A null source leaves this request untouched. Otherwise the scalar fields are overwritten
     * even when the source value is null or zero.
     */
    public void setValues(M701Request m701Request) {
        if (m701Request != null) {
            setCateCode(m701Request.getCateCode());
            setKeyword(m701Request.getKeyword());
            setMaxPrice(m701Request.getMaxPrice());
            setMinPrice(m701Request.getMinPrice());
            setSort(m701Request.getSort());
            setType(m701Request.getType());

            // Clearing before adding makes the copy a replacement. A null set stays null through
            // clearAttris, and the first addAttri creates it if the source has attributes.
            // Example: this request holds {"x"} and the source has none, so the result is an empty
            // set, not null. Empty strings in the source are dropped by addAttri.
            clearAttris();
            if (m701Request.getAttris() != null) {
                for (String attri : m701Request.getAttris()) {
                    addAttri(attri);
                }
            }

            // Brands take the same clear-then-add path, so empty source entries are dropped here
            // too.
            clearBrands();
            if (m701Request.getBrands() != null) {
                for (String brand : m701Request.getBrands()) {
                    addBrand(brand);
                }
            }
        }
    }

    public String getPreOrderNo() {
        return mPreOrderNo;
    }

    public void setPreOrderNo(String mPreOrderNo) {
        this.mPreOrderNo = mPreOrderNo;
    }

    public String getPositionCode() {
        return mPositionCode;
    }

    public void setPositionCode(String mPositionCode) {
        this.mPositionCode = mPositionCode;
    }

    public String getObtainType() {
        return mObtainType;
    }

    public void setObtainType(String mObtainType) {
        this.mObtainType = mObtainType;
    }

    public String getCollect() {
        return mCollect;
    }

    public void setCollect(String mCollect) {
        this.mCollect = mCollect;
    }

    public String getProxiedStoreCustomerId() {
        return mProxiedStoreCustomerId;
    }

    public void setProxiedStoreCustomerId(String proxiedStoreCustomerId) {
        this.mProxiedStoreCustomerId = proxiedStoreCustomerId;
    }

    public String getDriverCustomerId() {
        return mDriverCustomerId;
    }

    public void setDriverCustomerId(String driverCustomerId) {
        this.mDriverCustomerId = driverCustomerId;
    }

    public String getMakerId() {
        return mMakerId;
    }

    public void setMakerId(String marketId) {
        this.mMakerId = marketId;
    }
}
