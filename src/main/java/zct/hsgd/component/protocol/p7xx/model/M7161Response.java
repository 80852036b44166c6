/*
 * Parses the productList array of a reply text into ProductItem objects. Text that is not a JSON
 * object is logged and leaves the list null. A missing array also leaves it null, while an empty
 * array gives an empty list.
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
 * Filled from its JSON text by the constructor.
 */
public class M7161Response implements Serializable {
    private List<ProductItem> mProductItems;

    public M7161Response() {
    }

    public M7161Response(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        JSONArray mProductItemsArray = json.optJSONArray("productList");
        if (mProductItemsArray != null) {
            mProductItems = new ArrayList<>();
            for (int i = 0; i < mProductItemsArray.length(); i++) {
                try {
                    // Each item is built separately, so an item whose constructor throws is logged
                    // and skipped while the rest are still kept.
                    mProductItems.add(new ProductItem(mProductItemsArray.optJSONObject(i)));
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    }

    public List<ProductItem> getProductItems() {
        return mProductItems;
    }
}
