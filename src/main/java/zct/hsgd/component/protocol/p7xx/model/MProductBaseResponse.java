/*
 * Turns one product-list JSON object into lists of products, sub-brands, categories and promotion
 * products, along with totals, a discount rate and display flags. The JSON constructor does all
 * the parsing. The no-argument constructor leaves every field null or zero so that setters can
 * fill it. A single catch of Exception wraps all the steps, so the first failure of any kind is
 * logged and every field after it keeps its default.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.PromotionProduct;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 商品列表类接口返回数据：商品、子品牌、品类及促销信息
 */
public class MProductBaseResponse extends M7xxBaseResponse {

	private int mPageNo;
	private List<ProductItem> mProducts;
	private List<SubBrand> mSubBrands;
	private List<ProdCat> mProdCats;
	private int mTotalrecords;
	private String mDealerId;
	private List<PromotionProduct> mPromotionProdList;// 促销商品列表
	/**
	 * Unlike the other fields, this one is public. optString makes it "" rather than null when
	 * "headTitle" is missing.
	 */
	public String mHeadTitle;
	private String promotionDefaultCheck;// 促销商品默认勾选状态
	private String newProductHide;// 新品隐藏标志

	/**
	 * Stays null unless "pricePercent" holds text that parses as a float.
	 */
	private Float mPricePercent;// 折扣率
	private String mPromotionProdTotal;
	private String mRebateMoney;// 返利
	
	public MProductBaseResponse() {
	}

	public MProductBaseResponse(JSONObject jsonObject) {
		try {
			// opt returns the raw value. A missing key gives null, and the cast lets that through.
			// A value that is not a string throws ClassCastException, which the outer catch logs,
			// and that skips every later field.
			mDealerId = (String)jsonObject.opt("dealerId");
			mHeadTitle = jsonObject.optString("headTitle");

			// "totalrecords" wins only when it is above zero; otherwise "total" is used. For
			// example, {"totalrecords":0,"total":37} gives 37, and with both keys missing the
			// result is 0.
			int recordNo = jsonObject.optInt("totalrecords");
			if (recordNo > 0) {
				mTotalrecords = recordNo;
			} else {
				mTotalrecords = jsonObject.optInt("total");
			}

			// 商品
			JSONArray jsonArray = getJSONArray(jsonObject, "productList");
			// The list is created only for a non-empty array, so a missing or empty "productList"
			// leaves mProducts null rather than empty. Products are added without any filter.
			if (jsonArray != null && jsonArray.length() > 0) {
				mProducts = new ArrayList<ProductItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					ProductItem productItem = new ProductItem(jsonObj);

					mProducts.add(productItem);
				}
			}

			// 子品牌
			JSONArray array = getJSONArray(jsonObject, "subBrandList");
			if (array != null && array.length() > 0) {
				mSubBrands = new ArrayList<SubBrand>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					SubBrand subBrand = new SubBrand(jsonObj);
					// Sub-brands whose number is null or "" are dropped.
					if (!TextUtils.isEmpty(subBrand.getNumber())) {
						mSubBrands.add(subBrand);
					}
				}
			}

			// 品类
			JSONArray prodCatArray = getJSONArray(jsonObject, "prodCatList");
			if (prodCatArray != null && prodCatArray.length() > 0) {
				mProdCats = new ArrayList<ProdCat>();
				for (int i = 0; i < prodCatArray.length(); i++) {
					JSONObject jsonObj = prodCatArray.getJSONObject(i);
					ProdCat prodCat = new ProdCat(jsonObj);
					// Categories are dropped when their number is null, "" or exactly "0".
					if (!TextUtils.isEmpty(prodCat.getNumber()) && !"0".equals(prodCat.getNumber())) {
						mProdCats.add(prodCat);
					}
				}
			}

			// optString returns "" for a missing key, which keeps mPricePercent null. Text such as
			// "0.85" becomes 0.85f. Non-numeric text throws NumberFormatException, and that
			// abandons the remaining fields.
			if (!TextUtils.isEmpty(jsonObject.optString("pricePercent"))) {
				mPricePercent = Float.parseFloat(jsonObject
						.optString("pricePercent"));// 后台是字符串，需要转float
			}
			if(jsonObject.has("promotionProductTotal")){
				mPromotionProdTotal = jsonObject.getString("promotionProductTotal");
			}
			if(jsonObject.has("rebateMoney")){
				mRebateMoney = jsonObject.getString("rebateMoney");
			}
			// The value is parsed again from its string form, and each element is handed to
			// PromotionProduct as a string. Unlike productList, the list is created even when the
			// array is empty.
			if(jsonObject.has("promotionProductList")){
				mPromotionProdList = new ArrayList<PromotionProduct>();
				JSONArray promotionArray = new JSONArray(jsonObject.getString("promotionProductList"));
				for(int i = 0 ; i< promotionArray.length() ; i++){
					String promotionStr = promotionArray.getString(i);
					PromotionProduct promotionProd = new PromotionProduct(promotionStr);
					mPromotionProdList.add(promotionProd);
				}
			}
			// The has checks keep these flags null when their keys are missing, because optString
			// alone would store "".
			if (jsonObject.has("newProductHide")){
				newProductHide = jsonObject.optString("newProductHide");
			}
			if (jsonObject.has("promotionDefaultCheck")){
				promotionDefaultCheck = jsonObject.optString("promotionDefaultCheck");
			}
		} catch (Exception e) {

			WinLog.e(e);
		}

	}

	/**
	 * mPageNo is never read from JSON; only setPageNo assigns it.
	 */
	public int getPageNo() {

		return mPageNo;
	}

	public void setPageNo(int pageNo) {

		this.mPageNo = pageNo;
	}

	public List<ProductItem> getProducts() {

		return mProducts;
	}

	public void setProducts(List<ProductItem> products) {

		this.mProducts = products;
	}

	public List<SubBrand> getSubBrands() {

		return mSubBrands;
	}

	public void setSubBrands(List<SubBrand> subBrands) {

		this.mSubBrands = subBrands;
	}

	public List<ProdCat> getProdCats() {

		return mProdCats;
	}

	public void setProdCats(List<ProdCat> prodCats) {

		this.mProdCats = prodCats;
	}

	public String getDealerId() {

		return mDealerId;
	}

	public int getTotalRecords() {

		return mTotalrecords;
	}

	public Float getPricePercent() {
		return mPricePercent;
	}

	public void setPricePercent(Float pricePercent) {
		this.mPricePercent = pricePercent;
	}

	public String getPromotionProdTotal() {
		return mPromotionProdTotal;
	}

	public void setPromotionProdTotal(String promotionProdTotal) {
		this.mPromotionProdTotal = promotionProdTotal;
	}

	public String getRebateMoney() {
		return mRebateMoney;
	}

	public void setRebateMoney(String rebateMoney) {
		this.mRebateMoney = rebateMoney;
	}

	public List<PromotionProduct> getPromotionProdList() {
		return mPromotionProdList;
	}

	public void setPromotionProdList(List<PromotionProduct> promotionProdList) {
		this.mPromotionProdList = promotionProdList;
	}

	public String getNewProductHide() {
		return newProductHide;
	}

	public void setNewProductHide(String newProductHide) {
		this.newProductHide = newProductHide;
	}

	public String getPromotionDefaultCheck()
	{
		return promotionDefaultCheck;
	}

	public void setPromotionDefaultCheck(String default_check)
	{
		this.promotionDefaultCheck=default_check;
	}
}
