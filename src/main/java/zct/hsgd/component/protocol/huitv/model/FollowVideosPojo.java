package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class FollowVideosPojo implements Serializable {
    @Expose
    @SerializedName("video")
    private List<FollowVideoPojo> mVideo;

    public List<FollowVideoPojo> getVideo() {
        return mVideo;
    }
}
