/*
 * Holds one entry with an id, a code and a name read from a JSON object, plus a selection flag
 * that is never read from JSON. The no-argument constructor leaves all three strings null.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONObject;

import zct.hsgd.widget.WeelIml;

/**
 * Filled from its JSON object by the constructor.
 */
public class M350Response implements Serializable, WeelIml {
    private String mId;
    private String mCode;
    private String mName;
    /**
     * Starts false and changes only through setIsSelected.
     */
    private boolean mIsSelected;

    public M350Response() {
    }

    public M350Response(JSONObject json) {
        if (json == null) {
            // A null object leaves the strings null. For keys missing from a non-null object,
            // optString gives empty strings instead.
            return;
        }
        mId = json.optString("id");
        mCode = json.optString("code");
        mName = json.optString("name");
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }
}
