/*
 * Holds one type and name pair read from a JSON object, or set through setters.
 */
package zct.hsgd.component.protocol.p3xx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M399BrandAllResponse implements Serializable {
    private String mType;
    private String mName;

    public M399BrandAllResponse() {
    }

    public M399BrandAllResponse(JSONObject json) {
        // A null object leaves both fields null.
        if (json == null) {
            return;
        }
        // Missing keys give "", so a present object never leaves these null.
        mType = json.optString("type");
        mName = json.optString("name");
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
