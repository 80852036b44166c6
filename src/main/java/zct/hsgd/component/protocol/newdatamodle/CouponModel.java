/*
 * Gson model of one coupon offer, holding type and bonus codes, counts, amounts and identifiers.
 * The static constants give the values that getCouponType and getBonusType are compared against.
 * Apart from two count setters, the object is read-only once parsed.
 */
package zct.hsgd.component.protocol.newdatamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CouponModel {

    /**
     * These codes match the couponType field. A value outside 1 to 6 has no constant here.
     */
    public static final int COUPON_TYPE_REDUCE = 1;
    public static final int COUPON_TYPE_ZENG = 2;
    public static final int COUPON_TYPE_REDUCE_LADDER = 3;
    public static final int COUPON_TYPE_REDUCE_DOUBLE = 4;
    public static final int COUPON_TYPE_ADD_LADDER = 5;
    public static final int COUPON_TYPE_ADD_DOUBLE = 6;

    /**
     * These codes match the bonusType field and are separate from the coupon type codes above.
     */
    public static final int BONUS_TYPE_CASH = 1;
    public static final int BONUS_TYPE_DISCOUNT = 2;

    /**
     * The int and long fields are primitives, so a key missing from the JSON leaves them at 0
     * rather than null.
     */
    @Expose
    @SerializedName("couponRemnantInventoryNum")
    private int mCouponRemnantInventoryNum;
    @Expose
    @SerializedName("couponType")
    private int mCouponType;
    @Expose
    @SerializedName("memo")
    private String mMemo;
    @Expose
    @SerializedName("moreGrade")
    private int mMoreGrade;
    /**
     * The amounts are BigDecimal, so Gson keeps the decimal digits exactly instead of rounding
     * through a double. A missing key leaves them null.
     */
    @Expose
    @SerializedName("discounted")
    private BigDecimal mDiscounted;
    @Expose
    @SerializedName("receiveCouponConfigId")
    private long mReceiveCouponConfigId;
    @Expose
    @SerializedName("ruleCode")
    private int mRuleCode;
    /**
     * storeReceivedNum and storeReceiveNum differ by one letter and are separate JSON keys, so
     * check which getter you need.
     */
    @Expose
    @SerializedName("storeReceivedNum")
    private int mStoreReceivedNum;
    @Expose
    @SerializedName("storeReceiveNum")
    private int mStoreReceiveNum;
    @Expose
    @SerializedName("templateId")
    private long mTemplateId;
    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("bonusType")
    private  int mBonusType;
    @Expose
    @SerializedName("gradeDiscountedMaxAmt")
    private BigDecimal mGradeDiscountedMaxAmt;
    @Expose
    @SerializedName("gradeDiscountedAmt")
    private BigDecimal mGradeDiscountedAmt;

    public int getCouponRemnantInventoryNum() {
        return mCouponRemnantInventoryNum;
    }

    public int getCouponType() {
        return mCouponType;
    }

    public String getMemo() {
        return mMemo;
    }

    public int getMoreGrade() {
        return mMoreGrade;
    }

    public long getReceiveCouponConfigId() {
        return mReceiveCouponConfigId;
    }

    public int getRuleCode() {
        return mRuleCode;
    }

    public int getStoreReceivedNum() {
        return mStoreReceivedNum;
    }

    public int getStoreReceiveNum() {
        return mStoreReceiveNum;
    }

    public long getTemplateId() {
        return mTemplateId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Static and always returns BONUS_TYPE_CASH (1). It does not read this coupon's mBonusType.
     */
    public static int getBonusTypeCash() {
        return BONUS_TYPE_CASH;
    }

    public int getBonusType() {
        return mBonusType;
    }

    public BigDecimal getGradeDiscountedMaxAmt() {
        return mGradeDiscountedMaxAmt;
    }

    public BigDecimal getDiscounted() {
        return mDiscounted;
    }

    public BigDecimal getGradeDiscountedAmt() {
        return mGradeDiscountedAmt;
    }

    /**
     * Only the remaining inventory and the received count have setters, so they are the only
     * fields caller code can change after parsing. Every other field keeps the value the server
     * sent.
     */
    public void setCouponRemnantInventoryNum(int couponRemnantInventoryNum) {
        mCouponRemnantInventoryNum = couponRemnantInventoryNum;
    }

    public void setStoreReceivedNum(int storeReceivedNum) {
        mStoreReceivedNum = storeReceivedNum;
    }
}
