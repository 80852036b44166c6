/*
 * A serializable record of a dealer's identity, location and service flags, with public fields
 * that are read and written directly.
 */
package zct.hsgd.winbase.libadapter.winkeep;

import java.io.Serializable;

/**
 * 经销商（或导购）：协议返回后填入，也作为实体存入数据库（列名为字段名）
 */
public class Dealer implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String dealerId;
    public String name;
    public String address;
    public String contact;
    public String number;
    public String distance;
    /**
     * Boxed Doubles, so that a missing coordinate can be null rather than 0.0.
     */
    public Double lat;
    public Double lon;
    /** 配送时间类型："1" / "2" */
    public String deliveryTime;
    /** "0" 表示有品质保障 */
    public String qualitySafe;
    /** "0" 表示有售后服务 */
    public String afterSaleService;
    public String extraInfo;
    public String headPic;
    /** 经销商来源类型 */
    public String dealerSourceType;
}
