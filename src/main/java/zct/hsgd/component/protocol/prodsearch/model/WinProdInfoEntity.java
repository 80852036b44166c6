/*
 * Product record from the search reply, mapped by Gson from product, brand, price, dealer,
 * order-limit, stock and promotion keys. Most String getters turn a null field into an empty
 * string, so callers can use them without null checks. The later specialFlag, tagMsg, time-limit
 * promotion and stocksLT accessors return the raw field, which may be null. Prices and order
 * limits are held as strings, while counts and type codes are ints that default to 0 when their
 * keys are absent.
 */
package zct.hsgd.component.protocol.prodsearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import zct.hsgd.component.protocol.datamodle.ProdStockStatus;

public class WinProdInfoEntity {

    /**
     * Brand id, code and name come as separate keys; each getter turns a missing one into "".
     */
    @Expose
    @SerializedName("brandId")
    private String mBrandId;

    @Expose
    @SerializedName("brandCode")
    private String mBrandCode;

    @Expose
    @SerializedName("brandName")
    private String mBrandName;

    /**
     * Product id, code and name; getProdName returns "" for a record without a name, so callers
     * get empty text rather than null.
     */
    @Expose
    @SerializedName("prodId")
    private String mProdId;

    @Expose
    @SerializedName("prodCode")
    private String mProdCode;

    @Expose
    @SerializedName("prodName")
    private String mProdName;

    /**
     * Market and member prices are strings, so any comparison or arithmetic needs parsing, and an
     * absent price reads as "" through its getter, which does no parsing.
     */
    @Expose
    @SerializedName("marketPrice")
    private String mMarketPrice;

    @Expose
    @SerializedName("prodSku")
    private String mProdSku;

    @Expose
    @SerializedName("memberPrice")
    private String mMemberPrice;

    /**
     * Image URL kept as sent by the server; no format check is made here.
     */
    @Expose
    @SerializedName("prodSmallImgUrl")
    private String mProdSmallImgUrl;

    @Expose
    @SerializedName("prodPromotion")
    private String mProdPromotion;

    @Expose
    @SerializedName("prodUnit")
    private String mProdUnit;

    /**
     * Dealer id and dealer name arrive as separate keys; each getter turns null into "".
     */
    @Expose
    @SerializedName("dealerId")
    private String mDealerId;

    /**
     * A primitive int, so an absent priceType key and an explicit 0 look the same.
     */
    @Expose
    @SerializedName("priceType")
    private int mPriceType;

    /**
     * Order limits are strings, and the getters return "" for a missing value, so callers must
     * handle empty text before converting to a number.
     */
    @Expose
    @SerializedName("minOrderQuantity")
    private String mMinOrderQuantity;

    @Expose
    @SerializedName("minOrderRatio")
    private String mMinOrderRatio;

    @Expose
    @SerializedName("maxOrderQuantity")
    private String mMaxOrderQuantity;

    @Expose
    @SerializedName("detailUrl")
    private String mDetailUrl;

    /**
     * isHph, appShow and showType are int codes passed through unchanged; this class does not
     * check their values.
     */
    @Expose
    @SerializedName("isHph")
    private int mIsHph;

    @Expose
    @SerializedName("dealerName")
    private String mDealerName;
    @Expose
    @SerializedName("appShow")
    private int mAppShow;
    @Expose
    @SerializedName("showType")
    private int mShowType;

    /**
     * The key combinationSku maps to the field spelled mCombintationSku, exposed as
     * isCombintationSku; an absent key means false.
     */
    @Expose
    @SerializedName("combinationSku")
    private boolean mCombintationSku;

    /**
     * prodNum and prodCartNum are separate ints from the server; nothing here keeps them in step
     * with each other or with stockQty.
     */
    @Expose
    @SerializedName("prodNum")
    private int mProdNum;

    @Expose
    @SerializedName("prodCartNum")
    private int mProdCartNum;

    @Expose
    @SerializedName("stockQty")
    private int mStockQty;

    /**
     * Stock status is text while stockQty is an int; this class does not reconcile the two.
     */
    @Expose
    @SerializedName("stockStatus")
    private String mStockStatus;

    @Expose
    @SerializedName("wishFlag")
    private String mWishFlag;

    /**
     * These four String fields and stocksLT use names without the m prefix, and their getters
     * return null instead of "".
     */
    @Expose
    @SerializedName("specialFlag")
    private String specialFlag;

    @Expose
    @SerializedName("tagMsg")
    private String tagMsg;

