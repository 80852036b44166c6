package zct.hsgd.component.resmgr.object;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The long description of a resource ("reslongdesc"), a JSON text naming the title, the action
 * and the right button texts of the node.
 */
public class ResourceObjLongDesc {

    private JSONObject mObject;

    public ResourceObjLongDesc(String longDesc) throws JSONException {
        mObject = TextUtils.isEmpty(longDesc) ? new JSONObject() : new JSONObject(longDesc);
    }

    public String getTitleName() {
        return mObject.optString("titleName", null);
    }

    public String getActionName() {
        return mObject.optString("actionName", null);
    }

    public String getRightName() {
        return mObject.optString("rightName", null);
    }
}
