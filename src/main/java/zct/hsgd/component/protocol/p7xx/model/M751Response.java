/*
 * Parses a 751 reply into a total count and a list of ProductItem. Unlike the sibling parsers, its
 * constructor throws JSONException for text that is not a JSON object, so the caller must handle
 * that failure.
 */
package zct.hsgd.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class M751Response implements Serializable {
    private int mTotalCount;
    private List<ProductItem> mProdList;

    public M751Response() {
    }

    public M751Response(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // optInt gives 0 when totalCount is missing or unreadable, and a numeric string such as
        // "12" is read as 12.
        mTotalCount = json.optInt("totalCount");
        JSONArray mProdListArray = json.optJSONArray("productList");
        if (mProdListArray != null) {
            mProdList = new ArrayList<>();
            for (int i = 0; i < mProdListArray.length(); i++) {
                try {
                    // Failures are only logged item by item, so totalCount can be larger than the
                    // list size.
                    mProdList.add(new ProductItem(mProdListArray.optJSONObject(i)));
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public List<ProductItem> getProdList() {
        return mProdList;
    }

    public void setProdList(List<ProductItem> prodList) {
        this.mProdList = prodList;
    }
}
