/*
 * Gson-mapped record that pairs dealer, brand, sub-brand and dictionary-item names with a barcode,
 * a flag and a list of SKU items. That list is parsed from crmCommoditySkuList into
 * SelfSaleProductItem objects. Three id fields carry no Gson annotations, unlike the rest, and are
 * set through their setters.
 */
package zct.hsgd.component.protocol.selfsale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelfSaleFactory{
	private String mDealerId;
	@Expose
	@SerializedName("brandName")
	private String mBrandName;
	@Expose
	@SerializedName("dealerName")
	private String mDealerName;
	@Expose
	@SerializedName("dictItemId")
	private String mDictItemId;
	@Expose
	@SerializedName("dictItemName")
	private String mDictItemName;
	/**
	 * A primitive int, so it reads 0 when the flag key is absent from the JSON.
	 */
	@Expose
	@SerializedName("flag")
	private int mFlag;
	@Expose
	@SerializedName("parentDictItemId")
	private String mParentDictItemId;
	@Expose
	@SerializedName("parentDictItemName")
	private String mParentDictItemName;
	@Expose
	@SerializedName("prodBarcode")
	private String mProdBarcode;
	/**
	 * Null when crmCommoditySkuList is absent from the JSON, so check it before iterating.
	 */
	@Expose
	@SerializedName("crmCommoditySkuList")
	private List<SelfSaleProductItem> mProdList;
	private String mBrandId;
	private String mSubBrandId;
	@Expose
	@SerializedName("subBrandName")
	private String mSubBrandName;


	public String getDealerId() {
		return mDealerId;
	}

	public void setDealerId(String mDealerId) {
		this.mDealerId = mDealerId;
	}

	public String getBrandId() {
		return mBrandId;
	}

	public void setBrandId(String mBrandId) {
		this.mBrandId = mBrandId;
	}

	public String getSubBrandId() {
		return mSubBrandId;
	}

	public void setSubBrandId(String mSubBrandId) {
		this.mSubBrandId = mSubBrandId;
	}

	public String getSubBrandName() {
		return mSubBrandName;
	}

	public void setSubBrandName(String mSubBrandName) {
		this.mSubBrandName = mSubBrandName;
	}

	public String getBrandName() {
		return mBrandName;
	}

	public void setBrandName(String mBrandName) {
		this.mBrandName = mBrandName;
	}

	public List<SelfSaleProductItem> getProdList() {
		return mProdList;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show up here.
	 */
	public void setProdList(List<SelfSaleProductItem> mProdList) {
		this.mProdList = mProdList;
	}


	public String getDealerName() {
		return mDealerName;
	}

	public void setDealerName(String mDealerName) {
		this.mDealerName = mDealerName;
	}

	public String getDictItemId() {
		return mDictItemId;
	}

	public void setDictItemId(String mDictItemId) {
		this.mDictItemId = mDictItemId;
	}

	public String getDictItemName() {
		return mDictItemName;
	}

	public void setDictItemName(String mDictItemName) {
		this.mDictItemName = mDictItemName;
	}

	/**
	 * Returns the raw flag value; this class gives no meaning to any particular number.
	 */
	public int getFlag() {
		return mFlag;
	}

	public void setFlag(int mFlag) {
		this.mFlag = mFlag;
	}

	public String getParentDictItemId() {
		return mParentDictItemId;
	}

	public void setParentDictItemId(String mParentDictItemId) {
		this.mParentDictItemId = mParentDictItemId;
	}

	public String getParentDictItemName() {
		return mParentDictItemName;
	}

	public void setParentDictItemName(String mParentDictItemName) {
		this.mParentDictItemName = mParentDictItemName;
	}

	public String getProdBarcode() {
		return mProdBarcode;
	}

	public void setProdBarcode(String mProdBarcode) {
		this.mProdBarcode = mProdBarcode;
	}
}
