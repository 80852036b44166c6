/*
 * Turns the "productList" array of a 757 reply object into a list of ProductItem. A null object,
 * or a missing array, leaves the list null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON object by the constructor.
 */
public class M757Response implements Serializable {
    private List<ProductItem> mProducts;

    /**
     * Leaves the list null until setProducts is called.
     */
    public M757Response() {
    }

    public M757Response(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray mProductsArray = json.optJSONArray("productList");
        if (mProductsArray != null) {
            mProducts = new ArrayList<>();
            for (int i = 0; i < mProductsArray.length(); i++) {
                try {
                    // If the ProductItem constructor throws JSONException for an entry, that entry
                    // is logged and skipped, so the list can be shorter than the array. For
                    // example, 3 entries with one failing give 2 items.
                    mProducts.add(new ProductItem(mProductsArray.optJSONObject(i)));
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    }

    public List<ProductItem> getProducts() {
        return mProducts;
    }

    public void setProducts(List<ProductItem> products) {
        this.mProducts = products;
    }
}
