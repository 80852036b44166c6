package zct.hsgd.winbase.datasrc.entity;

/**
 * One item of a protocol 399 answer (home page block, banner, brand, ...), filled by Json.from.
 */
public class Data399Item {
    public String type;
    public String type2;
    public String title;
    public String remark;
    public String url;
    public String treecode;
    public String commonTreeCode;
    public String param1;
    public String param2;
    public String param3;
    public String brandCode;
    public String dealerCode;
    public String positionCode;
    public String marginValue;
    public String bgColor;
    public String playUrl;
    public String activityTime;
    public String nowTime;
}
