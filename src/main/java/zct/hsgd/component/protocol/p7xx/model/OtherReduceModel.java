/*
 * Turns a JSON array into a list of M709OtherReduceItem when instance is called. Until that first
 * call the getter returns null.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class OtherReduceModel implements Serializable {
    private List<M709OtherReduceItem> mOtherReduceItem;

    public List<M709OtherReduceItem> getmOtherReduceItem() {
        return mOtherReduceItem;
    }

    /**
     * Each call replaces the list with a new one. The array must not be null, and non-object
     * entries are passed on as null.
     */
    public void instance(JSONArray array) {
        mOtherReduceItem = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            mOtherReduceItem.add(new M709OtherReduceItem(array.optJSONObject(i)));
        }
    }
}
