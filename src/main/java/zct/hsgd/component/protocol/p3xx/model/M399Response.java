/*
 * The outer type carries no data: both constructors give an empty object. DealerItem reads an item
 * code, a name and a store id from a JSON object, or takes them through setters.
 */
package zct.hsgd.component.protocol.p3xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M399Response implements Serializable {

    public M399Response() {
    }

    /**
     * The object is checked for null but never read, so both constructors produce the same empty
     * instance.
     */
    public M399Response(JSONObject json) {
        if (json == null) {
            return;
        }
    }

    /**
     * Filled from its JSON object by the constructor.
     */
    public static class DealerItem implements Serializable {
        private String mItemCode;
        private String mName;
        private String mStoreId;

        public DealerItem() {
        }

        public DealerItem(JSONObject json) {
            // A null object leaves all three fields null.
            if (json == null) {
                return;
            }
            // Missing keys give "" through optString.
            mItemCode = json.optString("itemCode");
            mName = json.optString("name");
            mStoreId = json.optString("storeId");
        }

        public String getItemCode() {
            return mItemCode;
        }

        public void setItemCode(String itemCode) {
            this.mItemCode = itemCode;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getStoreId() {
            return mStoreId;
        }

        public void setStoreId(String storeId) {
            this.mStoreId = storeId;
        }
    }
}
