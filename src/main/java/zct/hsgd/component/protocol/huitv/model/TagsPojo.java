/*
 * One tag from TabTagPojo, with its id and name read by Gson; the name has only a getter, so only
 * Gson sets it.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class TagsPojo implements Serializable {
    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("tagName")
    private String mTagName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTagName() {
        return mTagName;
    }
}
