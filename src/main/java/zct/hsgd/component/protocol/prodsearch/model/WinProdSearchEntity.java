/*
 * Product search reply body. Gson fills the product list from prodInfoList and the category list
 * from prodCategoriesList, next to what BaseListPojo holds. Either list is null, not empty, when
 * its key is absent. The category list has no setter, so only deserialization sets it.
 */
package zct.hsgd.component.protocol.prodsearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import zct.hsgd.component.protocol.huitv.model.BaseListPojo;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class WinProdSearchEntity extends BaseListPojo implements Serializable {
    @Expose
    @SerializedName("prodInfoList")
    private List<WinProdInfoEntity> mProdInfoList;
    @Expose
    @SerializedName("prodCategoriesList")
    private List<WinProdCategoriesEntity> mProdCategoriesList;

    public List<WinProdInfoEntity> getProdInfoList() {
        return mProdInfoList;
    }

    public void setProdInfoList(List<WinProdInfoEntity> prodInfoList) {
        this.mProdInfoList = prodInfoList;
    }

    public List<WinProdCategoriesEntity> getProdCategoriesList() {
        return mProdCategoriesList;
    }
}
