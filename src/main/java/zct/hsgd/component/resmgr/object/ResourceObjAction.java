package zct.hsgd.component.resmgr.object;

import android.content.Context;

import org.json.JSONObject;

/**
 * The "action" of a resource node: how NaviEngine opens it ("type": normal, addon, execute,
 * addweb, web), what an execute action does ("executetype"), its add-on target or download url
 * and the button images of the node (normal and pressed).
 */
public class ResourceObjAction {

    public enum ActionType {
        normal, addon, execute, addweb, web
    }

    public enum ActionExecuteType {
        none, collect, share, refresh
    }

    private final JSONObject mObject;

    public ResourceObjAction(JSONObject obj, Context context) {
        mObject = obj == null ? new JSONObject() : obj;
    }

    public String getStringType() {
        return mObject.optString("type", "");
    }

    public ActionType getType() {
        for (ActionType t : ActionType.values()) {
            if (t.name().equalsIgnoreCase(getStringType())) {
                return t;
            }
        }
        return ActionType.normal;
    }

    public ActionExecuteType getExecuteType() {
        String type = mObject.optString("executetype", "");
        for (ActionExecuteType t : ActionExecuteType.values()) {
            if (t.name().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return ActionExecuteType.none;
    }

    public String getName() {
        return mObject.optString("name", null);
    }

    public String getTarget() {
        return mObject.optString("target", null);
    }

    public String getDownloadUrl() {
        return mObject.optString("downloadurl", null);
    }

    public String getNormalUrl() {
        return mObject.optString("normalurl", null);
    }

    public String getPressedUrl() {
        return mObject.optString("pressedurl", null);
    }
}
