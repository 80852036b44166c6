/*
 * Pre-order detail read from one JSON object: eight strings, a mortgage amount as a double, and a
 * products array turned into MProducts7311 entries. Several fields have setters so a caller can
 * adjust a parsed order. preOrderType, preOrderImage and prOrderDetailUrl have no setters and stay
 * as parsed.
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
public class M7311Response implements Serializable {
    private String mPreOrderNo;
    private String mPreOrderType;
    private String mPreOrderImage;
    /**
     * The JSON key is spelled prOrderDetailUrl, and changing it to match the other preOrder keys
     * would stop this value from being read.
     */
    private String mPrOrderDetailUrl;
    private String mCreateTime;
    private String mSrName;
    private String mSrMobile;
    /**
     * The total price stays a string while the mortgage amount is a double, so the two need
     * different handling when compared or formatted.
     */
    private String mTotalPrice;
    private double mMortgageAmount;
    private List<MProducts7311> mProducts;

    public M7311Response() {
    }

    public M7311Response(JSONObject json) {
        // A null object leaves every field at its default: the strings and the product list null,
        // and the amount 0.
        if (json == null) {
            return;
        }
        mPreOrderNo = json.optString("preOrderNo");
        mPreOrderType = json.optString("preOrderType");
        mPreOrderImage = json.optString("preOrderImage");
        mPrOrderDetailUrl = json.optString("prOrderDetailUrl");
        mCreateTime = json.optString("createTime");
        mSrName = json.optString("srName");
        mSrMobile = json.optString("srMobile");
        mTotalPrice = json.optString("totalPrice");
        // The explicit fallback of 0 covers a missing key or a value that cannot be read as a
        // number. For example, "abc" gives 0.0 rather than NaN.
        mMortgageAmount = json.optDouble("mortgageAmount", 0);
        JSONArray mProductsArray = json.optJSONArray("products");
        if (mProductsArray != null) {
            mProducts = new ArrayList<>();
            for (int i = 0; i < mProductsArray.length(); i++) {
                // Unlike the list parsers that catch failures item by item, this loop adds an
                // entry for every slot; a slot that is not an object passes null to the
                // MProducts7311 constructor.
                mProducts.add(new MProducts7311(mProductsArray.optJSONObject(i)));
            }
        }
    }

    public String getPreOrderNo() {
        return mPreOrderNo;
    }

    public void setPreOrderNo(String preOrderNo) {
        this.mPreOrderNo = preOrderNo;
    }

    public String getPreOrderType() {
        return mPreOrderType;
    }

    public String getPreOrderImage() {
        return mPreOrderImage;
    }

    public String getPrOrderDetailUrl() {
        return mPrOrderDetailUrl;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public String getSrName() {
        return mSrName;
    }

    public void setSrName(String srName) {
        this.mSrName = srName;
    }

    public String getSrMobile() {
        return mSrMobile;
    }

    public void setSrMobile(String srMobile) {
        this.mSrMobile = srMobile;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.mTotalPrice = totalPrice;
    }

    public double getMortgageAmount() {
        return mMortgageAmount;
    }

    public void setMortgageAmount(double mortgageAmount) {
        this.mMortgageAmount = mortgageAmount;
    }

    public List<MProducts7311> getProducts() {
        return mProducts;
    }

    public void setProducts(List<MProducts7311> products) {
        this.mProducts = products;
    }
}
