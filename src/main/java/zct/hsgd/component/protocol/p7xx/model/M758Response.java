/*
 * Builds a 758 reply from its JSON object. Each entry of "brandList" becomes a Brand whose plain
 * fields are copied key by key, and only the nested "selectedDealer" object is handed to Gson.
 * When "brandList" is missing or not an array, getBrandList returns null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import zct.hsgd.winbase.libadapter.winkeep.Dealer;

/**
 * Reply of 758: the store's brands ("brandList"), each with its product count and the dealer
 * chosen for it.
 */
public class M758Response {
    private ArrayList<Brand> mBrandList;

    public M758Response(JSONObject json) {
        JSONArray array = json.optJSONArray("brandList");
        if (array != null) {
            mBrandList = new ArrayList<>();
            Gson gson = new Gson();
            // Every entry must be a JSON object. optJSONObject gives null for anything else, and
            // the next reads would then fail on null.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                Brand brand = new Brand();
                // optLong gives 0 and optString gives "" when a key is absent, so a Brand never
                // holds a null string field.
                brand.id = item.optLong("id");
                brand.brandCode = item.optString("brandCode");
                brand.brandName = item.optString("brandName");
                brand.tips = item.optString("tips");
                brand.totalrecords = item.optString("totalrecords");
                JSONObject dealer = item.optJSONObject("selectedDealer");
                if (dealer != null) {
                    // Only the dealer goes through Gson, one Gson instance for the whole loop;
                    // without a "selectedDealer" object the field stays null.
                    brand.selectedDealer = gson.fromJson(dealer.toString(), Dealer.class);
                }
                mBrandList.add(brand);
            }
        }
    }

    public ArrayList<Brand> getBrandList() {
        return mBrandList;
    }

    /**
     * A plain public-field record; totalrecords is kept as text exactly as the reply sends it.
     */
    public static class Brand {
        public long id;
        public String brandCode;
        public String brandName;
        public String tips;
        public String totalrecords;
        public Dealer selectedDealer;
    }
}