    @Expose
    @SerializedName("isTimeLimitPromotion")
    private String isTimeLimitPromotion;

    @Expose
    @SerializedName("timeLimitPromotionFlag")
    private String timeLimitPromotionFlag;

    /**
     * Declared as an ArrayList, so Gson builds an ArrayList of ProdStockStatus from the stocksLT
     * array; the field is null when the key is absent.
     */
    @Expose
    @SerializedName("stocksLT")
    private ArrayList<ProdStockStatus> stocksLT;

    /**
     * Null-to-empty pattern: a record without wishFlag returns "" here, while toString below
     * prints the raw field.
     */
    public String getWishFlag() {
        return mWishFlag == null ? "" : mWishFlag;
    }

    public void setWishFlag(String wishFlag) {
        this.mWishFlag = wishFlag;
    }

    public String getBrandId() {
        return mBrandId == null ? "" : mBrandId;
    }

    public void setBrandId(String mBrandId) {
        this.mBrandId = mBrandId;
    }

    public String getStockStatus() {
        return mStockStatus == null ? "" : mStockStatus;
    }

    public void setStockStatus(String mStockStatus) {
        this.mStockStatus = mStockStatus;
    }

    public String getBrandCode() {
        return mBrandCode == null ? "" : mBrandCode;
    }

    public void setBrandCode(String mBrandCode) {
        this.mBrandCode = mBrandCode;
    }

    public String getBrandName() {
        return mBrandName == null ? "" : mBrandName;
    }

    public void setBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getProdId() {
        return mProdId == null ? "" : mProdId;
    }

    public void setProdId(String mProdId) {
        this.mProdId = mProdId;
    }

    public String getProdCode() {
        return mProdCode == null ? "" : mProdCode;
    }

    public void setProdCode(String mProdCode) {
        this.mProdCode = mProdCode;
    }

    public String getProdName() {
        return mProdName == null ? "" : mProdName;
    }

    public void setProdName(String mProdName) {
        this.mProdName = mProdName;
    }

    public String getMarketPrice() {
        return mMarketPrice == null ? "" : mMarketPrice;
    }

    public void setMarketPrice(String mMarketPrice) {
        this.mMarketPrice = mMarketPrice;
    }

    public String getProdSku() {
        return mProdSku == null ? "" : mProdSku;
    }

    public void setProdSku(String mProdSku) {
        this.mProdSku = mProdSku;
    }

    public String getMemberPrice() {
        return mMemberPrice == null ? "" : mMemberPrice;
    }

    public void setMemberPrice(String mMemberPrice) {
        this.mMemberPrice = mMemberPrice;
    }

    public String getProdSmallImgUrl() {
        return mProdSmallImgUrl == null ? "" : mProdSmallImgUrl;
    }

    public void setProdSmallImgUrl(String mProdSmallImgUrl) {
        this.mProdSmallImgUrl = mProdSmallImgUrl;
    }

    public String getProdPromotion() {
        return mProdPromotion == null ? "" : mProdPromotion;
    }

    public void setProdPromotion(String mProdPromotion) {
        this.mProdPromotion = mProdPromotion;
    }

    public String getProdUnit() {
        return mProdUnit == null ? "" : mProdUnit;
    }

    public void setProdUnit(String mProdUnit) {
        this.mProdUnit = mProdUnit;
    }

    public String getDealerId() {
        return mDealerId == null ? "" : mDealerId;
    }

    public void setDealerId(String mDealerId) {
        this.mDealerId = mDealerId;
    }

    public int getPriceType() {
        return mPriceType;
    }

    public void setPriceType(int mPriceType) {
        this.mPriceType = mPriceType;
    }

    public String getMinOrderQuantity() {
        return mMinOrderQuantity == null ? "" : mMinOrderQuantity;
    }

    public void setMinOrderQuantity(String mMinOrderQuantity) {
        this.mMinOrderQuantity = mMinOrderQuantity;
    }

    public String getMinOrderRatio() {
        return mMinOrderRatio == null ? "" : mMinOrderRatio;
    }

    public void setMinOrderRatio(String mMinOrderRatio) {
        this.mMinOrderRatio = mMinOrderRatio;
    }

    public String getMaxOrderQuantity() {
        return mMaxOrderQuantity == null ? "" : mMaxOrderQuantity;
    }

    public void setMaxOrderQuantity(String mMaxOrderQuantity) {
        this.mMaxOrderQuantity = mMaxOrderQuantity;
    }

