/*
 * Wraps the reply's "list" array as a list of BrandList.Brand items, filled by Gson.
 */
package zct.hsgd.component.protocol.p3xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import zct.hsgd.component.protocol.winretailcod.model.BrandList;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M399BrandResponse implements Serializable {
    /**
     * If the reply has no "list" key, Gson leaves this null, not empty.
     */
    @Expose
    @SerializedName("list")
    private List<BrandList.Brand> mBrandItems;

    public List<BrandList.Brand> getBrandItems() {
        return mBrandItems;
    }

    public void setBrandItems(List<BrandList.Brand> brandItems) {
        this.mBrandItems = brandItems;
    }
}
