/*
 * Holds one product record from the server as a serializable model. The JSON constructor copies
 * the flat fields, formats the market and member prices to two decimals, and builds nested lists
 * of owners, units, stock statuses, promotion gifts and price types. Getters and setters then read
 * and replace these fields directly, and three getters fill in a default string the first time
 * they are read. Most keys read by optString become empty strings when absent, while keys guarded
 * by has() leave their field null. The no-argument constructor leaves every String null but every
 * list empty. getUnitList searches the parsed owner list, so it only finds units once that list
 * has been filled.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.datamodle.ProdGift;
import zct.hsgd.component.protocol.datamodle.ProdStockStatus;

/**
 * Serializing an instance also writes every nested list and the DecimalFormat field, because none
 * of them is marked transient.
 */
public class ProductItem implements Serializable {


    /**
     * Compare these with getIsCombinationSku(). The parsed field keeps whatever string the server
     * sent, so a missing isCombinationSku key gives an empty string, which matches neither
     * constant.
     */
    public static final String IS_COMMON_SKU = "0";//普通商品
    public static final String IS_COMBINATION_SKU = "1";//组合商品


    /**
     * Public and never read from JSON, so it stays 0 until setProdNum is called or the field is
     * assigned directly.
     */
    public int mProdNum;
    //品牌， 品牌Id
    private String mBrand, mBrandId, mBrandCode, mBrandName;
    //品类id
    private String mCatId;
    /**
     * Category code and parent category code both become empty strings when their keys are
     * missing.
     */
    private String mCatCode;
    private String mParentCatCode;
    //商品图片
    private String mImageUrl;
    //市场价，会员价，商品名称
    private String mMarketPrice, mMemberPrice, mProdName, mMinOrderQuantity, mMaxOrderQuantity, mQuantity, mMinOrderRatio, mProdId;
    //商品副标题 商品sysNo
    private String mSubHead, mSysNo;
    //促销文字信息
    private String mProdPromotion;
    //商品特色
    private String mProdTrait;
    //商品简单描述，商品详细描述
    private String mProdSimpleDesc, mProdDetailDesc;
    //商品大图 商品第二张图片 商品小图
    private String mProdLargeImgUrl, mProdSecondImgUrl, mProdSmallImgUrl;
    //商品内部编码，商品条形码
    private String mProdCode, mProdBarCode, mIsSaled, mProdType, mId;
    //库存状态,库存信息,库存数量
    private String mStockStatus, mStockInfo;
    /**
     * Public like mProdNum. It is parsed with optInt, so a missing or non-numeric stockQty leaves
     * it at 0.
     */
    public int mStockQty;
    private String mStockRemark;
    //经销商ID 经销商Name
    private String mDealerId, mDealerName;
    //商品规格
    private String mProdSize;
    //品类名称
    private String mCatName;
    //商品价格
    private String mProdPrice;
    //该产品在服务器上的排序序号
    private String mRownumber;
    //产品排序
    private String mSort;
    /**
     * Read with optString and no explicit default, which still yields an empty string when
     * ownerType is absent.
     */
    private String mOwnerType;

    private String mDetailUrl;
    /**
     * The JSON constructor does not set this, so it stays 0.0 unless setPricePercent is called.
     */
    private float mPricePercent;
    private String mRelDealerId;
    private String mSonProd;
    /**
     * Kept as an int but exposed by getTeu as text.
     */
    private int mTeu;
    private String mProdNameZh;
    private boolean mMoreDealer;
    private String mDistance;
    private String mPoiName;
    private String mSecKill;

    /**
     * This list and the four below start empty on every construction, so their getters return
     * non-null lists unless a setter stores null. The JSON constructor appends to them.
     */
    private List<ProdOwner> mProdOwner = new ArrayList<ProdOwner>();
    /**
     * 商品的单位列表
     */
    private List<ProductUnity> mProdUnity = new ArrayList<ProductUnity>();
    private List<ProdGift> mProdGifts = new ArrayList<ProdGift>();
    private List<ProdStockStatus> mProdStockStatusList = new ArrayList<>();
    private List<ProdPriceResponse> mPriceList = new ArrayList<ProdPriceResponse>();
    /**
     * Never filled from JSON; it stays null until setDefaultOwner is called.
     */
    private ProdOwner mDefaultOwner;
    private boolean mProdIsCheck;

