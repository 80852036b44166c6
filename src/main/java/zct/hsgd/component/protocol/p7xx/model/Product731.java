/*
 * One product line of a 731 reply, copied key by key from its JSON object into mostly public
 * fields. Each nested "unities" entry becomes a ProductUnity. A null object leaves every field at
 * its default. Missing string keys give "", and a missing count gives 0.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class Product731 implements Serializable {
    public String sysno;
    public String sysNo;
    public String orderItemId;
    public String name;
    public String imageUrl;
    public int count;
    public String promotion;
    public String realDealerId;
    public String sonProd;
    public String appShow;
    public String showType;
    public String detailUrl;
    public String mProdCategory;
    public String mSap;
    public String mDot;
    public List<ProductUnity> unities;
    private String mPromotionActivityProdId;

    public Product731() {
    }

    public Product731(JSONObject json) {
        if (json == null) {
            return;
        }
        // JSON keys are case-sensitive, so "sysno" and "sysNo" are read as two separate keys into
        // two fields. Whichever key the reply omits ends up as "".
        sysno = json.optString("sysno");
        sysNo = json.optString("sysNo");
        orderItemId = json.optString("orderItemId");
        name = json.optString("name");
        imageUrl = json.optString("imageUrl");
        // optInt gives 0 when "count" is absent or not numeric.
        count = json.optInt("count");
        promotion = json.optString("promotion");
        realDealerId = json.optString("realDealerId");
        sonProd = json.optString("sonProd");
        appShow = json.optString("appShow");
        showType = json.optString("showType");
        detailUrl = json.optString("detailUrl");
        // The field carries an m prefix, but the key does not; the same holds for mSap and mDot.
        mProdCategory = json.optString("prodCategory");
        mSap = json.optString("sap");
        mDot = json.optString("dot");
        // unities stays null when the key is absent, and it becomes an empty list for an empty
        // array. Callers must handle both cases.
        JSONArray unitiesArray = json.optJSONArray("unities");
        if (unitiesArray != null) {
            unities = new ArrayList<>();
            for (int i = 0; i < unitiesArray.length(); i++) {
                unities.add(new ProductUnity(unitiesArray.optJSONObject(i)));
            }
        }
        // This is the one private field, reached only through its getter and setter.
        mPromotionActivityProdId = json.optString("promotionActivityProdId");
    }

    public String getPromotionActivityProdId() {
        return mPromotionActivityProdId;
    }

    public void setPromotionActivityProdId(String promotionActivityProdId) {
        this.mPromotionActivityProdId = promotionActivityProdId;
    }
}
