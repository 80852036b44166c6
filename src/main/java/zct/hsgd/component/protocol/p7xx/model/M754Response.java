/*
 * Builds a 754 reply from its JSON object in one pass, using Gson to turn each of two arrays into
 * a typed list. A list is filled only when its key holds a JSON array. If the key is missing or
 * holds something else, its getter returns null, not an empty list.
 */
package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.libadapter.winkeep.Dealer;

/**
 * Reply of 754: the dealers that serve a brand ("dealerList") and the coupons on offer
 * ("coupons").
 */
public class M754Response {
    private ArrayList<Dealer> mDealerList;
    private List<M714ResultItem> mCoupons;

    /**
     * The json argument must not be null, because optJSONArray is called on it without a check.
     */
    public M754Response(JSONObject json) {
        Gson gson = new Gson();
        JSONArray dealers = json.optJSONArray("dealerList");
        if (dealers != null) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds Dealer objects rather than maps.
            mDealerList = gson.fromJson(dealers.toString(), new TypeToken<ArrayList<Dealer>>() {
            }.getType());
        }
        JSONArray coupons = json.optJSONArray("coupons");
        if (coupons != null) {
            mCoupons = gson.fromJson(coupons.toString(), new TypeToken<List<M714ResultItem>>() {
            }.getType());
        }
    }

    public ArrayList<Dealer> getDealerList() {
        return mDealerList;
    }

    public List<M714ResultItem> getCoupons() {
        return mCoupons;
    }
}
