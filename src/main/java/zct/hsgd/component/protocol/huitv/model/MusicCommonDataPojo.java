/*
 * One piece of music with its details and the videos that use it, read by Gson from the key named
 * on each field. The videos reuse CommonVideoPojo, so they fit the same lists as search results.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class MusicCommonDataPojo implements Serializable {
    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("musicName")
    private String mMusicName;
    @Expose
    @SerializedName("musicDesc")
    private String mMusicDesc;
    @Expose
    @SerializedName("musicImg")
    private String mMusicImg;
    @Expose
    @SerializedName("musicUrl")
    private String mMusicUrl;
    /**
     * The use count is a String, so a JSON 12 arrives as "12".
     */
    @Expose
    @SerializedName("useMusicCount")
    private String mUseMusicCount;
    /**
     * This is null when the reply has no musicCommonVideos key; an empty JSON array gives an empty
     * list instead.
     */
    @Expose
    @SerializedName("musicCommonVideos")
    private List<CommonVideoPojo> mMusicCommonVideos;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public void setMusicName(String musicName) {
        this.mMusicName = musicName;
    }

    /**
     * musicDesc has only a getter, so only Gson sets it.
     */
    public String getMusicDesc() {
        return mMusicDesc;
    }

    public String getMusicImg() {
        return mMusicImg;
    }

    public void setMusicImg(String musicImg) {
        this.mMusicImg = musicImg;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.mMusicUrl = musicUrl;
    }

    public String getUseMusicCount() {
        return mUseMusicCount;
    }

    public List<CommonVideoPojo> getMusicCommonVideos() {
        return mMusicCommonVideos;
    }
}