    public String getDetailUrl() {
        return mDetailUrl == null ? "" : mDetailUrl;
    }

    public void setDetailUrl(String mDetailUrl) {
        this.mDetailUrl = mDetailUrl;
    }

    public String getDealerName() {
        return mDealerName == null ? "" : mDealerName;
    }

    public void setDealerName(String mDealerName) {
        this.mDealerName = mDealerName;
    }

    public int getIsHph() {
        return mIsHph;
    }

    public void setIsHph(int mIsHph) {
        this.mIsHph = mIsHph;
    }

    public int getAppShow() {
        return mAppShow;
    }

    public void setAppShow(int mAppShow) {
        this.mAppShow = mAppShow;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    public boolean isCombintationSku() {
        return mCombintationSku;
    }

    public void setCombintationSku(boolean mCombintationSku) {
        this.mCombintationSku = mCombintationSku;
    }

    public int getProdNum() {
        return mProdNum;
    }

    public void setProdNum(int mProdNum) {
        this.mProdNum = mProdNum;
    }

    public int getProdCartNum() {
        return mProdCartNum;
    }

    public void setProdCartNum(int mProdCartNum) {
        this.mProdCartNum = mProdCartNum;
    }

    /**
     * Returns 0 both when stock is zero and when stockQty was not sent.
     */
    public int getStockQty() {
        return mStockQty;
    }

    public void setStockQty(int stockQty) {
        this.mStockQty = stockQty;
    }

    /**
     * Setter and getter pass the value straight through, null included.
     */
    public void setSpecialFlag(String specialFlag) {
        this.specialFlag = specialFlag;
    }

    public String getSpecialFlag() {
        return specialFlag;
    }

    public String getTagMsg() {
        return tagMsg;
    }

    public void setTagMsg(String tagMsg) {
        this.tagMsg = tagMsg;
    }

    public String getIsTimeLimitPromotion() {
        return isTimeLimitPromotion;
    }

    public void setIsTimeLimitPromotion(String isTimeLimitPromotion) {
        this.isTimeLimitPromotion = isTimeLimitPromotion;
    }

    public String getTimeLimitPromotionFlag() {
        return timeLimitPromotionFlag;
    }

    public void setTimeLimitPromotionFlag(String timeLimitPromotionFlag) {
        this.timeLimitPromotionFlag = timeLimitPromotionFlag;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this record.
     */
    public ArrayList<ProdStockStatus> getStocksLT() {
        return stocksLT;
    }

    public void setStocksLT(ArrayList<ProdStockStatus> stocksLT) {
        this.stocksLT = stocksLT;
    }

    /**
     * Reads the fields directly rather than through the getters, so null values print as null
     * rather than as empty text. It covers the brand, product, price, unit, dealer, order-limit,
     * tag, time-limit promotion, cart count and detail URL values. The wish flag, stock fields,
     * special flag, show codes and stocksLT are not printed.
     */
    @Override
    public String toString() {
        return "WinProdInfoEntity{" +
                "mBrandId='" + mBrandId + '\'' +
                ", mBrandCode='" + mBrandCode + '\'' +
                ", mBrandName='" + mBrandName + '\'' +
                ", mProdId='" + mProdId + '\'' +
                ", mProdCode='" + mProdCode + '\'' +
                ", mProdName='" + mProdName + '\'' +
                ", mMarketPrice='" + mMarketPrice + '\'' +
                ", mProdSku='" + mProdSku + '\'' +
                ", mMemberPrice='" + mMemberPrice + '\'' +
                ", mProdSmallImgUrl='" + mProdSmallImgUrl + '\'' +
                ", mProdPromotion='" + mProdPromotion + '\'' +
                ", mProdUnit='" + mProdUnit + '\'' +
                ", mDealerId='" + mDealerId + '\'' +
                ", mPriceType=" + mPriceType + '\'' +
                ", mMinOrderQuantity=" + mMinOrderQuantity + '\'' +
                ", mMinOrderRatio=" + mMinOrderRatio + '\'' +
                ", mMaxOrderQuantity=" + mMaxOrderQuantity + '\'' +
                ", mDealerName=" + mDealerName + '\'' +
                ", tagMsg=" + tagMsg + '\'' +
                ", isTimeLimitPromotion=" + isTimeLimitPromotion + '\'' +
                ", timeLimitPromotionFlag=" + timeLimitPromotionFlag + '\'' +
                ", mProdCartNum=" + mProdCartNum + '\'' +
                ", mDetailUrl=" + mDetailUrl +
                '}';
    }
}
