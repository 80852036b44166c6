/*
 * Parses JSON text into a dealer id, a pre-order id, a discount type and a discount value, all
 * kept as strings.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class PayDiscounts implements Serializable {
    private String mDealerid;
    private String mPreOrderId;
    private String mPayDiscountType;
    private String mPayOccurrenceDiscount;

    public PayDiscounts() {
    }

    public PayDiscounts(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // Malformed text leaves every field null. A valid object with missing keys gives empty
            // strings instead, so right after construction null and "" tell the two cases apart.
            return;
        }
        mDealerid = json.optString("dealerid");
        mPreOrderId = json.optString("preOrderId");
        mPayDiscountType = json.optString("payDiscountType");
        // The discount value is not parsed as a number; callers convert it themselves.
        mPayOccurrenceDiscount = json.optString("payOccurrenceDiscount");
    }

    public String getDealerid() {
        return mDealerid;
    }

    public void setDealerid(String dealerid) {
        this.mDealerid = dealerid;
    }

    public String getPreOrderId() {
        return mPreOrderId;
    }

    public String getPayDiscountType() {
        return mPayDiscountType;
    }

    public void setPayDiscountType(String payDiscountType) {
        this.mPayDiscountType = payDiscountType;
    }

    public String getPayOccurrenceDiscount() {
        return mPayOccurrenceDiscount;
    }
}
