/*
 * Turns a node's "param" JSON into a list of ParaElement objects, built once in the constructor
 * from its "items" array. Each element keeps its own JSON object and reads keys from it only when
 * asked. Callers read mParameters directly.
 */
package zct.hsgd.component.resmgr.object;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "param" of a resource node: a list of display elements ("T" text, "I" image, ...), each
 * with its data key and optional attributes: {"items":[{"type":"T","data":"name","max":"2"}]}.
 */
public class ResourceObjParameter {

    public ArrayList<ParaElement> mParameters;

    public ResourceObjParameter(JSONObject obj, Context context) {
        // A null object leaves mParameters null, while an object with no "items" array gives an
        // empty list, so callers have to handle both cases.
        if (obj == null) {
            return;
        }
        mParameters = new ArrayList<ParaElement>();
        JSONArray items = obj.optJSONArray("items");
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so positions in mParameters can
            // differ from positions in "items".
            if (item != null) {
                mParameters.add(new ParaElement(item));
            }
        }
    }

    public static class ParaElement {
        private final JSONObject mObject;

        public ParaElement(JSONObject object) {
            mObject = object;
        }

        public String getType() {
            return mObject.optString("type", null);
        }

        public String getData() {
            return mObject.optString("data", null);
        }

        /**
         * Reads any attribute of the element by key, such as "max"; an absent key gives null.
         */
        public String getValue(String key) {
            return mObject.optString(key, null);
        }
    }
}
