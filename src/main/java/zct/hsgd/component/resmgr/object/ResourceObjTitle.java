/*
 * Reads a node's "title" JSON on demand: each getter looks up its key again, so it sees the
 * current content of the shared JSONObject. The left and right button lists go from JSON to tree
 * codes through getItems, and getObjs then turns those codes into ResourceObject instances with
 * ResourceObject.get. A null title object is treated as an empty one, so every getter then gives
 * null, 0 or an empty list.
 */
package zct.hsgd.component.resmgr.object;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * The "title" of a resource node: centre text and image, background colour or image, and the
 * left and right button lists, whose "items" hold the tree codes of the button nodes (the tree
 * parser replaces the nested nodes by their tree codes).
 * {"center":"..", "bg":"#..", "bgurl":"..", "nurl":"..", "naction":"treecode",
 *  "left":{"title":"..","action":0,"items":[..]}, "right":{"action":0,"items":[..]}}
 */
public class ResourceObjTitle {

    private final JSONObject mObject;
    private final Context mContext;

    public ResourceObjTitle(JSONObject obj, Context context) {
        mObject = obj == null ? new JSONObject() : obj;
        mContext = context;
    }

    public String getCenterTitle() {
        return mObject.optString("center", null);
    }

    public String getBg() {
        return mObject.optString("bg", null);
    }

    public String getBgUrl() {
        return mObject.optString("bgurl", null);
    }

    public String getNUrl() {
        return mObject.optString("nurl", null);
    }

    public String getNAction() {
        return mObject.optString("naction", null);
    }

    public String getLeftTitle() {
        JSONObject left = mObject.optJSONObject("left");
        return left == null ? null : left.optString("title", null);
    }

    public String getRightTitle() {
        JSONObject right = mObject.optJSONObject("right");
        return right == null ? null : right.optString("title", null);
    }

    /**
     * When the side or its "action" key is absent, this returns 0, and so does getRightAction.
     */
    public int getLeftAction() {
        JSONObject left = mObject.optJSONObject("left");
        return left == null ? 0 : left.optInt("action", 0);
    }

    public int getRightAction() {
        JSONObject right = mObject.optJSONObject("right");
        return right == null ? 0 : right.optInt("action", 0);
    }

    public ArrayList<String> getmLeftList() {
        return getItems("left");
    }

    public ArrayList<String> getmRightList() {
        return getItems("right");
    }

    public List<ResourceObject> getLeftObjs() {
        return getObjs(getmLeftList());
    }

    public ArrayList<ResourceObject> getRightObjs() {
        return getObjs(getmRightList());
    }

    /**
     * An item may be a nested node object, from which only "treecode" is taken, or a plain value,
     * which is kept as its text; null entries are skipped. A missing side or "items" array gives
     * an empty list, never null. For example, "items":[{"treecode":"A1"},"B2"] gives ["A1","B2"].
     * An object without "treecode" adds an empty string, because optString with no fallback
     * returns "".
     */
    private ArrayList<String> getItems(String side) {
        ArrayList<String> list = new ArrayList<String>();
        JSONObject obj = mObject.optJSONObject(side);
        JSONArray items = obj == null ? null : obj.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                Object item = items.opt(i);
                if (item instanceof JSONObject) {
                    list.add(((JSONObject) item).optString("treecode"));
                } else if (item != null) {
                    list.add(item.toString());
                }
            }
        }
        return list;
    }

    /**
     * Each tree code is resolved on its own. A failure is logged and that button is dropped, so
     * the result can be shorter than the code list, while the rest keep their order.
     */
    private ArrayList<ResourceObject> getObjs(List<String> treeCodes) {
        ArrayList<ResourceObject> list = new ArrayList<ResourceObject>();
        for (String treeCode : treeCodes) {
            try {
                list.add(ResourceObject.get(treeCode));
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return list;
    }
}
