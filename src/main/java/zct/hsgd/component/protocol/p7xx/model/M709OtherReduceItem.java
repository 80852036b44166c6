/*
 * One extra-reduction entry read from JSON into three public string fields. A null object leaves
 * all three null, and a missing key gives an empty string.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M709OtherReduceItem implements Serializable {
    public String reduceType;
    public String reduceName;
    public String payDiscount;

    public M709OtherReduceItem() {
    }

    public M709OtherReduceItem(JSONObject json) {
        if (json == null) {
            return;
        }
        reduceType = json.optString("reduceType");
        reduceName = json.optString("reduceName");
        payDiscount = json.optString("payDiscount");
    }
}