    private String mShowType;
    private String mAppShow;
    private String mCreated;

    /**
     * A client-side flag that no parsing touches. It starts false on every new instance.
     */
    private boolean mCheckLocakState = false;
    private int mProdCartNum;
    /**
     * Null when the JSON has no categoryIds key. Otherwise it is an array with the same length as
     * the JSON array, which may be zero.
     */
    private int[] mCategoryIds;
    private String mPromotionActivityProdId;

    private String mIsCombinationSku;//是否是组合商品
    private String mSeckillPercent;//秒杀百分比  “60”/100


    //价格格式，保留两位小数
    private DecimalFormat mDf = new DecimalFormat("##0.00");
    /**
     * Set only when reviewStatus is present. It stays 0 otherwise.
     */
    private int mReviewStatus;
    /**
     * Not read from JSON; it is false until setIsHph changes it.
     */
    private boolean mIsHph = false;

    //商品特殊能力标识
    public String specialFlag;
    //推荐id标识
    public String recommendId;

    /**
     * These public wish-list fields are filled only when their keys exist. They stay null, or 0
     * for mWishProdNum, otherwise.
     */
    public String mWishFlag;//1收藏   0未收藏
    public int mWishProdNum;
    public String mWishState;
    public String mOutOfDate;
    public String mCreateDate;
    public String mWishId;
    /**
     * Like the wish fields, these three stay null when their keys are absent, rather than becoming
     * empty strings.
     */
    public String tagMsg;
    public String isTimeLimitPromotion;
    public String timeLimitPromotionFlag;

    /**
     * Returns null when the JSON had no wishFlag key, so a caller comparing it should not call a
     * method on the result directly.
     */
    public String getWishFlag() {
        return mWishFlag;
    }

    /**
     * 是否是核准品
     */
    public boolean isIsHph() {
        return mIsHph;
    }

    public void setIsHph(boolean mIsHph) {
        this.mIsHph = mIsHph;
    }

    /**
     * Each of these four is filled only when its key is present, so it is null by default rather
     * than the empty string most fields get.
     */
    private String dotDesc;
    private String dotProdSku;
    private String scheduledSaleAgedInfo;
    private String scheduledSaleAgedTime;

    /**
     * Leaves every String field null and every list empty. getShowType, getAppShow and getSonProd
     * still return "0", and getProdCode returns an empty string.
     */
    public ProductItem() {
    }

    /**
     * Replaces a null or empty value with "0" and stores it, so later reads also see "0". An
     * explicit empty showType from the server ends up here as well, because optString only applies
     * its default when the key is missing.
     */
    public String getShowType() {
        if (TextUtils.isEmpty(mShowType)) {
            mShowType = "0";
        }
        return mShowType;
    }

    /**
     * SHOW_DIALOG and SHOW_PAGE are values to compare with getShowType, whose default "0" matches
     * neither. SHOW_SON_PROD shares the value "1", and getSonProd's default "0" does not equal it.
     */
    public static final String SHOW_DIALOG = "1";
    public static final String SHOW_PAGE = "2";
    public static final String SHOW_SON_PROD = "1";

    //是否在App显示 1
    public static final String IS_APP_SHOW = "1";

    public void setShowType(String mShowType) {
        this.mShowType = mShowType;
    }

    /**
     * Uses the same lazy default as getShowType: null or empty becomes "0" and is stored, which is
     * not equal to IS_APP_SHOW.
     */
    public String getAppShow() {
        if (TextUtils.isEmpty(mAppShow)) {
            mAppShow = "0";
        }
        return mAppShow;
    }

    public void setAppShow(String mAppShow) {
        this.mAppShow = mAppShow;
    }

    public boolean isCheckLocakState() {
        return mCheckLocakState;
    }

    public void setCheckLocakState(boolean mCheckLocakState) {
        this.mCheckLocakState = mCheckLocakState;
    }

