/*
 * Holds one label id and label name read from a JSON object; a null object leaves both null.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M289Response implements Serializable {
    private String mLabelId;
    private String mLabelName;

    public M289Response() {
    }

    public M289Response(JSONObject json) {
        if (json == null) {
            return;
        }
        // Missing keys give "" through optString.
        mLabelId = json.optString("labelId");
        mLabelName = json.optString("labelName");
    }

    public String getLabelId() {
        return mLabelId;
    }

    public String getLabelName() {
        return mLabelName;
    }
}
