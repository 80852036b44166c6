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

    public void setFollowVideo(FollowVideosPojo followVideo) {
        this.mFollowVideo = followVideo;
    }

    public FollowerPojoInfo getFollowers() {
        return mFollowers;
    }

    public void setFollowers(FollowerPojoInfo followers) {
        this.mFollowers = followers;
    }

    public List<RecommendFollowUsers> getRecommendFollowUsers() {
        return mRecommendFollowUsers;
    }

    public void setRecommendFollowUsers(List<RecommendFollowUsers> recommendFollowUsers) {
        this.mRecommendFollowUsers = recommendFollowUsers;
    }

}
