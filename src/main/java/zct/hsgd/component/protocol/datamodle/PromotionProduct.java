/*
 * Parses JSON text into a product name, a count and two discount strings at construction.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class PromotionProduct implements Serializable {
    private String mProdName;
    private int mNum;
    private String mDiscount;
    private String mPayOccurenceDiscount;

    public PromotionProduct() {
    }

    public PromotionProduct(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // On malformed text the strings stay null and mNum stays 0.
            return;
        }
        mProdName = json.optString("prodName");
        // optInt turns a missing or non-numeric num into 0, so a count of 0 cannot be told apart
        // from an absent one. A numeric string such as "3" is read as 3.
        mNum = json.optInt("num");
        mDiscount = json.optString("discount");
        // Both discounts are stored as text without parsing.
        mPayOccurenceDiscount = json.optString("payOccurenceDiscount");
    }

    public String getProdName() {
        return mProdName;
    }

    public void setProdName(String prodName) {
        this.mProdName = prodName;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int num) {
        this.mNum = num;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String discount) {
        this.mDiscount = discount;
    }

    public String getPayOccurenceDiscount() {
        return mPayOccurenceDiscount;
    }
}
