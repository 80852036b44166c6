package zct.hsgd.winbase.p;

/**
 * One prize (red packet or coupon) of a scan result.
 */
public class RedPacketItem {
    public String type;
    public String redPacketName;
    public String amount;
    public String couponConfigName;
    public String couponNumber;
    public String couponSumAmount;
    public String sponsorImg;
    public String sponsorCode;
}
