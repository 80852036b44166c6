/*
 * Holds payment parameters read from JSON text by instance(String). There are seven string fields,
 * each filled from the key of the same name. Text that does not parse is logged and leaves every
 * field as it was. Only the package value and the sign have setters, so the others come from
 * instance alone.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by instance(String).
 */
public class WeiXinPayModel implements Serializable {
    private String mAppid;
    private String mPartnerid;
    private String mPrepayid;
    private String mNoncestr;
    private String mTimestamp;
    /**
     * Named mPackagevalue because "package" is a reserved word in Java; it holds the "package"
     * key.
     */
    private String mPackagevalue;
    private String mSign;

    /**
     * Fields stay null until the first successful call. A later call with valid text overwrites
     * all seven, and "" is stored for any missing key.
     */
    public void instance(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        mAppid = json.optString("appid");
        mPartnerid = json.optString("partnerid");
        mPrepayid = json.optString("prepayid");
        mNoncestr = json.optString("noncestr");
        // The timestamp is kept as text, exactly as the reply sends it.
        mTimestamp = json.optString("timestamp");
        mPackagevalue = json.optString("package");
        mSign = json.optString("sign");
    }

    public String getAppid() {
        return mAppid;
    }

    public String getPartnerid() {
        return mPartnerid;
    }

    public String getPrepayid() {
        return mPrepayid;
    }

    public String getNoncestr() {
        return mNoncestr;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getPackagevalue() {
        return mPackagevalue;
    }

    public void setPackagevalue(String packagevalue) {
        this.mPackagevalue = packagevalue;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }
}
