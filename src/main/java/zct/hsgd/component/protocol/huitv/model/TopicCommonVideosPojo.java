/*
 * One topic with its details and its videos, read by Gson from the key named on each field. The
 * videos come inside a CommonVideosPojo, so the list itself is reached through
 * getCommonVideos().getCommonVideos(), and either step can be null.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class TopicCommonVideosPojo implements Serializable {
    @Expose
    @SerializedName("topicId")
    private String mTopicId;
    @Expose
    @SerializedName("topicName")
    private String mTopicName;
    @Expose
    @SerializedName("topicDesc")
    private String mTopicDesc;
    @Expose
    @SerializedName("topicBgUrl")
    private String mTopicBgUrl;
    /**
     * The use count is text, so a JSON 40 is stored as "40".
     */
    @Expose
    @SerializedName("topicUseCount")
    private String mTopicUseCount;
    @Expose
    @SerializedName("commonVideos")
    private CommonVideosPojo mCommonVideos;

    public String getTopicId() {
        return mTopicId;
    }

    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public void setTopicName(String topicName) {
        this.mTopicName = topicName;
    }

    /**
     * The description, background and use count have getters only, so only Gson fills them.
     */
    public String getTopicDesc() {
        return mTopicDesc;
    }

    public String getTopicBgUrl() {
        return mTopicBgUrl;
    }

    public String getTopicUseCount() {
        return mTopicUseCount;
    }

    public CommonVideosPojo getCommonVideos() {
        return mCommonVideos;
    }

    public void setCommonVideos(CommonVideosPojo commonVideos) {
        this.mCommonVideos = commonVideos;
    }
}
