/*
 * Wraps the list of CommonVideoPojo found under the commonVideos key. FindPojo and
 * TopicCommonVideosPojo hold this wrapper rather than the bare list.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class CommonVideosPojo implements Serializable {
    @Expose
    @SerializedName("commonVideos")
    private List<CommonVideoPojo> mCommonVideos;

    /**
     * Returns null when the key is missing.
     */
    public List<CommonVideoPojo> getCommonVideos() {
        return mCommonVideos;
    }

    public void setCommonVideos(List<CommonVideoPojo> commonVideos) {
        this.mCommonVideos = commonVideos;
    }
}
