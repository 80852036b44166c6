package zct.hsgd.winbase.p;

/**
 * One coupon of the protocol 202 result.
 */
public class M202ResultItem {
    public String couponType;
    public String bonusTypeStr;
    public String scoreStr;
    public String discount;
    public String memo;
    public String giftDesc;
}
