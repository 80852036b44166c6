/*
 * One selling unit of a product: its name, prices and master flag, all copied as strings from its
 * JSON object.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class ProductUnity implements Serializable {
    public String unitName;
    public String unitPrice;
    public String unitDiscountPrice;
    /**
     * Prices are kept as text, not parsed; a missing key gives "", and callers convert the value
     * when they need a number.
     */
    public String minPrice;
    public String maxPrice;
    public String isMaster;

    public ProductUnity() {
    }

    public ProductUnity(JSONObject json) {
        if (json == null) {
            return;
        }
        unitName = json.optString("unitName");
        unitPrice = json.optString("unitPrice");
        unitDiscountPrice = json.optString("unitDiscountPrice");
        minPrice = json.optString("minPrice");
        maxPrice = json.optString("maxPrice");
        isMaster = json.optString("isMaster");
    }
}
