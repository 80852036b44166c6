/*
 * Parses one page of a 716 reply: the pageNo string and the productList array become fields. Text
 * that is not a JSON object is logged and leaves both fields null. The setters let a caller build
 * or replace a page by hand.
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
public class M716Response implements Serializable {
    private String mPageNo;
    private List<ProductItem> mProductItemList;

    public M716Response() {
    }

    public M716Response(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        // The page number is kept as a string, and a missing key gives an empty string;
        // M751Response, by contrast, reads its count as an int.
        mPageNo = json.optString("pageNo");
        JSONArray mProductItemListArray = json.optJSONArray("productList");
        if (mProductItemListArray != null) {
            mProductItemList = new ArrayList<>();
            for (int i = 0; i < mProductItemListArray.length(); i++) {
                try {
                    // A failing item is logged and dropped, so the list can hold fewer entries
                    // than the array.
                    mProductItemList.add(new ProductItem(mProductItemListArray.optJSONObject(i)));
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    }

    public String getPageNo() {
        return mPageNo;
    }

    public void setPageNo(String pageNo) {
        this.mPageNo = pageNo;
    }

    public List<ProductItem> getProductItemList() {
        return mProductItemList;
    }

    public void setProductItemList(List<ProductItem> productItemList) {
        this.mProductItemList = productItemList;
    }
}