    /**
     * json数据解析
     *
     * @param currObject
     * @throws JSONException
     */
    public ProductItem(JSONObject currObject) throws JSONException {
        // Field initializers, including mDf and the empty lists, have already run when this body
        // starts. Flat keys are read first. Those with an explicit "" default, or read by plain
        // optString, become empty strings when missing; ints fall back to 0 and booleans to false.
        mBrand = currObject.optString("brand", "");
        mBrandName = currObject.optString("brandName", "");
        mBrandId = currObject.optString("brandId", "");
        mBrandCode = currObject.optString("brandCode", "");
        mCatId = currObject.optString("catId", "");
        mCatCode = currObject.optString("catCode", "");
        mCreated = currObject.optString("created", "");
        mParentCatCode = currObject.optString("parentCatCode", "");
        mImageUrl = currObject.optString("imageUrl", "");
        // A missing or non-numeric marketPrice falls back to 0D, giving "0.00"; a value of 12.5
        // gives "12.50". DecimalFormat built from a pattern uses the default locale's symbols, so
        // the separator may not be a dot.
        mMarketPrice = mDf.format(currObject.optDouble("marketPrice", 0D));
        // Member price is set only when the key exists and its text is non-empty; otherwise it
        // stays null, unlike market price. A present but non-numeric value makes optDouble return
        // 0D, giving "0.00".
        if (currObject.has("memberPrice") && !TextUtils.isEmpty(currObject.getString("memberPrice"))) {
            mMemberPrice = mDf.format(currObject.optDouble("memberPrice", 0D));
        }
        mOwnerType = currObject.optString("ownerType");
        mProdName = currObject.optString("prodName", "");
        mMinOrderQuantity = currObject.optString("minOrderQuantity", "");
        mMaxOrderQuantity = currObject.optString("maxOrderQuantity", "");
        mQuantity = currObject.optString("quantity", "");
        mMinOrderRatio = currObject.optString("minOrderRatio", "");
        mProdId = currObject.optString("prodId", "");
        mSubHead = currObject.optString("subHead", "");
        mSysNo = currObject.optString("sysNo", "");
        mProdPromotion = currObject.optString("prodPromotion", "");
        mProdTrait = currObject.optString("prodTrait", "");
        mProdSimpleDesc = currObject.optString("prodSimpleDesc", "");
        mProdDetailDesc = currObject.optString("prodDetailDesc", "");
        mProdLargeImgUrl = currObject.optString("prodLargeImgUrl", "");
        mProdSecondImgUrl = currObject.optString("prodSecondImgUrl", "");
        mProdSmallImgUrl = currObject.optString("prodSmallImgUrl", "");
        mProdCode = currObject.optString("prodCode", "");
        mProdBarCode = currObject.optString("prodBarCode", "");
        mIsSaled = currObject.optString("isSaled", "");
        mProdType = currObject.optString("prodType", "");

        mId = currObject.optString("id", "");
        mStockStatus = currObject.optString("stockStatus");
        mStockInfo = currObject.optString("stockInfo");
        // optInt also accepts numeric strings, so a stockQty of "5" is stored as 5.
        mStockQty = currObject.optInt("stockQty", 0);
        mStockRemark = currObject.optString("stockRemark");
        mDealerId = currObject.optString("dealerId");
        mDealerName = currObject.optString("dealerName");
        mProdSize = currObject.optString("prodSize");
        mCatName = currObject.optString("catName");
        mProdPrice = currObject.optString("prodPrice");
        mRownumber = currObject.optString("rownumber");
        mSort = currObject.optString("sort");
        // Missing showType and appShow keys give "0" here, matching the defaults their getters
        // apply later.
        mShowType = currObject.optString("showType", "0");
        mAppShow = currObject.optString("appShow", "0");
        mDetailUrl = currObject.optString("detailUrl", "");
        mRelDealerId = currObject.optString("relDealerId", "");
        mSonProd = currObject.optString("sonProd", "");
        mTeu = currObject.optInt("teu", 0);
        mProdNameZh = currObject.optString("prodNameZh");
        // optBoolean returns false when the key is missing, and it also accepts the strings "true"
        // and "false".
        mMoreDealer = currObject.optBoolean("moreDealer");
        mDistance = currObject.optString("distance");
        mPoiName = currObject.optString("poiName");
        mSecKill = currObject.optString("secKill");
        // Defaults to 0 when prodCartNum is absent or cannot be read as a number.
        mProdCartNum = currObject.optInt("prodCartNum");
        mIsCombinationSku = currObject.optString("isCombinationSku");
        mSeckillPercent = currObject.optString("seckillPercent");
        specialFlag = currObject.optString("specialFlag");
        recommendId = currObject.optString("recommendId");

        //从json中提取当前商品的所属品类ID列表
        if (currObject.has("categoryIds")) {
            // getJSONArray throws JSONException if categoryIds is not an array, and getInt throws
            // if an element is not numeric; either one stops the whole constructor. An empty JSON
            // array gives a zero-length array, not null.
            JSONArray jsonArrayc = currObject.getJSONArray("categoryIds");
            mCategoryIds = new int[jsonArrayc.length()];
            for (int i = 0; i < jsonArrayc.length(); i++) {
                mCategoryIds[i] = jsonArrayc.getInt(i);
            }
        }

        //提取所有的prodOwner
        if (currObject.has("prodOwner")) {
            //先清空，再保存新的数据到该容器中
            mProdOwner.clear();
            // optJSONArray returns null when the value is not an array, which leaves the owner
            // list empty. Each element must be an object, or getJSONObject throws and the
            // constructor fails.
            JSONArray prodOwnerJsonArray = currObject.optJSONArray("prodOwner");
            if (prodOwnerJsonArray != null && prodOwnerJsonArray.length() > 0) {
                for (int i = 0; i < prodOwnerJsonArray.length(); i++) {
                    JSONObject prodOwnerJsonObject = prodOwnerJsonArray.getJSONObject(i);
                    // Owners are kept in server order, which is the order getUnitList searches
                    // them.
                    ProdOwner prodOwner = new ProdOwner(prodOwnerJsonObject);
                    mProdOwner.add(prodOwner);

                }
            }
        }

        //提取所有的产品单位
        if (currObject.has("unitList")) {
            mProdUnity.clear();
            JSONArray unitsJsonArray = currObject.optJSONArray("unitList");
            if (unitsJsonArray != null && unitsJsonArray.length() > 0) {
                for (int i = 0; i < unitsJsonArray.length(); i++) {
                    JSONObject unitJsonObject = unitsJsonArray.getJSONObject(i);
                    // Each unit object is copied by reparsing its text before ProductUnity gets
                    // it, so ProductUnity receives a separate JSONObject rather than the one held
                    // inside unitsJsonArray.
                    ProductUnity unity = new ProductUnity(new JSONObject(unitJsonObject.toString()));
                    mProdUnity.add(unity);
                }
            }
        }

        // These three lists are appended to without a clear, which is fine because a constructor
        // always starts from fresh empty lists. getJSONArray throws if the value under the key is
        // not an array.
        if (currObject.has("stocksLT")) {
            JSONArray jsonArrayc = currObject.getJSONArray("stocksLT");
            if (jsonArrayc != null && jsonArrayc.length() > 0) {
                for (int i = 0; i < jsonArrayc.length(); i++) {
                    ProdStockStatus status = new ProdStockStatus();
                    // Each stock entry is handed to ProdStockStatus as its JSON text rather than
                    // as a JSONObject.
                    status.instance(jsonArrayc.getJSONObject(i).toString());
                    mProdStockStatusList.add(status);
                }
            }
        }


        if (currObject.has("promotions")) {
            JSONArray jsonArrayc = currObject.getJSONArray("promotions");
            if (jsonArrayc != null && jsonArrayc.length() > 0) {
                for (int i = 0; i < jsonArrayc.length(); i++) {
                    ProdGift prodGift = new ProdGift();
                    // Promotion entries follow the same text hand-off, and each resulting gift is
                    // kept in array order.
                    prodGift.instance(jsonArrayc.getJSONObject(i).toString());
                    mProdGifts.add(prodGift);
                }
            }
        }


        if (currObject.has("pricetypeList")) {
            JSONArray jsonArrayc = currObject.getJSONArray("pricetypeList");
            if (jsonArrayc != null && jsonArrayc.length() > 0) {
                for (int i = 0; i < jsonArrayc.length(); i++) {
                    ProdPriceResponse priceResponse = new ProdPriceResponse();
                    // Price-type entries are parsed the same way, but through
                    // ProdPriceResponse.parser.
                    priceResponse.parser(jsonArrayc.getJSONObject(i).toString());
                    mPriceList.add(priceResponse);
                }
            }
        }
        // When no promotion entries were parsed but plain prodPromotion text exists, a single gift
        // carrying only that name is added. getProdGifts is therefore non-empty whenever either
        // source has data. For example, with promotions absent and prodPromotion set to "A", there
        // is one gift named "A".
        if (mProdGifts.isEmpty() && !TextUtils.isEmpty(mProdPromotion)) {
            ProdGift prodGift = new ProdGift();
            prodGift.setPromotionName(mProdPromotion);
            mProdGifts.add(prodGift);
        }
        // From here on, each key is read only when present, so absent keys leave their fields
        // null, or 0 for ints, instead of the empty strings used above.
        if (currObject.has("promotionActivityProdId")) {
            mPromotionActivityProdId = currObject.optString("promotionActivityProdId");
        }

        // getInt throws JSONException when the value cannot be read as an int, and that failure
        // aborts the whole constructor.
        if (currObject.has("reviewStatus")) {
            mReviewStatus = currObject.getInt("reviewStatus");
        }
        if (currObject.has("wishFlag")) {
            mWishFlag = currObject.getString("wishFlag");
        }
        if (currObject.has("wishProdNum")) {
            mWishProdNum = currObject.getInt("wishProdNum");
        }
        if (currObject.has("wishState")) {
            mWishState = currObject.getString("wishState");
        }

        // The expDate key is stored in mOutOfDate and wishCreateDate in mCreateDate, so these
        // field names differ from their keys.
        if (currObject.has("expDate")) {
            mOutOfDate = currObject.getString("expDate");
        }
        if (currObject.has("wishCreateDate")) {
            mCreateDate = currObject.getString("wishCreateDate");
        }
        if (currObject.has("wishId")) {
            mWishId = currObject.getString("wishId");
        }
        if (currObject.has("tagMsg")) {
            tagMsg = currObject.getString("tagMsg");
        }
        if (currObject.has("isTimeLimitPromotion")) {
            isTimeLimitPromotion = currObject.getString("isTimeLimitPromotion");
        }
        if (currObject.has("timeLimitPromotionFlag")) {
            timeLimitPromotionFlag = currObject.getString("timeLimitPromotionFlag");
        }

        // A has() check before optString means a present key stores its text, while an absent key
        // leaves the field null.
        if (currObject.has("dotDesc")) {
            dotDesc = currObject.optString("dotDesc");
        }
        if (currObject.has("dotProdSku")) {
            dotProdSku = currObject.optString("dotProdSku");
        }
        if (currObject.has("scheduledSaleAgedInfo")) {
            scheduledSaleAgedInfo = currObject.optString("scheduledSaleAgedInfo");
        }
        if (currObject.has("scheduledSaleAgedTime")) {
            scheduledSaleAgedTime = currObject.optString("scheduledSaleAgedTime");
        }
    }

