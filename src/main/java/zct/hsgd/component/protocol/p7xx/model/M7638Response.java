/*
 * Holds one coupon read from its JSON object. Its type does not come from the JSON; it is the
 * coupon status the caller passes in. Every text field is copied with optString. The unfolded flag
 * is the only value that can change after construction.
 */
package zct.hsgd.component.protocol.p7xx.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One coupon of a 7638 reply, read from its JSON object; the coupon status asked for becomes its
 * type. Whether its detail text is unfolded ("isInfo") is also kept here.
 */
public class M7638Response implements Serializable {
    private String mDesc;
    private String mDetailInfo;
    private String mStartDate;
    private String mEndDate;
    private String mNumber;
    private String mReducePrice;
    private String mTitle;
    private String mType;
    private boolean mIsInfo;

    /**
     * json must not be null. couponType is stored as given, so every coupon built for the same
     * request shares the caller's status.
     */
    public M7638Response(JSONObject json, String couponType) {
        mType = couponType;
        // optString returns "" for a missing key, so these getters give "" rather than null when
        // the reply omits a field.
        mDesc = json.optString("desc");
        mDetailInfo = json.optString("detailInfo");
        mStartDate = json.optString("startDate");
        mEndDate = json.optString("endDate");
        mNumber = json.optString("number");
        mReducePrice = json.optString("reducePrice");
        mTitle = json.optString("title");
        // optBoolean gives false when "isInfo" is absent, and it also accepts the strings "true"
        // and "false".
        mIsInfo = json.optBoolean("isInfo");
    }

    public String getDesc() {
        return mDesc;
    }

    public String getDetailInfo() {
        return mDetailInfo;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getReducePrice() {
        return mReducePrice;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The accessor names keep the m prefix, so callers use getmType, ismIsInfo and setmIsInfo.
     */
    public String getmType() {
        return mType;
    }

    public boolean ismIsInfo() {
        return mIsInfo;
    }

    /**
     * Lets the unfolded state be changed after parsing without rebuilding the coupon.
     */
    public void setmIsInfo(boolean isInfo) {
        mIsInfo = isInfo;
    }
}
