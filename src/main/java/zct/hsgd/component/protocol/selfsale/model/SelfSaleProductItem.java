/*
 * Gson-mapped record for one SKU-level product item, bound to JSON keys by @SerializedName. It
 * holds names, price, size, specifications, image link, location, review and audit details and a
 * dealer id. Almost every value, including price and coordinates, is kept as a String, so callers
 * parse them themselves. Two fields, mId and mProdIsCheck, have no annotations and hold local
 * state set through their setters, and review status starts at -1. The rest of the class is plain
 * getters and setters with no validation.
 */
package zct.hsgd.component.protocol.selfsale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelfSaleProductItem {
    /**
     * The Java name drops the Zh suffix of the JSON key prodNameZh; keep the annotation when
     * renaming the field.
     */
    @Expose
    @SerializedName("prodNameZh")
    private String mProdName;
    @Expose
    @SerializedName("created")
    private String mCreated;
    @Expose
    @SerializedName("dayOfLife")
    private String mDayOfLife;
    @Expose
    @SerializedName("isOneselfProduct")
    private String mIsOneselfProduct;
    /**
     * The JSON key is all-lowercase issale, unlike the camel-case keys around it; the annotation
     * must match the server spelling exactly or the value stays null.
     */
    @Expose
    @SerializedName("issale")
    private String mIsSale;
    /**
     * Latitude and longitude arrive as strings, so a value like "31.2" must be parsed before any
     * arithmetic, and a missing key leaves null.
     */
    @Expose
    @SerializedName("latitude")
    private String mLatitude;
    @Expose
    @SerializedName("longitude")
    private String mLongitude;
    @Expose
    @SerializedName("poiName")
    private String mPoiName;
    @Expose
    @SerializedName("prodId")
    private String mProdId;
    @Expose
    @SerializedName("prodImgSmallUrl")
    private String mProdImgSmallUrl;
    /**
     * Price is text as well; no numeric check is made here, so any string the server sends, or
     * null, passes through.
     */
    @Expose
    @SerializedName("prodPrice")
    private String mProdPrice;
    @Expose
    @SerializedName("prodSize")
    private String mProdSize;
    @Expose
    @SerializedName("prodSku")
    private String mProdSku;
    @Expose
    @SerializedName("reviewInstructions")
    private String mReviewInstructions;
    /**
     * Starts at -1, and because Gson builds this class through its no-argument constructor, it
     * stays -1 when reviewStatus is missing; a response with "reviewStatus": 2 replaces it with 2.
     */
    @Expose
    @SerializedName("reviewStatus")
    private int mReviewStauts = -1;
    @Expose
    @SerializedName("saleSpecification")
    private String mSaleSpecification;
    @Expose
    @SerializedName("saleSpecificationSystem")
    private String mSaleSpecificationSystem;
    @Expose
    @SerializedName("singleProduct")
    private String mSingleProduct;
    @Expose
    @SerializedName("singleProductMeter")
    private String mSingleProductMeter;
    @Expose
    @SerializedName("singleProductMeterUnit")
    private String mSingleProductMeterUnit;

    private int mId;
    @Expose
    @SerializedName("auditor")
    private String mAuditor;
    @Expose
    @SerializedName("auditorTime")
    private String mAuditorTime;
    @Expose
    @SerializedName("dealerId")
    private String mDealerId;
    /**
     * Stored as a String; any numeric use requires parsing.
     */
    @Expose
    @SerializedName("dismissNumber")
    private String mDismissNumber;
    
    /**
     * In-memory check flag with no JSON annotations; it starts false and changes through
     * setProdIsCheck.
     */
    private boolean mProdIsCheck;
    
    public String getProdName() {
        return mProdName;
    }

    public void setProdName(String mProdName) {
        this.mProdName = mProdName;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getDayOfLife() {
        return mDayOfLife;
    }

    public void setDayOfLife(String mDayOfLife) {
        this.mDayOfLife = mDayOfLife;
    }

    public String getIsOneselfProduct() {
        return mIsOneselfProduct;
    }

    public void setIsOneselfProduct(String mIsOneselfProduct) {
        this.mIsOneselfProduct = mIsOneselfProduct;
    }

    /**
     * Returns the issale value exactly as received; this class does not turn it into a boolean.
     */
    public String getIsSale() {
        return mIsSale;
    }

    public void setIsSale(String mIsSale) {
        this.mIsSale = mIsSale;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String mPoiName) {
        this.mPoiName = mPoiName;
    }

    public String getProdId() {
        return mProdId;
    }

    public void setProdId(String mProdId) {
        this.mProdId = mProdId;
    }

    public String getProdImgSmallUrl() {
        return mProdImgSmallUrl;
    }

    public void setProdImgSmallUrl(String mProdImgSmallUrl) {
        this.mProdImgSmallUrl = mProdImgSmallUrl;
    }

    public String getProdPrice() {
        return mProdPrice;
    }

    public void setProdPrice(String mProdPrice) {
        this.mProdPrice = mProdPrice;
    }

    public String getProdSize() {
        return mProdSize;
    }

    public void setProdSize(String mProdSize) {
        this.mProdSize = mProdSize;
    }

    public String getProdSku() {
        return mProdSku;
    }

    public void setProdSku(String mProdSku) {
        this.mProdSku = mProdSku;
    }

    public String getReviewInstructions() {
        return mReviewInstructions;
    }

    public void setReviewInstructions(String mReviewInstructions) {
        this.mReviewInstructions = mReviewInstructions;
    }

    /**
     * Returns -1 when the response left out reviewStatus, because of the field's initial value.
     */
    public int getReviewStauts() {
        return mReviewStauts;
    }

    public void setReviewStauts(int mReviewStauts) {
        this.mReviewStauts = mReviewStauts;
    }

    public String getSaleSpecification() {
        return mSaleSpecification;
    }

    public void setSaleSpecification(String mSaleSpecification) {
        this.mSaleSpecification = mSaleSpecification;
    }

    public String getSaleSpecificationSystem() {
        return mSaleSpecificationSystem;
    }

    public void setSaleSpecificationSystem(String mSaleSpecificationSystem) {
        this.mSaleSpecificationSystem = mSaleSpecificationSystem;
    }

    public String getSingleProduct() {
        return mSingleProduct;
    }

    public void setSingleProduct(String mSingleProduct) {
        this.mSingleProduct = mSingleProduct;
    }

    public String getSingleProductMeter() {
        return mSingleProductMeter;
    }

    public void setSingleProductMeter(String mSingleProductMeter) {
        this.mSingleProductMeter = mSingleProductMeter;
    }

    public String getSingleProductMeterUnit() {
        return mSingleProductMeterUnit;
    }

    public void setSingleProductMeterUnit(String mSingleProductMeterUnit) {
        this.mSingleProductMeterUnit = mSingleProductMeterUnit;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getAuditor() {
        return mAuditor;
    }

    public void setAuditor(String mAuditor) {
        this.mAuditor = mAuditor;
    }

    public String getAuditorTime() {
        return mAuditorTime;
    }

    public void setAuditorTime(String mAuditorTime) {
        this.mAuditorTime = mAuditorTime;
    }

    public String getDealerId() {
        return mDealerId;
    }

    public void setDealerId(String mDealerId) {
        this.mDealerId = mDealerId;
    }

    public String getDismissNumber() {
        return mDismissNumber;
    }

    public void setDismissNumber(String mDismissNumber) {
        this.mDismissNumber = mDismissNumber;
    }
    
    public boolean isProdIsCheck() {
        return mProdIsCheck;
    }

    public void setProdIsCheck(boolean mProdIsCheck) {
        this.mProdIsCheck = mProdIsCheck;
    }
}
