/*
 * Parses a paged list from JSON text: page number, total count and page count, plus items that
 * Gson maps to Item370PushMsg. org.json reads the outer object and the paging numbers, then each
 * array element is handed to Gson as text.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.Gson;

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
public class Result370PushMsg implements Serializable {
    private int mCurPage;
    private int mTotalCount;
    private int mTotalPage;
    private List<Item370PushMsg> mItems;

    public Result370PushMsg() {
    }

    public Result370PushMsg(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            // On malformed text the three counters stay 0 and the item list stays null.
            return;
        }
        // optInt gives 0 for a missing or non-numeric value.
        mCurPage = json.optInt("curPage");
        mTotalCount = json.optInt("totalCount");
        mTotalPage = json.optInt("totalPage");
        JSONArray mItemsArray = json.optJSONArray("items");
        if (mItemsArray != null) {
            mItems = new ArrayList<>();
            for (int i = 0; i < mItemsArray.length(); i++) {
                // A new Gson is made for each element. An element Gson cannot parse throws Gson's
                // own unchecked exception, which the JSONException catch above does not cover.
                mItems.add(new Gson().fromJson(mItemsArray.optString(i), Item370PushMsg.class));
            }
        }
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        this.mCurPage = curPage;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }

    public List<Item370PushMsg> getItems() {
        return mItems;
    }

    public void setItems(List<Item370PushMsg> items) {
        this.mItems = items;
    }
}
