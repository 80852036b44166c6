/*
 * Turns a reply object into a list of StoreInfo read from its stores array. The list stays null
 * when the object or the array is absent, and is empty for an empty array.
 */
package zct.hsgd.component.protocol.p12xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M1211Response implements Serializable {
    private List<StoreInfo> mStoreInfos;

    public M1211Response() {
    }

    public M1211Response(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray mStoreInfosArray = json.optJSONArray("stores");
        if (mStoreInfosArray != null) {
            mStoreInfos = new ArrayList<>();
            // Every array slot yields one entry. optJSONObject returns null for a non-object slot,
            // and StoreInfo(null) keeps all defaults, so [{"storeCode":5},"x"] gives two stores,
            // the second with code 0.
            for (int i = 0; i < mStoreInfosArray.length(); i++) {
                mStoreInfos.add(new StoreInfo(mStoreInfosArray.optJSONObject(i)));
            }
        }
    }

    public List<StoreInfo> getStoreInfos() {
        return mStoreInfos;
    }

    public void setStoreInfos(List<StoreInfo> storeInfos) {
        this.mStoreInfos = storeInfos;
    }
}
