/*
 * Holds one product entry read from a JSON object and lets it pass between Android components as a
 * Parcelable. instance(String) fills the fields key by key. For four nested arrays it passes each
 * element's JSON text to the instance method of ProdGift, ProdStockStatus, ProdGiftAys or
 * PromotionLable and builds a new list from the results. The Parcel constructor reads back exactly
 * the sequence that writeToParcel writes, so the two must change together. Getters return the
 * stored lists themselves, so a caller that modifies a returned list modifies this object.
 */
package zct.hsgd.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class ProdInfo implements Parcelable {
	private String mProdId; // 商品ID
	private String mProdName;
	private String mBrandCode; // 品牌
	private String mDesc;
	private String mImageUrl;
	private String mProductimage;
	private String mProdCode;
	private int mProdNum;
	private String mMinOrderQuantity; // 起订量
	private String mMaxOrderQuantity; // 限购量
	private String mMinOrderRatio; // 起订倍率
	private String mIsCheckOut;
	private float mPriceT;
	/**
	 * Starts at 0; setCheck and setIsCheck both write this field.
	 */
	private int mIsCheck = 0;
	private String mMarketPrice;
	private int mPoint;
	private String mMemberPrice;
	/**
	 * Starts at -1, and instance never sets it, so a parsed product keeps -1 until
	 * setPromotionPosition is called; the value does travel through the parcel.
	 */
	private int mPromotionPosition = -1; // 促销商品显示的促销窗口
	private int mIsPromotionShow = 0;
	/**
	 * Public, so it is read directly as well as through getOrderItemId; neither instance nor the
	 * parcel fills it.
	 */
	public String orderItemId;
	private String mPrice;
	private String mUsePromSysNo;
	/**
	 * Null until instance meets a non-empty promotions array or setProdGifts is called, so callers
	 * must allow for null.
	 */
	private ArrayList<ProdGift> mProdGifts; // 所属主品的实体
	/**
	 * Starts as an empty list and is replaced only when promProducts holds at least one element;
	 * an empty or absent array keeps the current list.
	 */
	private ArrayList<ProdGiftAys> mProdGiftsAys = new ArrayList<ProdGiftAys>(); // 所属主品的实体
	private String mDealId;
	private String mCarId;
	private int mQuantity;
	private boolean mCheckLocakState = false;
	private String mStockStatus;
	private String mStockRemark;
	private String mRealDealerId;
	private String mSonProd; // 配件商品类型标识
	private String mShowType; // 显示方式
	private String mAppShow;
	private String mDetailUrl; // 详情的跳转链接
	private String mSysNo;
	private String mPromotionActivityProdId;
	private int mStockQty;
	private String mProdCategory;
	private boolean mIsRecProd;
	/**
	 * Public; instance sets it from groupTitle with an empty-string default, and it is carried
	 * through the parcel.
	 */
	public String mGroupTitle;
	/**
	 * This field, allowSaleCount and specialFlag are public and are filled by instance with
	 * optString, so an absent key gives an empty string; none of the three is written to the
	 * parcel.
	 */
	public String isTimeLimitPromotion;
	public String allowSaleCount;
	private ArrayList<ProdStockStatus> stocksLT;
	public String specialFlag;
	private String dotProdSku;
	private String dotDesc;
	private String prodCountTip;

	/**
	 * Starts empty; instance replaces it only when promotionSplitFlagList is a non-empty array.
	 */
	private ArrayList<PromotionLable> promotionLables = new ArrayList<PromotionLable>();

	public ArrayList<PromotionLable> getPromotionLables() {
		return promotionLables;
	}

	public void setPromotionLables(ArrayList<PromotionLable> promotionLables) {
		this.promotionLables = promotionLables;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	/**
	 * @return the stocksLT
	 */
	public ArrayList<ProdStockStatus> getStocksLT() {
		// Null until instance sees a non-empty stocksLT array or the setter runs; the returned
		// list is the stored one, not a copy.
		return stocksLT;
	}

	/**
	 * @param stocksLT
	 *            the stocksLT to set
	 */
	public void setStocksLT(ArrayList<ProdStockStatus> stocksLT) {
		this.stocksLT = stocksLT;
	}

	public String getShowType() {
		return mShowType;
	}

	public void setShowType(String showType) {
		this.mShowType = showType;
	}

	public String getAppShow() {
		return mAppShow;
	}

	public void setAppShow(String appShow) {
		this.mAppShow = appShow;
	}

	public String getDetailUrl() {
		return mDetailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.mDetailUrl = detailUrl;
	}

	public String getSonProd() {
		return mSonProd;
	}

	public void setSonProd(String sonProd) {
		this.mSonProd = sonProd;
	}

	public String getRealDealerId() {
		return mRealDealerId;
	}

	public void setRealDealerId(String realDealerId) {
		this.mRealDealerId = realDealerId;
	}

	public String getProdId() {
		return mProdId;
	}

	/**
	 * Writes the same field as setmProdId.
	 */
	public void setProdId(String prod_id) {
		this.mProdId = prod_id;
	}

	public String getCarId() {
		return mCarId;
	}

	public void setCarId(String car_id) {
		this.mCarId = car_id;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		this.mPrice = price;
	}

	public String getProdName() {
		return mProdName;
	}

	public void setProdName(String prod_name) {
		this.mProdName = prod_name;
	}

	public String getBrandCode() {
		return mBrandCode;
	}

	public void setBrandCode(String brand_code) {
		this.mBrandCode = brand_code;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		this.mDesc = desc;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String image_url) {
		this.mImageUrl = image_url;
	}

	public String getProductimage() {
		return mProductimage;
	}

	public void setProductimage(String productimage) {
		this.mProductimage = productimage;
	}

	public String getProdCode() {
		return mProdCode;
	}

	public String getSysNo() {
		return mSysNo;
	}

	public void setSysNo(String sysNo) {
		this.mSysNo = sysNo;
	}

	public void setProdCode(String mProdCode) {
		this.mProdCode = mProdCode;
	}

	public int getProdNum() {
		return mProdNum;
	}

	public void setProdNum(int mProdNum) {
		this.mProdNum = mProdNum;
	}

	public String getMinOrderQuantity() {
		return mMinOrderQuantity;
	}

	public void setMinOrderQuantity(String mMinOrderQuantity) {
		this.mMinOrderQuantity = mMinOrderQuantity;
	}

	public String getMaxOrderQuantity() {
		return mMaxOrderQuantity;
	}

	public void setMaxOrderQuantity(String mMaxOrderQuantity) {
		this.mMaxOrderQuantity = mMaxOrderQuantity;
	}

	public String getMinOrderRatio() {
		return mMinOrderRatio;
	}

	public void setMinOrderRatio(String mMinOrderRatio) {
		this.mMinOrderRatio = mMinOrderRatio;
	}

	public String getDealId() {
		return mDealId;
	}

	public void setDealId(String deal_id) {
		this.mDealId = deal_id;
	}

	public String getIsCheckOut() {
		return mIsCheckOut;
	}

	public void setIsCheckOut(String mIsCheckOut) {
		this.mIsCheckOut = mIsCheckOut;
	}

	/**
	 * Returns the float parsed from tPrice in instance, or 0 until a value is parsed or set.
	 */
	public float gettPrice() {
		return mPriceT;
	}

	public void settPrice(float mPriceT) {
		this.mPriceT = mPriceT;
	}

	public int getIsCheck() {
		return mIsCheck;
	}

	public void setCheck(int check) {
		this.mIsCheck = check;
	}

	public String getMarketPrice() {
		return mMarketPrice;
	}

	public void setMarketPrice(String marketprice) {
		this.mMarketPrice = marketprice;
	}

	public String getUsePromSysNo() {
		return mUsePromSysNo;
	}

	public void setUsePromSysNo(String usePromSysNo) {
		this.mUsePromSysNo = usePromSysNo;
	}

	public int getPoint() {
		return mPoint;
	}

	public void setPoint(int point) {
		this.mPoint = point;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int quantity) {
		this.mQuantity = quantity;
	}

	public String getStockStatus() {
		return mStockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.mStockStatus = stockStatus;
	}

	public String getStockRemark() {
		return mStockRemark;
	}

	public void setStockRemark(String stockRemark) {
		this.mStockRemark = stockRemark;
	}

	public String getMemberPrice() {
		return mMemberPrice;
	}

	public void setMemberPrice(String mMemberPrice) {
		this.mMemberPrice = mMemberPrice;
	}

	/**
	 * Same effect as setCheck.
	 */
	public void setIsCheck(int mIsCheck) {
		this.mIsCheck = mIsCheck;
	}

	public ArrayList<ProdGift> getProdGifts() {
		return mProdGifts;
	}

	public void setProdGifts(ArrayList<ProdGift> mProdGifts) {
		this.mProdGifts = mProdGifts;
	}

	public ArrayList<ProdGiftAys> getProdGiftsAys() {
		return mProdGiftsAys;
	}

	public void setProdGiftsAys(ArrayList<ProdGiftAys> mProdGiftsAys) {
		this.mProdGiftsAys = mProdGiftsAys;
	}

	public boolean isCheckLocakState() {
		return mCheckLocakState;
	}

	public void setCheckLocakState(boolean mCheckLocakState) {
		this.mCheckLocakState = mCheckLocakState;
	}

	/**
	 * 获取促销券所在位置
	 * 
	 * @return mPromotionPosition 促销券展示位置
	 */

	public int getPromotionPosition() {
		return mPromotionPosition;
	}

	/**
	 * 设置促销券展示位置
	 * 
	 * @param mPromotionPosition
	 */

	public void setPromotionPosition(int mPromotionPosition) {
		this.mPromotionPosition = mPromotionPosition;
	}

	public int getIsPromotionShow() {
		return mIsPromotionShow;
	}

	public void setIsPromotionShow(int mIsPromotionShow) {
		this.mIsPromotionShow = mIsPromotionShow;
	}

	public boolean isRecProd() {
		return mIsRecProd;
	}

	public void setIsRecProd(boolean mIsRecProd) {
		this.mIsRecProd = mIsRecProd;
	}

	public String getPromotionActivityProdId() {
		return mPromotionActivityProdId;
	}

	public void setPromotionActivityProdId(String mPromotionActivityProdId) {
		this.mPromotionActivityProdId = mPromotionActivityProdId;
	}

	public int getStockQty() {
		return mStockQty;
	}

	public void setStockQty(int stockQty) {
		this.mStockQty = stockQty;
	}

	public String getProdCategory() { // 获取标签
		return mProdCategory;
	}

	/**
	 * Reads the same field as getProdId.
	 */
	public String getmProdId() {
		return mProdId;
	}

	public void setmProdId(String mProdId) {
		this.mProdId = mProdId;
	}

	public String getDotProdSku() {
		return dotProdSku;
	}

	public void setDotProdSku(String dotProdSku) {
		this.dotProdSku = dotProdSku;
	}

	public String getDotDesc() {
		return dotDesc;
	}

	public void setDotDesc(String dotDesc) {
		this.dotDesc = dotDesc;
	}

	public String getProdCountTip() {
		return prodCountTip;
	}

	public void setProdCountTip(String prodCountTip) {
		this.prodCountTip = prodCountTip;
	}

	/**
	 * Fills this object from JSON text, and fields whose key is absent keep their current values,
	 * so calling it on a used object merges old and new data. A JSONException, for example from
	 * unparsable text or a nested value of the wrong type, is logged and stops parsing at that
	 * point: fields set before it stay set, and later ones are left untouched. Integer.parseInt
	 * failures are NumberFormatException, not JSONException, so a non-numeric prodNum, quantity or
	 * point leaves this method as an exception.
	 */
	public void instance(String jsonstr) {

		try {
			JSONObject objs = new JSONObject(jsonstr);

			if (objs.has("prodId")) {
				mProdId = objs.getString("prodId");
			}
			if (objs.has("carId")) {
				mCarId = objs.getString("carId");
			}
			// Kept as raw text; the separately parsed float is mPriceT, which comes from the
			// tPrice key.
			if (objs.has("price")) {
				mPrice = objs.getString("price");
			}
			if (objs.has("prodName")) {
				mProdName = objs.getString("prodName");
			}
			if (objs.has("dealId")) {
				mDealId = objs.getString("dealId");
			}
			if (objs.has("brandCode")) {
				mBrandCode = objs.getString("brandCode");
			}
			if (objs.has("desc")) {
				mDesc = objs.getString("desc");
			}
			if (objs.has("imageUrl")) {
				mImageUrl = objs.getString("imageUrl");
			}
			if (objs.has("point")) {
				// Surrounding spaces are trimmed, so " 15 " gives 15; a blank value leaves mPoint
				// as it was.
				String point = objs.getString("point");
				if (!TextUtils.isEmpty(point.trim())) {
					mPoint = Integer.parseInt(point.trim());
				}
			}
			if (objs.has("productimage")) {
				mProductimage = objs.getString("productimage");
			}

			if (objs.has("prodCode")) {
				mProdCode = objs.getString("prodCode");
			}
			if (objs.has("prodNum")) {
				// Expects an integer string such as "3"; "3.0" or an empty value makes parseInt
				// throw.
				mProdNum = Integer.parseInt(objs.getString("prodNum"));
			}
			if (objs.has("minOrderQuantity")) {
				mMinOrderQuantity = objs.getString("minOrderQuantity");
			}
			if (objs.has("maxOrderQuantity")) {
				mMaxOrderQuantity = objs.getString("maxOrderQuantity");
			}
			if (objs.has("minOrderRatio")) {
				mMinOrderRatio = objs.getString("minOrderRatio");
			}
			if (objs.has("isCheckOut")) {
				mIsCheckOut = objs.getString("isCheckOut");
			}
			if (objs.has("tPrice")) {
				// A full-width yen sign is stripped before parsing, e.g. "￥12.50" becomes 12.5. An
				// empty value or a JSON null leaves mPriceT unchanged.
				String tPrice = objs.getString("tPrice");
				if (!TextUtils.isEmpty(tPrice) && tPrice.contains("￥")) {
					tPrice = tPrice.replaceAll("￥", "");
				}
				if (!TextUtils.isEmpty(tPrice) && !"null".equals(tPrice)) {
					mPriceT = Float.parseFloat(tPrice);
				}
			}
			if (objs.has("memberPrice")) {
				mMemberPrice = objs.getString("memberPrice");
			}
			// The key is lowercase marketprice, unlike the camel-case keys around it.
			if (objs.has("marketprice")) {
				mMarketPrice = objs.getString("marketprice");
			}
			// Same integer-string rule as prodNum.
			if (objs.has("quantity")) {
				mQuantity = Integer.parseInt(objs.getString("quantity"));
			}
			if (objs.has("stockStatus")) {
				mStockStatus = objs.getString("stockStatus");
			}
			// Skips empty strings and the text "null", which getString yields for a JSON null, so
			// getInt is reached only when a value is present.
			if (objs.has("stockQty")
					&& !TextUtils.isEmpty(objs.getString("stockQty"))
					&& !"null".equals(objs.getString("stockQty"))) {
				mStockQty = objs.getInt("stockQty");
			}
			if (objs.has("stockRemark")) {
				mStockRemark = objs.getString("stockRemark");
			}
			if (objs.has("realDealerId")) {
				mRealDealerId = objs.getString("realDealerId");
			}
			if (objs.has("sonProd")) {
				mSonProd = objs.getString("sonProd");
			}
			if (objs.has("dotProdSku")) {
				dotProdSku = objs.getString("dotProdSku");
			}
			if (objs.has("dotDesc")) {
				dotDesc = objs.getString("dotDesc");
			}
			if (objs.has("prodCountTip")) {
				prodCountTip = objs.getString("prodCountTip");
			}
			// Every element must be a JSON object; if one is not, getJSONObject jumps to the
			// catch, and mProdGifts keeps only the elements added before it.
			if (objs.has("promotions")) {
				JSONArray array = objs.getJSONArray("promotions");
				if (array != null && array.length() > 0) {
					mProdGifts = new ArrayList<ProdGift>();
					for (int i = 0; i < array.length(); i++) {
						ProdGift prodgift = new ProdGift();
						// Each element is turned back into text with toString because ProdGift's
						// instance method takes a String.
						prodgift.instance(array.getJSONObject(i).toString());
						mProdGifts.add(prodgift);
					}
				}
			}

			// Each element becomes a ProdStockStatus that reads platName and stockStatus from it.
			if (objs.has("stocksLT")) {
				JSONArray array = objs.getJSONArray("stocksLT");
				if (array != null && array.length() > 0) {
					stocksLT = new ArrayList<ProdStockStatus>();
					for (int i = 0; i < array.length(); i++) {
						ProdStockStatus mStocksLT = new ProdStockStatus();
						mStocksLT.instance(array.getJSONObject(i).toString());
						stocksLT.add(mStocksLT);
					}
				}
			}

			if (objs.has("promProducts")) {
				JSONArray array = objs.getJSONArray("promProducts");
				if (array != null && array.length() > 0) {
					mProdGiftsAys = new ArrayList<ProdGiftAys>();
					for (int i = 0; i < array.length(); i++) {
						ProdGiftAys prodgift = new ProdGiftAys();
						prodgift.instance(array.getJSONObject(i).toString());
						mProdGiftsAys.add(prodgift);
					}
				}
			}

			// These opt reads never throw for a missing key. promotionActivityProdId, specialFlag,
			// isTimeLimitPromotion and allowSaleCount fall back to an empty string, while showType
			// and appShow default to "0". Unlike the has-guarded keys above, these fields are
			// overwritten on every call, even when the key is absent.
			mPromotionActivityProdId = objs
					.optString("promotionActivityProdId");
			mShowType = objs.optString("showType", "0");
			mAppShow = objs.optString("appShow", "0");
			mDetailUrl = objs.optString("detailUrl", "");
			mSysNo = objs.optString("sysNo", "");
			mProdCategory = objs.optString("prodCategory", "");
			mGroupTitle = objs.optString("groupTitle", "");

			specialFlag = objs.optString("specialFlag");
			isTimeLimitPromotion = objs.optString("isTimeLimitPromotion");
			allowSaleCount = objs.optString("allowSaleCount");
			// The labels come from the promotionSplitFlagList key, which is named differently from
			// the promotionLables field.
			if (objs.has("promotionSplitFlagList")) {
				JSONArray promotionSplitFlagListArray = objs
						.getJSONArray("promotionSplitFlagList");
				if (promotionSplitFlagListArray != null
						&& promotionSplitFlagListArray.length() > 0) {
					promotionLables = new ArrayList<PromotionLable>();
					for (int i = 0; i < promotionSplitFlagListArray.length(); i++) {
						PromotionLable promotionLable = new PromotionLable();
						promotionLable.instance(promotionSplitFlagListArray
								.getJSONObject(i).toString());
						promotionLables.add(promotionLable);
					}
				}
			}
		} catch (JSONException e) {
			// The exception is only logged, so the caller gets no signal that parsing stopped
			// early.
			WinLog.e(e);
		}

	}

	/**
	 * Leaves every field at its declared starting value; call instance or the setters to populate
	 * it.
	 */
	public ProdInfo() {

	}

	/**
	 * Rebuilds an object written by writeToParcel, reading values in exactly the order they were
	 * written; one field out of step shifts every later read onto the wrong value.
	 */
	public ProdInfo(Parcel source) {
		mProdId = source.readString();
		mProdName = source.readString();
		mDesc = source.readString();
		mImageUrl = source.readString();
		mProdCode = source.readString();
		mProdNum = source.readInt();
		mMinOrderQuantity = source.readString();
		mMaxOrderQuantity = source.readString();
		mMinOrderRatio = source.readString();
		mIsCheckOut = source.readString();
		mPriceT = source.readFloat();
		mIsCheck = source.readInt();
		mPoint = source.readInt();
		mMemberPrice = source.readString();
		mPromotionPosition = source.readInt();
		mIsPromotionShow = source.readInt();
		mPrice = source.readString();
		mUsePromSysNo = source.readString();
		mDealId = source.readString();
		mBrandCode = source.readString();
		mCarId = source.readString();
		mQuantity = source.readInt();
		mStockStatus = source.readString();
		mStockRemark = source.readString();
		mProdGifts = new ArrayList<ProdGift>();
		// readList appends into this new list and uses this class's loader to recreate the
		// entries; a list written as null comes back as an empty list, not null.
		source.readList(mProdGifts, getClass().getClassLoader());

		mRealDealerId = source.readString();
		mSonProd = source.readString();
		mShowType = source.readString();
		mAppShow = source.readString();
		mDetailUrl = source.readString();
		mSysNo = source.readString();
		mPromotionActivityProdId = source.readString();
		mStockQty = source.readInt();
		mProdCategory = source.readString();
		mGroupTitle = source.readString();
		dotProdSku = source.readString();
		dotDesc = source.readString();
		prodCountTip = source.readString();
	}

	/**
	 * Android uses this to create instances from a Parcel; newArray only allocates the array.
	 */
	public static final Creator<ProdInfo> CREATOR = new Creator<ProdInfo>() {
		@Override
		public ProdInfo createFromParcel(Parcel source) {
			return new ProdInfo(source);
		}

		@Override
		public ProdInfo[] newArray(int size) {
			return new ProdInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Nothing special, such as a file descriptor, is written, so no content flags are
		// reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the fields written here survive a trip through a Parcel. Others, such as
		// mMarketPrice, mProductimage, stocksLT, mProdGiftsAys, promotionLables, orderItemId,
		// mCheckLocakState and mIsRecProd, come back at their declared starting values.
		dest.writeString(mProdId);
		dest.writeString(mProdName);
		dest.writeString(mDesc);
		dest.writeString(mImageUrl);
		dest.writeString(mProdCode);
		dest.writeInt(mProdNum);
		dest.writeString(mMinOrderQuantity);
		dest.writeString(mMaxOrderQuantity);
		dest.writeString(mMinOrderRatio);
		dest.writeString(mIsCheckOut);
		dest.writeFloat(mPriceT);
		dest.writeInt(mIsCheck);
		dest.writeInt(mPoint);
		dest.writeString(mMemberPrice);
		dest.writeInt(mPromotionPosition);
		dest.writeInt(mIsPromotionShow);
		dest.writeString(mPrice);
		dest.writeString(mUsePromSysNo);
		dest.writeString(mDealId);
		dest.writeString(mBrandCode);
		dest.writeString(mCarId);
		dest.writeInt(mQuantity);
		dest.writeString(mStockStatus);
		dest.writeString(mStockRemark);
		// Written as a list so that the constructor's readList restores it at the same position in
		// the stream.
		dest.writeList(mProdGifts);

		dest.writeString(mRealDealerId);
		dest.writeString(mSonProd);

		dest.writeString(mShowType);
		dest.writeString(mAppShow);
		dest.writeString(mDetailUrl);
		dest.writeString(mSysNo);
		dest.writeString(mPromotionActivityProdId);
		dest.writeInt(mStockQty);
		dest.writeString(mProdCategory);
		dest.writeString(mGroupTitle);
		dest.writeString(dotProdSku);
		dest.writeString(dotDesc);
		dest.writeString(prodCountTip);

	}

}
