/*
 * Holds one product row parsed from a server JSON object, with its price, stock and channel
 * values, and carries part of it through a Parcel. All three constructors read the same core keys.
 * The three- and four-argument ones also store a dealer product code and a selection flag passed
 * in by the caller. Only the four-argument one sets the price percent, and it skips maxPrice and
 * minPrice. writeToParcel and the private Parcel constructor move the name, id, channel, price,
 * stock and price-range strings plus the price percent in one fixed order.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class M764Response implements Parcelable {

    private String mName;// 商品名称
    private String mId;// 产品编号   如果名称出现一次就用mId ; 如果名称出现了多次 就用mDealerProdCode;使用一个字段都可以记录
    private String mPrice;// 价格
    private Float mPricePercent;// 合作价的折扣
    private String mIsCommonChannelFlag;// 是否常温渠道(current-常温；cool-冷藏)
    private String mStockStatus; //是否有现货（Y-有:N-无）
    private String mStockRemark;
    private String mMaxPrice; // 最大值
    private String mMinPrice; // 最小值
    private String mDealerProdCode; // 经销商产品编号   如果名称出现了多次 就用mDealerProdCode;使用一个字段都可以记录
    private String mIsSelected; // 是否选中
    private int mStockQty; //库存数量

    private boolean mPriceEmpty;
    /**
     * maxPrice and minPrice are not read here, so mMaxPrice and mMinPrice stay null.
     */
    public M764Response(JSONObject jsonObject, String productsCode, String isSelect, Float pricePercent) {
        mId = jsonObject.optString("id");
        mIsCommonChannelFlag = jsonObject.optString("isCommonChannelFlag");
        mName = jsonObject.optString("name");
        mPrice = jsonObject.optString("price");
        mStockStatus = jsonObject.optString("stockStatus");
        mStockRemark = jsonObject.optString("stockRemark");
        // productsCode and isSelect come from the caller, not the JSON, and are stored unchanged,
        // null included.
        mDealerProdCode = productsCode;
        mIsSelected = isSelect;
        mPricePercent = pricePercent;
        // optInt falls back to 0 when stockQty is missing or not numeric.
        mStockQty = jsonObject.optInt("stockQty",0);

    }

    /**
     * Unlike the four-argument constructor, this one reads maxPrice and minPrice and leaves
     * mPricePercent null.
     */
    public M764Response(JSONObject jsonObject, String productsCode, String isSelect) {
        mId = jsonObject.optString("id");
        mIsCommonChannelFlag = jsonObject.optString("isCommonChannelFlag");
        mName = jsonObject.optString("name");
        mPrice = jsonObject.optString("price");
        mStockStatus = jsonObject.optString("stockStatus");
        mStockRemark = jsonObject.optString("stockRemark");
        mMaxPrice = jsonObject.optString("maxPrice");
        mMinPrice = jsonObject.optString("minPrice");
        mDealerProdCode = productsCode;
        mIsSelected = isSelect;
        mStockQty = jsonObject.optInt("stockQty",0);
    }

    /**
     * Leaves mDealerProdCode, mIsSelected and mPricePercent null, because only JSON keys are read.
     */
    public M764Response(JSONObject jsonObject) {
        mId = jsonObject.optString("id");
        mIsCommonChannelFlag = jsonObject.optString("isCommonChannelFlag");
        mName = jsonObject.optString("name");
        mPrice = jsonObject.optString("price");
        mStockStatus = jsonObject.optString("stockStatus");
        mStockRemark = jsonObject.optString("stockRemark");
        mMaxPrice = jsonObject.optString("maxPrice");
        mMinPrice = jsonObject.optString("minPrice");
        mStockQty = jsonObject.optInt("stockQty",0);
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getIsCommonChannelFlag() {
        return mIsCommonChannelFlag;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }


    public String getDealerProdCode() {
        return mDealerProdCode;
    }

    public void setDealerProdCode(String mDealerProdCode) {
        this.mDealerProdCode = mDealerProdCode;
    }

    public String getIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(String isSelected) {
        this.mIsSelected = isSelected;
    }


    public void setStockstatus(String stock) {
        this.mStockStatus = stock;
    }

    /**
     * Returns the raw stockStatus string, which is empty when the key was absent.
     */
    public String getStockstatus() {
        return mStockStatus;
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public Float getPricePercent() {
        return mPricePercent;
    }

    public void setPricePercent(Float mPricePercent) {
        this.mPricePercent = mPricePercent;
    }

    public static final Creator<M764Response> CREATOR = new Creator<M764Response>() {
        @Override
        public M764Response createFromParcel(Parcel source) {
            return new M764Response(source);
        }

        @Override
        public M764Response[] newArray(int size) {
            return new M764Response[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes. Dealer product code and selection flag are not
     * in the parcel and stay null, and stock quantity stays 0.
     */
    private M764Response(Parcel in) {
        mName = in.readString();
        mId = in.readString();
        mIsCommonChannelFlag = in.readString();
        mPrice = in.readString();
        mStockStatus = in.readString();
        mStockRemark = in.readString();
        mMaxPrice = in.readString();
        mMinPrice = in.readString();
        // readValue returns the boxed Float exactly as writeValue stored it, null included.
        mPricePercent= (Float) in.readValue(Float.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. Adding a field means writing and
     * reading it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mId);
        dest.writeString(mIsCommonChannelFlag);
        dest.writeString(mPrice);
        dest.writeString(mStockStatus);
        dest.writeString(mStockRemark);
        dest.writeString(mMaxPrice);
        dest.writeString(mMinPrice);
        // writeValue keeps a null mPricePercent as null in the parcel. Only the
        // four-argument constructor or setPricePercent sets it.
        dest.writeValue(mPricePercent);
    }
}
