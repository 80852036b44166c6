/*
 * The find payload: banner entries as a list, and ordinary videos inside a CommonVideosPojo
 * wrapper, each read by Gson from its own key.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class FindPojo implements Serializable {
    @Expose
    @SerializedName("bannerVideos")
    private List<BannerVideoPojo> mBannerVideos;
    @Expose
    @SerializedName("commonVideos")
    private CommonVideosPojo mCommonVideos;

    public List<BannerVideoPojo> getBannerVideos() {
        return mBannerVideos;
    }

    /**
     * Returns the wrapper, so the video list is one call further on, and either step can be null.
     */
    public CommonVideosPojo getCommonVideos() {
        return mCommonVideos;
    }

    public void setCommonVideos(CommonVideosPojo commonVideos) {
        this.mCommonVideos = commonVideos;
    }
}
