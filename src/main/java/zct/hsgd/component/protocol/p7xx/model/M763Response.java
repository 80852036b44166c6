/*
 * Holds one promotion or coupon entry taken from a server JSON object and moves it between the
 * app's layers. The JSON constructor fills every field, using a default when a key is missing, and
 * builds the investor list from a nested array. toJsonObject writes the same keys back, and
 * list2Json supplies the investorList array. The private Parcel constructor and writeToParcel
 * carry the fields through a Parcel in one fixed order. equals and hashCode call two entries the
 * same when their non-empty id matches, or else their configId, and this governs contains, indexOf
 * and hash lookups on collections of entries.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

public class M763Response implements Parcelable {

    public static final String DEALER = "2";
    public static final String BRAND = "1";
    public static final String HUIXIADAN = "3";

    public static final String USETSCOPE_ALL = "3";
    public static final String USETSCOPE_ONLINE = "2";
    public static final String USETSCOPE_OFFLINE = "1";

    /**
     * Codes for mType. The JSON constructor falls back to 1, TYPE_FULL_CUT, when the type key is
     * missing.
     */
    public static final int TYPE_FULL_CUT = 1;
    public static final int TYPE_FULL_GIFTS = 2;

    private String mDesc;// 优惠活动描述
    private String mId;// 优惠标识编号
    private int mType;// 券类型 1满减 2满赠
    private double mReducePrice;// 减额 (减价)
    private double mAddPrice;// 加价
    private String mTitle;// 标题
    private String mPic;// 大图
    private String mStartdate;// 开始时间
    private String mEnddate;// 结束时间
    private String mUseScope;// 使用范围
    private int mIsSelected;// 用户是否勾选了本优惠活动
    private String mConditionAmount;// 活动条件
    private String mSponsor;
    private String mSponsorName;
    private String mDealerId;
    private String mBrandName;//品牌名称
    private int mStatType;
    private String mDiscount;//优惠减免金额
    private String mRate;//折扣优惠比例
    private String mGiftDesc;// 满赠的赠品文字描述
    private int mHasFormula;//赠品是否具备计算公式，1具备，其他不具备。
    private int mCouponType;//优惠类型 1.抵用券 2.折扣券 3.换购券 4.复杂券。
    private String mSubType;//用来终端判断券的样式_01-04是折扣特价,_05-08是抵用特价
    private String mNumber;//品类数量限制
    private String mConfigId; // 配置ID 在二次下单中使用
    private String mCouponLabel; // 优惠券标签
    private String mExclusiveCategory; // 专享分类
    private String mBrandLogo; // 品牌logo
    private String mLabelColor; // 标签颜色
    private String mWebUrl; // 跳转url
    private String mDetail; //跳转H5页面
    private String mPoiName; // 地点名
    private String mInvestor;
    private int mFillExclude;
    private String mFillExcludeList;

    private String mSortLabel; // 用来区分组内优惠券类型

    /**
     * Null after the no-argument or id constructor. The JSON and Parcel constructors always set it
     * to a new list, which may be empty.
     */
    private List<InvestorList> mInvestorList;
    // 是否附加信息商品
    private boolean mIsInfo = false;


    /**
     * Leaves every field at its Java default, so the investor list is null and the strings are
     * null rather than empty.
     */
    public M763Response() {

    }

    /**
     * Setting only the id is enough for equals and hashCode to match this against a fully parsed
     * entry with the same non-empty id, for example in list.indexOf(new M763Response(id)).
     */
    public M763Response(String id) {
        this.mId = id;
    }

    // 实例化(符合服务器返回协议的json数据)
    public M763Response(JSONObject jsonObject) {
        // optString gives an empty string, not null, for a missing key, so every string field read
        // without an explicit fallback ends up empty when its key is absent.
        mId = jsonObject.optString("id");
        // A missing type becomes 1, which is the TYPE_FULL_CUT code.
        mType = jsonObject.optInt("type", 1);
        mDesc = jsonObject.optString("desc");
        mReducePrice = jsonObject.optDouble("reducePrice", 0.0);
        mAddPrice = jsonObject.optDouble("addPrice", 0.0);
        mTitle = jsonObject.optString("title");
        mPic = jsonObject.optString("pic");
        mStartdate = jsonObject.optString("startdate");
        mEnddate = jsonObject.optString("enddate");
        mUseScope = jsonObject.optString("useScope");
        // selected is kept as an int flag with default 0 rather than converted to a boolean.
        mIsSelected = jsonObject.optInt("selected");
        mConditionAmount = jsonObject.optString("conditionAmount");
        mSponsor = jsonObject.optString("sponsor"); // 该字段用于在二级页面用于区分
        // 品牌/经销商/会销单
        mSponsorName = jsonObject.optString("sponsorName");
        mDealerId = jsonObject.optString("dealerId");
        mBrandName = jsonObject.optString("brandName");
        // statType falls back to 2 when absent.
        mStatType = jsonObject.optInt("statType", 2);
        // discount and rate fall back to the strings "0" and "10". They stay strings here and are
        // never parsed as numbers in this class.
        mDiscount = jsonObject.optString("discount", "0");
        mRate = jsonObject.optString("rate", "10");
        mGiftDesc = jsonObject.optString("giftDesc", ""); // 满赠的赠品文字描述
        mHasFormula = jsonObject.optInt("hasFormula", 0);//赠品是否有公式
        mCouponType = jsonObject.optInt("couponType", 0);//优惠类型 1.抵用券 2.折扣券 3.换购券 4.复杂券。
        mSubType = jsonObject.optString("subType", "");//用来终端判断券的样式_01-04是折扣特价,_05-08是抵用特价
        // number falls back to "1", and configId and the display fields below fall back to empty
        // strings.
        mNumber = jsonObject.optString("number", "1");
        mConfigId = jsonObject.optString("configId", "");
        mCouponLabel = jsonObject.optString("couponLabel", ""); // 优惠券标签
        mExclusiveCategory = jsonObject.optString("exclusiveCategory", ""); // 专享分类
        mBrandLogo = jsonObject.optString("brandLogo", ""); // 品牌logo
        mLabelColor = jsonObject.optString("labelColor", ""); // 标签颜色
        mPoiName = jsonObject.optString("poiName", "");
        mWebUrl = jsonObject.optString("webUrl", "");
        mDetail = jsonObject.optString("detail", "");
        mInvestor = jsonObject.optString("investor", "");
        // fillExclude defaults to 0 and fillExcludeList to an empty string.
        mFillExclude = jsonObject.optInt("fillExclude", 0);
        mFillExcludeList = jsonObject.optString("fillExcludeList", "");

        mSortLabel = jsonObject.optString("sortLabel", "");// 满百减等的编号用来区分同样类型的

        try {
            JSONArray array;
            // The list is created before any parsing, so it is never null after this constructor,
            // even when investorList is absent or malformed.
            mInvestorList = new ArrayList<>();
            List<InvestorList> list = mInvestorList;
            // Reading the value as a string accepts both a real JSON array and an array sent as
            // encoded text, because optString turns an array value into its JSON text, which is
            // parsed again on the next lines.
            String investorListJson = jsonObject.optString("investorList", "");
            if (!TextUtils.isEmpty(investorListJson)) {
                array = new JSONArray(investorListJson);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into text and reparsed. An element that is not a
                    // JSON object, such as a bare string, throws JSONException and ends the loop.
                    JSONObject jsonObject1 = new JSONObject(array.get(i).toString());

                    InvestorList investorList = new InvestorList(jsonObject1);
                    list.add(investorList);
                }
            }
        } catch (JSONException e) {
            // After a parse error, the investor entries added before the bad element stay in the
            // list and later ones are dropped. All scalar fields were already set above.
            e.printStackTrace();
        }
    }

    /**
     * Writes the same keys the JSON constructor reads, but never mIsInfo. org.json's put removes a
     * key when its value is null, so null string fields are left out rather than written as JSON
     * null.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mId);
            jsonObject.put("type", mType);
            jsonObject.put("desc", mDesc);
            jsonObject.put("reducePrice", mReducePrice);
            jsonObject.put("addPrice", mAddPrice);
            jsonObject.put("title", mTitle);
            jsonObject.put("pic", mPic);
            jsonObject.put("startdate", mStartdate);
            jsonObject.put("enddate", mEnddate);
            jsonObject.put("useScope", mUseScope);
            jsonObject.put("selected", mIsSelected);
            jsonObject.put("conditionAmount", mConditionAmount);
            jsonObject.put("sponsor", mSponsor);
            jsonObject.put("sponsorName", mSponsorName);
            jsonObject.put("dealerId", mDealerId);
            jsonObject.put("brandName", mBrandName);
            jsonObject.put("statType", mStatType);
            jsonObject.put("discount", mDiscount);
            jsonObject.put("rate", mRate);
            jsonObject.put("giftDesc", mGiftDesc);
            jsonObject.put("hasFormula", mHasFormula);
            jsonObject.put("couponType", mCouponType);
            jsonObject.put("subType", mSubType);
            jsonObject.put("number", mNumber);
            jsonObject.put("configId", mConfigId);
            jsonObject.put("couponLabel", mCouponLabel);
            jsonObject.put("exclusiveCategory", mExclusiveCategory);
            jsonObject.put("brandLogo", mBrandLogo);
            jsonObject.put("labelColor", mLabelColor);
            jsonObject.put("webUrl", mWebUrl);
            jsonObject.put("poiName", mPoiName);
            jsonObject.put("detail", mDetail);
            jsonObject.put("investor", mInvestor);
            jsonObject.put("fillExclude", mFillExclude);
            jsonObject.put("fillExcludeList", mFillExcludeList);
            jsonObject.put("sortLabel", mSortLabel);
            // If mInvestorList is null, as after the no-argument or id constructor, list2Json
            // throws while iterating. The catch below logs that, and the object still carries
            // every key put before this one.
            jsonObject.put("investorList", list2Json(mInvestorList));
            return jsonObject;
        } catch (Exception e) {
            WinLog.e(e);
        }

        // On any failure the partly filled object is returned instead of null, so callers always
        // receive a non-null JSONObject.
        return jsonObject;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added or moved in
     * one method must be changed at the same position in the other, or every later value is read
     * from the wrong offset.
     */
    private M763Response(Parcel in) {
        mDesc = in.readString();
        mId = in.readString();
        mPic = in.readString();
        mTitle = in.readString();
        mType = in.readInt();
        mAddPrice = in.readDouble();
        mReducePrice = in.readDouble();
        mStartdate = in.readString();
        mEnddate = in.readString();
        mUseScope = in.readString();
        mIsSelected = in.readInt();
        mConditionAmount = in.readString();
        mSponsor = in.readString();
        mSponsorName = in.readString();
        mDealerId = in.readString();
        mBrandName = in.readString();
        mStatType = in.readInt();
        mDiscount = in.readString();
        mRate = in.readString();
        mGiftDesc = in.readString();
        mHasFormula = in.readInt();
        mCouponType = in.readInt();
        mSubType = in.readString();
        mNumber = in.readString();
        mConfigId = in.readString();
        mCouponLabel = in.readString();
        mExclusiveCategory = in.readString();
        mBrandLogo = in.readString();
        mLabelColor = in.readString();
        mWebUrl = in.readString();
        mPoiName = in.readString();
        mDetail = in.readString();
        mInvestor = in.readString();
        mFillExclude = in.readInt();
        mFillExcludeList = in.readString();
        mSortLabel = in.readString();

        mInvestorList = new ArrayList<>();
        // The list is read last to match writeList at the end of writeToParcel. This class's
        // loader is used to rebuild the elements.
        in.readList(mInvestorList, getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means none of the written contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDesc);
        dest.writeString(mId);
        dest.writeString(mPic);
        dest.writeString(mTitle);
        dest.writeInt(mType);
        dest.writeDouble(mAddPrice);
        dest.writeDouble(mReducePrice);
        dest.writeString(mStartdate);
        dest.writeString(mEnddate);
        dest.writeString(mUseScope);
        dest.writeInt(mIsSelected);
        dest.writeString(mConditionAmount);
        dest.writeString(mSponsor);
        dest.writeString(mSponsorName);
        dest.writeString(mDealerId);
        dest.writeString(mBrandName);
        dest.writeInt(mStatType);
        dest.writeString(mDiscount);
        dest.writeString(mRate);
        dest.writeString(mGiftDesc);
        dest.writeInt(mHasFormula);
        dest.writeInt(mCouponType);
        dest.writeString(mSubType);
        dest.writeString(mNumber);
        dest.writeString(mConfigId);
        dest.writeString(mCouponLabel);
        dest.writeString(mExclusiveCategory);
        dest.writeString(mBrandLogo);
        dest.writeString(mLabelColor);
        dest.writeString(mWebUrl);
        dest.writeString(mPoiName);
        dest.writeString(mDetail);
        dest.writeString(mInvestor);
        dest.writeInt(mFillExclude);
        dest.writeString(mFillExcludeList);
        dest.writeString(mSortLabel);

        // writeList writes each element with Parcel.writeValue, so the elements must be a type
        // Parcel knows how to write.
        dest.writeList(mInvestorList);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel. It delegates to the
     * private Parcel constructor, so both stay tied to writeToParcel's order.
     */
    public static final Parcelable.Creator<M763Response> CREATOR = new Parcelable.Creator<M763Response>() {
        @Override
        public M763Response createFromParcel(Parcel source) {
            return new M763Response(source);
        }

        @Override
        public M763Response[] newArray(int size) {
            return new M763Response[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getUseScope() {
        return mUseScope;
    }

    public void setUseScope(String useScope) {
        this.mUseScope = useScope;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public double getReducePrice() {
        return mReducePrice;
    }

    public void setReducePrice(double reducePrice) {
        this.mReducePrice = reducePrice;
    }

    public double getAddPrice() {
        return mAddPrice;
    }

    public void setAddPrice(double addPrice) {
        this.mAddPrice = addPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getPic() {
        return mPic;
    }

    public void setPic(String mPic) {
        this.mPic = mPic;
    }

    public String getStartdate() {
        return mStartdate;
    }

    public void setStartdate(String mStartdate) {
        this.mStartdate = mStartdate;
    }

    public String getEnddate() {
        return mEnddate;
    }

    public void setEnddate(String mEnddate) {
        this.mEnddate = mEnddate;
    }

    public int getStatType() {
        return mStatType;
    }

    public String getRate() {
        return mRate;
    }

    public String getDiscount() {
        return mDiscount;
    }

    /**
     * Returns the raw flag from the selected key, which is 0 when the key was absent from the
     * JSON.
     */
    public int getIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(int isSelected) {
        this.mIsSelected = isSelected;
    }

    public String getBrandName() {

        return mBrandName;
    }

    public String getConditionAmount() {
        return mConditionAmount;
    }

    public String getGiftDesc() {
        return mGiftDesc;
    }

    public int getHasFormula() {
        return mHasFormula;
    }

    public int getCouponType() {
        return mCouponType;
    }

    public String getSubType() {
        return mSubType;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getConfigId() {
        return mConfigId;
    }

    /**
     * mIsInfo lives only in memory. Neither toJsonObject nor the Parcel methods carry it, so a
     * copy made through either comes back with false.
     */
    public boolean isIsInfo() {
        return mIsInfo;
    }

    public void setIsInfo(boolean isInfo) {
        this.mIsInfo = isInfo;
    }

    public String getCouponLabel() {
        return mCouponLabel;
    }

    public void setCouponLabel(String mCouponLabel) {
        this.mCouponLabel = mCouponLabel;
    }

    public String getExclusiveCategory() {
        return mExclusiveCategory;
    }

    public void setExclusiveCategory(String mExclusiveCategory) {
        this.mExclusiveCategory = mExclusiveCategory;
    }

    public String getBrandLogo() {
        return mBrandLogo;
    }

    public void setBrandLogo(String mBrandLogo) {
        this.mBrandLogo = mBrandLogo;
    }

    public String getLabelColor() {
        return mLabelColor;
    }

    public void setLabelColor(String mLabelColor) {
        this.mLabelColor = mLabelColor;
    }

    public String getSponsor() {
        return mSponsor;
    }

    public void setSponsor(String sponsor) {
        mSponsor = sponsor;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String poiName) {
        mPoiName = poiName;
    }

    public String getInvestor() {
        return mInvestor;
    }

    public void setInvestor(String investor) {
        mInvestor = investor;
    }

    public List<InvestorList> getInvestorList() {
        return mInvestorList;
    }

    public void setInvestorList(List<InvestorList> mInvestorList) {
        this.mInvestorList = mInvestorList;
    }

    public String getmSortLabel() {
        return mSortLabel;
    }

    public void setmSortLabel(String mSortLabel) {
        this.mSortLabel = mSortLabel;
    }

    /**
     * Identity counts as equal. Otherwise two entries match on a non-empty id. Only when both
     * entries' ids are empty does a non-empty configId decide. Two entries with both values empty are
     * equal only to themselves.
     */
    @Override
    public boolean equals(Object obj) {

        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof M763Response) {
            M763Response that = (M763Response) obj;
            // A non-empty id on this entry settles the answer here. Ids "A1" and "A1" match
            // whatever the configIds are, while "A1" against "B2", an empty id or a null id fails
            // here and also fails the next check.
            if (!TextUtils.isEmpty(this.mId) && this.mId.equals(that.getId())) {
                return true;
            }
            // Example: both ids empty and configIds "c9" and "c9" gives true, but "c9" against
            // "c8" gives false.
            if (TextUtils.isEmpty(this.mId) && TextUtils.isEmpty(that.mId) && !TextUtils.isEmpty(this.mConfigId)
                    && this.mConfigId.equals(that.mConfigId)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: a non-empty id decides, otherwise configId, and a null configId gives 0.
        // Example: id "a" gives 97.
        if (!TextUtils.isEmpty(this.mId)) {
            return this.mId.hashCode();
        }
        return this.mConfigId == null ? 0 : this.mConfigId.hashCode();
    }


    /**
     * list must not be null, because the for-each loop dereferences it and only JSONException is
     * caught here. The array keeps the list's order, with one object per element.
     */
    public static JSONArray list2Json(List<InvestorList> list) {
        JSONArray array = new JSONArray();
        try {

            for (InvestorList investorList : list) {
                JSONObject object = new JSONObject();
                // ids is written only when it is non-empty, so a null or empty value leaves the
                // key out. The other four keys are always put, and put drops any whose value is
                // null.
                if (!TextUtils.isEmpty(investorList.getIds())) {

                    object.put("ids", investorList.getIds());
                }
                object.put("investorId",investorList.getInvestorId());
                // This key keeps the m prefix, unlike the other four.
                object.put("mInvestorType",investorList.getInvestorType());
                object.put("names",investorList.getNames());
                object.put("percent",investorList.getPercent());
                array.put(object);
            }
        } catch (JSONException e) {
            // On a JSONException the array keeps the objects completed before the failing element
            // and is still returned.
            e.printStackTrace();
        }
        return array;
    }
}
