/*
 * Holds the search and filter parameters for a product-list request. Most fields are plain strings
 * set and read through getters and setters. The brand and attribute filters are HashSets: they
 * stay null until the first add or set, they collapse duplicates, and they keep no order.
 * setValues copies the browsing subset (category, keyword, price range, sort, type, attributes,
 * brands) from another request into this one. removeAllFilterCondition drops both sets and resets
 * the price range.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class M701Request {
	public static final String OBTAIN_TYPE_HPH = "16";// 汇配货
	private String mUserid;
	/** 经销商ID */
	private String mDealerId;
	/** 类目 */
	private String mCateCode;
	/** 汇配货类型*/
	private String mReqType;

	private String mByBandOrCat;

	private String mBrandName;

	private String mBrandCode;

	private String mProdLevel;

	private String mProdKindId;

	private String mProdKindLevel;

	private String mSortType;
	private String footPureFlag;
	private String searchKey;

	/** 正常商品的筛选条件 */
	private String mFilters;
	/** 活动任务编号 */
	private String mTaskId;
	/** 页面类型 */
	private String mShelfType;
	/** 替换商品参数 */
	private String mReProductType;
	/**
	 * 商品名称
	 */
	private String mProName;

	// 品牌
	private Set<String> mBrands;
	// 属性
	private Set<String> mAttris;

	private String mCatName;

	private String mSubBrand;

	/**
	 * Both bounds start at 0.0, and removeAllFilterCondition puts them back to 0. The setters
	 * store any value as given, so keeping min at or below max is up to the caller.
	 */
	private double mMinPrice, mMaxPrice;

	private String mPreOrderNo;

	private String mPositionCode;

	private String mObtainType;

	private String mCollect;

	private String mProxiedStoreCustomerId;

	private String mDriverCustomerId;

	private String mMakerId;
	private String isAnyStock;
	private String isPromotion;
	private String isRecommend;
	private String isNewProduct;
	private boolean dot;

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public boolean isDot() {
		return dot;
	}

	public void setDot(boolean dot) {
		this.dot = dot;
	}

	/**
	 * Stored by reference. Neither removeAllFilterCondition nor setValues touches it.
	 */
	private Map<String, String> mBrandFilterMap;

	public void setBrandFilterMap(Map<String, String> brandFilterMap) {
		this.mBrandFilterMap = brandFilterMap;
	}

	public Map<String, String> getBrandFilterMap() {
		return this.mBrandFilterMap;
	}

	private String mKeyword;

	public String getUserid() {
		return mUserid;
	}

	public void setUserid(String userid) {
		mUserid = userid;
	}

	public String getDealerId() {
		return mDealerId;
	}

	public void setDealerId(String dealerId) {
		mDealerId = dealerId;
	}

	public String getCateCode() {
		return mCateCode;
	}

	public void setCateCode(String cateCode) {
		mCateCode = cateCode;
	}

	public String getReqType() {
		return mReqType;
	}

	/** 汇配货 */
	public void setReqType(String reqType) {
		mReqType = reqType;
	}

	public String getByBandOrCat() {
		return mByBandOrCat;
	}

	public void setByBandOrCat(String byBandOrCat) {
		mByBandOrCat = byBandOrCat;
	}

	public String getBrandName() {
		return mBrandName;
	}

	public void setBrandName(String brandName) {
		mBrandName = brandName;
	}

	public String getBrandCode() {
		return mBrandCode;
	}

	public void setBrandCode(String brandCode) {
		mBrandCode = brandCode;
	}

	public String getProdLevel() {
		return mProdLevel;
	}

	public void setProdLevel(String prodLevel) {
		mProdLevel = prodLevel;
	}

	public String getProdKindId() {
		return mProdKindId;
	}

	public void setProdKindId(String prodKindId) {
		mProdKindId = prodKindId;
	}

	public String getProdKindLevel() {
		return mProdKindLevel;
	}

	public void setProdKindLevel(String prodKindLevel) {
		mProdKindLevel = prodKindLevel;
	}

	public String getSortType() {
		return mSortType;
	}

	public void setSortType(String sortType) {
		mSortType = sortType;
	}

	public String getFootPureFlag() {
		return footPureFlag;
	}

	public void setFootPureFlag(String flag) {
		footPureFlag = flag;
	}

	public String getFilters() {
		return mFilters;
	}

	public void setFilters(String filters) {
		mFilters = filters;
	}

	public String getTaskId() {
		return mTaskId;
	}

	public void setTaskId(String taskId) {
		mTaskId = taskId;
	}

	public String getShelfType() {
		return mShelfType;
	}

	public void setShelfType(String shelfType) {
		mShelfType = shelfType;
	}

	public String getReProductType() {
		return mReProductType;
	}

	public void setReProductType(String reProductType) {
		mReProductType = reProductType;
	}

	public String getProName() {
		return mProName;
	}

	public void setProName(String proName) {
		mProName = proName;
	}

	/**
	 * Empties the existing set but keeps the instance, unlike removeAllFilterCondition, which sets
	 * it to null. Does nothing when no brand set has been created yet.
	 */
	public void clearBrands() {
		if (mBrands != null)
			mBrands.clear();
	}

	/**
	 * Returns the live set, so a caller's changes alter this request. It is null until setBrands
	 * gets a non-null list or addBrand gets a non-empty value.
	 */
	public Set<String> getBrands() {
		return mBrands;
	}

	/**
	 * A null list leaves the current set untouched. Otherwise the contents are replaced, not
	 * merged. Unlike addBrand, entries are not screened, so ["a","a",""] yields {"a",""}.
	 */
	public void setBrands(List<String> brands) {
		if (brands != null) {
			if (mBrands == null)
				mBrands = new HashSet<String>();
			else
				mBrands.clear();
			mBrands.addAll(brands);
		}
	}

	/**
	 * Null and "" are ignored via TextUtils.isEmpty, and adding an existing brand changes nothing
	 * because the set absorbs it.
	 */
	public void addBrand(String brand) {
		if (!TextUtils.isEmpty(brand)) {
			if (mBrands == null)
				mBrands = new HashSet<String>();
			mBrands.add(brand);
		}
	}

	/**
	 * Tolerates a set that was never created, and ignores empty input.
	 */
	public void removeBrand(String brand) {
		if (!TextUtils.isEmpty(brand) && mBrands != null) {
			mBrands.remove(brand);
		}
	}

	/**
	 * Afterwards getBrands and getAttris return null rather than empty sets. Keyword, category,
	 * sort and the brand filter map are kept.
	 */
	public void removeAllFilterCondition() {
		mBrands = null;
		mAttris = null;
		mMinPrice = mMaxPrice = 0;
	}

	public void clearAttris() {
		if (mAttris != null)
			mAttris.clear();
	}

	public Set<String> getAttris() {
		return mAttris;
	}

	/**
	 * Same rules as setBrands: a null list is ignored, otherwise contents are replaced, and
	 * entries are not checked for emptiness.
	 */
	public void setAttris(List<String> attris) {
		if (attris != null) {
			if (mAttris == null)
				mAttris = new HashSet<String>();
			else
				mAttris.clear();
			mAttris.addAll(attris);
		}
	}

	/**
	 * Creates the set on first use. Empty or null values are skipped.
	 */
	public void addAttri(String attri) {
		if (!TextUtils.isEmpty(attri)) {
			if (mAttris == null)
				mAttris = new HashSet<String>();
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
		mCatName = catName;
	}

	public String getSubBrand() {
		return mSubBrand;
	}

	public void setSubBrand(String subBrand) {
		mSubBrand = subBrand;
	}

	public double getMinPrice() {
		return mMinPrice;
	}

	public void setMinPrice(double minPrice) {
		mMinPrice = minPrice;
	}

	public double getMaxPrice() {
		return mMaxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		mMaxPrice = maxPrice;
	}

	public String getKeyword() {
		return mKeyword;
	}

	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	private int mSort;

	public int getSort() {
		return mSort;
	}

	public void setSort(int sort) {
		mSort = sort;
	}

	private int mType;

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	/**
	 * A null source is a no-op. Dealer, user, task, shelf and brand-filter-map fields are not
	 * copied. Attributes and brands go through addAttri and addBrand, so empty strings in the
	 * source sets are dropped on the way.
	 */
	public void setValues(M701Request req) {
		if (req != null) {
			setCateCode(req.getCateCode());
			setKeyword(req.getKeyword());
			setMaxPrice(req.getMaxPrice());
			setMinPrice(req.getMinPrice());
			setSort(req.getSort());
			setType(req.getType());
			// Clearing first keeps this request's own set instance. If this request had {"x"} and
			// the source has null attributes, the result is an empty set, not null. If neither had
			// a set, it stays null.
			clearAttris();
			if (req.getAttris() != null)
				for (String attri : req.getAttris())
					addAttri(attri);
			// Same clear-then-add sequence as for attributes, applied to brands.
			clearBrands();
			if (req.getBrands() != null)
				for (String brand : req.getBrands())
					addBrand(brand);
		}
	}

	public String getPreOrderNo() {
		return mPreOrderNo;
	}

	public void setPreOrderNo(String preOrderNo) {
		this.mPreOrderNo = preOrderNo;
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

	public void setProxiedStoreCustomerId(String mProxiedStoreCustomerId) {
		this.mProxiedStoreCustomerId = mProxiedStoreCustomerId;
	}

	public String getDriverCustomerId() {
		return mDriverCustomerId;
	}

	public void setDriverCustomerId(String mDriverCustomerId) {
		this.mDriverCustomerId = mDriverCustomerId;
	}

	public String getMakerId() {
		return mMakerId;
	}

	public void setMakerId(String mMakerId) {
		this.mMakerId = mMakerId;
	}

	/**
	 * Reads and writes the same mUserid field as getUserid and setUserid, so both pairs are
	 * interchangeable.
	 */
	public String getmUserid() {
		return mUserid;
	}

	public void setmUserid(String mUserid) {
		this.mUserid = mUserid;
	}

	public String getIsAnyStock() {
		return isAnyStock;
	}

	public void setIsAnyStock(String isAnyStock) {
		this.isAnyStock = isAnyStock;
	}

	public String getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getIsNewProduct() {
		return isNewProduct;
	}

	public void setIsNewProduct(String isNewProduct) {
		this.isNewProduct = isNewProduct;
	}
}
