/*
 * Plain record for one area row: region code, name and parent code, plus three more public fields
 * that the database layer neither reads nor writes.
 */
package zct.hsgd.winlocatearea.areadatadb;

import org.json.JSONObject;

/**
 * 一个地区（省、市、区县）：编码、名称、上级编码 mP；
 * 注册信息校验和门店类型的结果也借用它返回（mFlag、mAddress、mCompanyName）
 */
public class AreaDataEntity {

    public String mRegionCode;
    public String mName;
    /** 上级地区编码，省份为空 */
    public String mP;
    public boolean mFlag;
    public String mAddress;
    public String mCompanyName;

    public AreaDataEntity() {
    }

    public AreaDataEntity(String regionCode, String name, String p) {
        mRegionCode = regionCode;
        mName = name;
        mP = p;
    }

    public String getmRegionCode() {
        return mRegionCode;
    }

    public String getmName() {
        return mName;
    }

    /**
     * {"regionCode":..,"name":..,"p":..}
     */
    public static AreaDataEntity creatByJson(JSONObject json) {
        // optString yields an empty string for a missing key, so an entry without "p" gets an
        // empty parent and is treated as a top-level area when the tree is built.
        return new AreaDataEntity(json.optString("regionCode"), json.optString("name"), json.optString("p"));
    }
}