    public int getProdNum() {
        return mProdNum;
    }

    public void setProdNum(int prodNum) {
        this.mProdNum = prodNum;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public void setBrandId(String brandId) {
        this.mBrandId = brandId;
    }

    public String getCatId() {
        return mCatId;
    }

    public void setCatId(String catId) {
        this.mCatId = catId;
    }

    public String getCatCode() {
        return mCatCode;
    }

    public void setCatCode(String catCode) {
        this.mCatCode = catCode;
    }

    public String getParentCatCode() {
        return this.mParentCatCode;
    }

    public void setParentCatCode(String parentCatCode) {
        this.mParentCatCode = parentCatCode;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getMarketPrice() {
        return mMarketPrice;
    }

    /**
     * Takes a number and stores its formatted text, so after this call getMarketPrice returns two
     * decimals; for example, 3 becomes "3.00".
     */
    public void setMarketPrice(double marketPrice) {
        this.mMarketPrice = mDf.format(marketPrice);
    }

    /**
     * Null when the JSON had no usable memberPrice and setMemberPrice was never called.
     */
    public String getMemberPrice() {
        return mMemberPrice;
    }

    /**
     * Formats the same way as setMarketPrice, so 7.1 is stored as "7.10".
     */
    public void setMemberPrice(double memberPrice) {
        this.mMemberPrice = mDf.format(memberPrice);
    }

    public String getProdName() {
        return mProdName;
    }

    public void setProdName(String prodName) {
        this.mProdName = prodName;
    }

    public String getMinOrderQuantity() {
        return mMinOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.mMinOrderQuantity = minOrderQuantity;
    }

    public String getMaxOrderQuantity() {
        return mMaxOrderQuantity;
    }

    public void setMaxOrderQuantity(String maxOrderQuantity) {
        this.mMaxOrderQuantity = maxOrderQuantity;
    }

    public String getQuantity() {
        return mQuantity;
    }

    public void setQuantity(String quantity) {
        this.mQuantity = quantity;
    }

    public String getOwnerType() {
        return mOwnerType;
    }

    public void setOwnerType(String ownerType) {
        this.mOwnerType = ownerType;
    }

    public String getMinOrderRatio() {
        return mMinOrderRatio;
    }

    public void setMinOrderRatio(String minOrderRatio) {
        this.mMinOrderRatio = minOrderRatio;
    }

    public String getProdId() {
        return mProdId;
    }

    public void setProdId(String prodId) {
        this.mProdId = prodId;
    }

    public String getSubHead() {
        return mSubHead;
    }

    public void setSubHead(String subHead) {
        this.mSubHead = subHead;
    }

    public String getSysNo() {
        return mSysNo;
    }

    public void setSysNo(String sysNo) {
        this.mSysNo = sysNo;
    }

    public String getProdPromotion() {
        return mProdPromotion;
    }

    public void setProdPromotion(String prodPromotion) {
        this.mProdPromotion = prodPromotion;
    }

    public String getProdTrait() {
        return mProdTrait;
    }

    public void setProdTrait(String prodTrait) {
        this.mProdTrait = prodTrait;
    }

    public String getProdSimpleDesc() {
        return mProdSimpleDesc;
    }

    public void setProdSimpleDesc(String prodSimpleDesc) {
        this.mProdSimpleDesc = prodSimpleDesc;
    }

    public String getProdDetailDesc() {
        return mProdDetailDesc;
    }

    public void setProdDetailDesc(String prodDetailDesc) {
        this.mProdDetailDesc = prodDetailDesc;
    }

    public String getProdLargeImgUrl() {
        return mProdLargeImgUrl;
    }

    public void setProdLargeImgUrl(String prodLargeImgUrl) {
        this.mProdLargeImgUrl = prodLargeImgUrl;
    }

    public String getProdSecondImgUrl() {
        return mProdSecondImgUrl;
    }

    public void setProdSecondImgUrl(String prodSecondImgUrl) {
        this.mProdSecondImgUrl = prodSecondImgUrl;
    }

    public String getProdSmallImgUrl() {
        return mProdSmallImgUrl;
    }

    public void setProdSmallImgUrl(String prodSmallImgUrl) {
        this.mProdSmallImgUrl = prodSmallImgUrl;
    }

    /**
     * Never returns null: a null code, as after the no-argument constructor, is returned as an
     * empty string.
     */
    public String getProdCode() {
        return mProdCode == null ? "" : mProdCode;
    }

    public void setProdCode(String prodCode) {
        this.mProdCode = prodCode;
    }

    public String getProdBarCode() {
        return mProdBarCode;
    }

    public void setProdBarCode(String prodBarCode) {
        this.mProdBarCode = prodBarCode;
    }

    /**
     * Returns the live list, so a caller that adds or removes owners changes what getUnitList
     * searches.
     */
    public List<ProdOwner> getProdOwner() {
        return mProdOwner;
    }

    public void setProdOwner(List<ProdOwner> prodOwner) {
        this.mProdOwner = prodOwner;
    }

    /**
     * Product-level units parsed from unitList. These are separate from the per-owner unit lists
     * that getUnitList returns.
     */
    public List<ProductUnity> getProductUnity() {
        return mProdUnity;
    }

    public void setProductUnity(List<ProductUnity> productUnity) {
        this.mProdUnity = productUnity;
    }

    public String getIsSaled() {
        return mIsSaled;
    }

    public void setIsSaled(String isSaled) {
        this.mIsSaled = isSaled;
    }

    public String getStockRemark() {
        return mStockRemark;
    }

    public void setStockRemark(String stockRemark) {
        this.mStockRemark = stockRemark;
    }

    public String getStockStatus() {
        return mStockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.mStockStatus = stockStatus;
    }

    /**
     * stockInfo is read with plain optString, so this is an empty string when the key was absent.
     */
    public String getmStockInfo() {
        return mStockInfo;
    }

    public void setmStockInfo(String mStockInfo) {
        this.mStockInfo = mStockInfo;
    }

    public int getStockQty() {
        return mStockQty;
    }

    public void setStockQty(int mStockQty) {
        this.mStockQty = mStockQty;
    }


    /**
     * Returns the stored array itself, not a copy, and returns null when categoryIds was absent.
     */
    public int[] getCategoryIds() {
        return mCategoryIds;
    }

    public void setCategoryIds(int[] categoryIds) {
        this.mCategoryIds = categoryIds;
    }

    public boolean isProdIsCheck() {
        return mProdIsCheck;
    }

    public void setProdIsCheck(boolean prodIsCheck) {
        this.mProdIsCheck = prodIsCheck;
    }

    /**
     * Scans owners in list order and returns the unit list of the first owner whose id equals
     * ownnerId. With no match, or no owners at all, it returns a new empty list that is not
     * stored, so adding to that list changes nothing on this item.
     */
    public List<ProductUnity> getUnitList(String ownnerId) {
        for (int i = 0; i < mProdOwner.size(); i++) {
            ProdOwner owner = mProdOwner.get(i);
            if (owner.getOwnerId().equals(ownnerId)) {
                return owner.getUnitList();
            }
        }
        return new ArrayList<ProductUnity>();
    }

    public ProdOwner getDefaultOwner() {
        return mDefaultOwner;
    }

    public void setDefaultOwner(ProdOwner defaultOwner) {
        this.mDefaultOwner = defaultOwner;
    }

    public String getBrandCode() {
        return mBrandCode;
    }

    public void setBrandCode(String code) {
        this.mBrandCode = code;
    }

    /**
     * Includes the fallback gift that the constructor builds from prodPromotion when no promotion
     * entries were parsed.
     */
    public List<ProdGift> getProdGifts() {
        return mProdGifts;
    }

    public void setProdGifts(List<ProdGift> prodGifts) {
        this.mProdGifts = prodGifts;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void setBrandName(String brandName) {
        this.mBrandName = brandName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getProdType() {
        return mProdType;
    }

    public void setProdType(String prodType) {
        this.mProdType = prodType;
    }

    /**
     * There is no setter; the JSON constructor is the only place this list is filled, and it is
     * returned live.
     */
    public List<ProdPriceResponse> getPriceList() {
        return this.mPriceList;
    }

    /**
     * 获取经销商ID
     */
    public String getDealerId() {
        return mDealerId;
    }

    /**
     * 设置经销商ID
     */
    public void setDealerId(String dealerId) {
        this.mDealerId = dealerId;
    }

    /**
     * 获取经销商名
     */
    public String getDealerName() {
        return mDealerName;
    }

    /**
     * 设置经销商名
     */
    public void setDealerName(String dealerName) {
        this.mDealerName = dealerName;
    }


    /**
     * Stays 0.0 unless setPricePercent was called, because the JSON constructor does not parse it.
     */
    public float getPricePercent() {
        return mPricePercent;
    }

    public void setPricePercent(float mPricePercent) {
        this.mPricePercent = mPricePercent;
    }

    /**
     * 获取商品详情链接
     */
    public String getDetailurl() {
        return mDetailUrl;
    }

    /**
     * 设置商品详情链接
     */
    public void setDetailUrl(String detailUrl) {
        this.mDetailUrl = detailUrl;
    }

    /**
     * 获取商品规格
     */
    public String getProdSize() {
        return mProdSize;
    }


    /**
     * 获取品类名称
     */
    public String getCatName() {
        return mCatName;
    }

    /**
     * 获取商品价格
     */
    public String getProdPrice() {
        return mProdPrice;
    }

    public String getRownumber() {
        return mRownumber;
    }

    public void setRownumber(String mRownumber) {
        this.mRownumber = mRownumber;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getSort() {
        return mSort;
    }

    public void setSort(String sort) {
        this.mSort = sort;
    }

    public String getRelDealerId() {
        return mRelDealerId;
    }

    public void setRelDealerId(String relDealerId) {
        this.mRelDealerId = relDealerId;
    }

    /**
     * Same lazy default as getShowType. sonProd is parsed with an empty-string default, so a
     * missing key reads back as "0" here and is stored.
     */
    public String getSonProd() {
        if (TextUtils.isEmpty(mSonProd)) {
            mSonProd = "0";
        }
        return mSonProd;
    }

    public String getIsCombinationSku() {
        return mIsCombinationSku;
    }

    public String getSeckillPercent() {
        return mSeckillPercent;
    }

    public void setSonProd(String sonProd) {
        this.mSonProd = sonProd;
    }

    /**
     * Converts the int to text, so a missing or non-numeric teu reads as "0".
     */
    public String getTeu() {
        return mTeu + "";
    }

    public String getProdNameZh() {
        return mProdNameZh;
    }

    public void setProdNameZh(String zhName) {
        this.mProdNameZh = zhName;
    }

    public boolean isMoreDealer() {
        return mMoreDealer;
    }

    public void setMoreDealer(boolean dealerNo) {
        this.mMoreDealer = dealerNo;
    }

    public String getDistance() {
        return mDistance;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String poiName) {
        this.mPoiName = poiName;
    }

    public String getSecKill() {
        return mSecKill;
    }

    public void setProdCartNum(int cartCount) {
        this.mProdCartNum = cartCount;
    }

    /**
     * Holds the value parsed from prodCartNum until setProdCartNum overwrites it.
     */
    public int getProdCartNum() {
        return mProdCartNum;
    }

    public String getPromotionActivityProdId() {
        return mPromotionActivityProdId;
    }

    public void setPromotionActivityProdId(String promotionActivityProdId) {
        this.mPromotionActivityProdId = promotionActivityProdId;
    }

    /**
     * 0 when reviewStatus was absent, since the constructor only reads the key when present.
     */
    public int getReviewStatus() {
        return mReviewStatus;
    }

    public void setReviewStatus(int mReviewStatus) {
        this.mReviewStatus = mReviewStatus;
    }

    /**
     * Returns the live stock-status list; setmProdStockStatusList replaces the reference rather
     * than copying the entries.
     */
    public List<ProdStockStatus> getmProdStockStatusList() {
        return mProdStockStatusList;
    }

    public void setmProdStockStatusList(List<ProdStockStatus> mProdStockStatusList) {
        this.mProdStockStatusList = mProdStockStatusList;
    }

    /**
     * Null unless the JSON had a dotDesc key or setDotDesc was called. The same holds for the
     * three fields below.
     */
    public String getDotDesc() {
        return dotDesc;
    }

    public void setDotDesc(String dotDesc) {
        this.dotDesc = dotDesc;
    }

    public String getDotProdSku() {
        return dotProdSku;
    }

    public void setDotProdSku(String dotProdSku) {
        this.dotProdSku = dotProdSku;
    }

    public String getScheduledSaleAgedInfo() {
        return scheduledSaleAgedInfo;
    }

    public void setScheduledSaleAgedInfo(String scheduledSaleAgedInfo) {
        this.scheduledSaleAgedInfo = scheduledSaleAgedInfo;
    }

    /**
     * Null unless scheduledSaleAgedTime was present or the setter was called. The value is kept as
     * the server's text, with no parsing.
     */
    public String getScheduledSaleAgedTime() {
        return scheduledSaleAgedTime;
    }

    public void setScheduledSaleAgedTime(String scheduledSaleAgedTime) {
        this.scheduledSaleAgedTime = scheduledSaleAgedTime;
    }
}
