/*
 * The reply payload of TabTagProtocol: a list of tags and a user object, read by Gson from the
 * tags and user keys.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class TabTagPojo implements Serializable {
    @Expose
    @SerializedName("tags")
    private List<TagsPojo> mTags;
    @Expose
    @SerializedName("user")
    private UserPojo mUser;

    /**
     * Returns null if the reply had no tags key.
     */
    public List<TagsPojo> getTags() {
        return mTags;
    }

    public UserPojo getUser() {
        return mUser;
    }

    public void setUser(UserPojo user) {
        this.mUser = user;
    }
}
