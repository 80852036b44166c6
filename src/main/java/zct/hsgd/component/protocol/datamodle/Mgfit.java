/*
 * Reads an id, a name and a list of child Extension entries, each with giftId and imgURL, from a
 * JSON object. The outer constructor walks the childs array and hands each element to the
 * Extension constructor.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class Mgfit implements Serializable {
    private String mId;
    private String mName;
    /**
     * Null unless the source had a childs array; in that case it holds one Extension per array
     * element, in array order.
     */
    private List<Mgfit.Extension> mChilds;

    public Mgfit() {
    }

    public Mgfit(JSONObject json) {
        if (json == null) {
            return;
        }
        mId = json.optString("id");
        mName = json.optString("name");
        JSONArray mChildsArray = json.optJSONArray("childs");
        if (mChildsArray != null) {
            mChilds = new ArrayList<>();
            for (int i = 0; i < mChildsArray.length(); i++) {
                // A non-object element gives null here. The Extension constructor then leaves both
                // its fields null, and that entry is still added.
                mChilds.add(new Mgfit.Extension(mChildsArray.optJSONObject(i)));
            }
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List<Mgfit.Extension> getChilds() {
        return mChilds;
    }

    public void setChilds(List<Mgfit.Extension> childs) {
        this.mChilds = childs;
    }

    /**
     * Filled from its JSON object by the constructor.
     */
    public static class Extension implements Serializable {
        public String giftId;
        public String imgURL;

        public Extension() {
        }

        public Extension(JSONObject json) {
            if (json == null) {
                return;
            }
            giftId = json.optString("giftId");
            imgURL = json.optString("imgURL");
        }
    }
}
