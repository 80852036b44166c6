/*
 * Gson wrapper for the relyAppList array; getRelyAppItems returns null if the key is absent.
 */
package zct.hsgd.rely.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelyAppList {

    @SerializedName("relyAppList")
    @Expose
    private List<RelyAppItem> mRelyAppItems;

    public List<RelyAppItem> getRelyAppItems() {
        return mRelyAppItems;
    }
}
