package zct.hsgd.component.resmgr.object;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data fields of one resource node, read from the node's own JSON: its name and texts, the
 * codes it carries (sapcode, serial, spec, product code), its images and colours, and flags such
 * as "default" (login needed) and "leaf".
 */
public class ResourceObjData {

    private final JSONObject mObject;

    public ResourceObjData(JSONObject obj, Context context) throws JSONException {
        if (obj == null) {
            throw new JSONException("no resource data");
        }
        mObject = obj;
    }

    private String get(String key) {
        return mObject.isNull(key) ? null : mObject.optString(key, null);
    }

    public String getTreeCode() {
        return get("treecode");
    }

    public String getParentTreeCode() {
        return get("ptreecode");
    }

    public String getName() {
        return get("resname");
    }

    public String getDesc() {
        return get("resdesc");
    }

    public String getResdesc() {
        return get("resdesc");
    }

    public String getLongDesc() {
        return get("reslongdesc");
    }

    public String getFilter() {
        return get("filter");
    }

    public String getSerial() {
        return get("serial");
    }

    public String getSerialDesc() {
        return get("serialdesc");
    }

    public String getSapCode() {
        return get("sapcode");
    }

    public String getCategory() {
        return get("category");
    }

    public String getSpec() {
        return get("spec");
    }

    public String getProductCode() {
        return get("productcode");
    }

    public float getPrice() {
        return (float) mObject.optDouble("price", 0);
    }

    public String getResUrl() {
        return get("resurl");
    }

    public String getResSubUrl() {
        return get("ressuburl");
    }

    public String getShowUrl() {
        return get("showurl");
    }

    public String getShow2Url() {
        return get("showurl2");
    }

    public String getBgImage() {
        return get("bgimage");
    }

    public String getBgColor() {
        return get("bgcolor");
    }

    public String getTitleColor() {
        return get("titlecolor");
    }

    public String getTipsUrl() {
        return get("tipsurl");
    }

    public String getGuideUrl() {
        return get("guideurl");
    }

    public String getGuide() {
        return get("guide");
    }

    public String getTmallUrl() {
        return get("tmallurl");
    }

    public String getMedia() {
        return get("media");
    }

    public String getJump() {
        return get("jump");
    }

    /** "1": the page needs a logged-in user. */
    public String getDefault() {
        return get("default");
    }

    public String getIgnore() {
        return get("ignore");
    }

    /**
     * A node is a leaf when it says so ("leaf":"1"), or, without that key, when it lists no
     * children.
     */
    public boolean isLeaf() {
        if (mObject.has("leaf")) {
            return "1".equals(mObject.optString("leaf"));
        }
        JSONArray childs = mObject.optJSONArray("childtreecodelist");
        JSONArray items = mObject.optJSONArray("items");
        return (childs == null || childs.length() == 0) && (items == null || items.length() == 0);
    }
}
