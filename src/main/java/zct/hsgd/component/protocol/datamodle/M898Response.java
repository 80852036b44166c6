/*
 * Reads a user record and its list of pid/purl/dscr items from a JSON object, and writes the same
 * keys back through toJson. The constructor and toJson use the same key names, so an object turned
 * to JSON and read again keeps its strings. The one change on the way back is that a null item
 * list returns as an empty list.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON object by the constructor.
 */
public class M898Response implements Serializable {
    private String mUserId;
    private String mBelongs;
    private String mIsLocked;
    /**
     * Null when the source had no items array or the object came from the no-argument constructor;
     * otherwise it holds one entry per array element, in order.
     */
    private List<M898ResponseItem> mItems;

    public M898Response() {
    }

    public M898Response(JSONObject json) {
        if (json == null) {
            return;
        }
        mUserId = json.optString("userId");
        mBelongs = json.optString("belongs");
        mIsLocked = json.optString("isLocked");
        JSONArray mItemsArray = json.optJSONArray("items");
        if (mItemsArray != null) {
            mItems = new ArrayList<>();
            for (int i = 0; i < mItemsArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object. The item
                // constructor then returns early, so that slot still gets an entry, with null
                // fields.
                mItems.add(new M898ResponseItem(mItemsArray.optJSONObject(i)));
            }
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getBelongs() {
        return mBelongs;
    }

    public void setBelongs(String belongs) {
        this.mBelongs = belongs;
    }

    /**
     * mIsLocked is set only by the JSON constructor; this getter is the only way to read it.
     */
    public String getmIsLocked() {
        return mIsLocked;
    }

    public List<M898ResponseItem> getItems() {
        return mItems;
    }

    public void setItems(List<M898ResponseItem> items) {
        this.mItems = items;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so fields left null by the no-argument
            // constructor are absent from the output.
            json.put("userId", mUserId);
            json.put("belongs", mBelongs);
            json.put("isLocked", mIsLocked);
            JSONArray array = new JSONArray();
            // A null list is written as an empty array, so reading the output back yields an empty
            // list rather than null.
            if (mItems != null) {
                for (M898ResponseItem item : mItems) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put("pid", item.getPid());
                    itemJson.put("purl", item.getPurl());
                    itemJson.put("dscr", item.getDscr());
                    array.put(itemJson);
                }
            }
            json.put("items", array);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json;
    }

    /**
     * Filled from its JSON object by the constructor.
     */
    public static class M898ResponseItem implements Serializable {
        private String mPid;
        private String mPurl;
        private String mDscr;

        public M898ResponseItem() {
        }

        public M898ResponseItem(JSONObject json) {
            if (json == null) {
                return;
            }
            mPid = json.optString("pid");
            mPurl = json.optString("purl");
            mDscr = json.optString("dscr");
        }

        public String getPid() {
            return mPid;
        }

        public String getPurl() {
            return mPurl;
        }

        public String getDscr() {
            return mDscr;
        }

        public void setDscr(String dscr) {
            this.mDscr = dscr;
        }
    }
}
