/*
 * Holds one tag key and tag value pair read from a JSON object.
 */
package zct.hsgd.component.protocol.p3xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M399VideoFilterResponse implements Serializable {
    private String mTagKey;
    private String mTagValue;

    public M399VideoFilterResponse() {
    }

    public M399VideoFilterResponse(JSONObject json) {
        // A null object leaves both null, whereas missing keys give "".
        if (json == null) {
            return;
        }
        mTagKey = json.optString("tagKey");
        mTagValue = json.optString("tagValue");
    }

    public String getTagKey() {
        return mTagKey;
    }

    public String getTagValue() {
        return mTagValue;
    }
}
