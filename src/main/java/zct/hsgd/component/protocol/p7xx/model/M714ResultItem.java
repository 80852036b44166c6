package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

/**
 * One coupon of a 714 reply; Json.from fills the public fields by name.
 */
public class M714ResultItem implements Serializable {
    public String couponType;
    public String discount;
    public String giftDesc;
    public String memo;
    public String ruleCode;
    public String bonusTypeStr;
    public String gradeDiscountedAmt;
}
