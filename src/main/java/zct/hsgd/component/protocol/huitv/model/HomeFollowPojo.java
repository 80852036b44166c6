/*
 * Gathers three parts of one reply, each read by Gson from its own key: the videos of followed
 * users, a page of followers, and suggested users. Any part missing from the JSON stays null, so
 * callers must check each one before use.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class HomeFollowPojo implements Serializable {
    @Expose
    @SerializedName("followVideo")
    private FollowVideosPojo mFollowVideo;
    @Expose
    @SerializedName("followers")
    private FollowerPojoInfo mFollowers;
    @Expose
    @SerializedName("recommendFollowUsers")
    private List<RecommendFollowUsers> mRecommendFollowUsers;

    public FollowVideosPojo getFollowVideo() {
        return mFollowVideo;
    }

    public FollowerPojoInfo getFollowers() {
        return mFollowers;
    }

    public List<RecommendFollowUsers> getRecommendFollowUsers() {
        return mRecommendFollowUsers;
    }
}
