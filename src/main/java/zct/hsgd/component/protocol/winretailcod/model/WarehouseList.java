/*
 * Maps one warehouse entry, from its id and warehouseName keys, onto the WeelIml interface so it
 * can be shown by id and name.
 */
package zct.hsgd.component.protocol.winretailcod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zct.hsgd.widget.WeelIml;

public class WarehouseList implements WeelIml {

    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("warehouseName")
    @Expose
    private String mWarehouseName;

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getName() {
        return mWarehouseName;
    }

    /**
     * Selection is not stored: isIsSelected always reports false and setIsSelected keeps nothing,
     * so the caller has to track a chosen warehouse itself.
     */
    @Override
    public boolean isIsSelected() {
        return false;
    }

    @Override
    public void setIsSelected(boolean isSelected) {

    }
}
