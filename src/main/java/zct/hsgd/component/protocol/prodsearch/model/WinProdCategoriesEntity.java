/*
 * One product category, whose code and name are read by Gson, plus a selection flag kept by the
 * app.
 */
package zct.hsgd.component.protocol.prodsearch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class WinProdCategoriesEntity implements Serializable {
    @Expose
    @SerializedName("catCode")
    private String mCatCode;
    @Expose
    @SerializedName("catName")
    private String mCatName;
    private int mSelectFlag;

    public String getCatCode() {
        return mCatCode;
    }

    public void setCatCode(String catCode) {
        this.mCatCode = catCode;
    }

    public String getCatName() {
        return mCatName;
    }

    public void setCatName(String catName) {
        this.mCatName = catName;
    }

    public int getSelectFlag() {
        return mSelectFlag;
    }

    public void setSelectFlag(int selectFlag) {
        this.mSelectFlag = selectFlag;
    }
}
