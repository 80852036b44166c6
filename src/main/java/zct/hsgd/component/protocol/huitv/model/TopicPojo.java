/*
 * Holds one topic as two strings, an id and a name. Gson fills them from the keys topicId and
 * topicName, and plain getters and setters read or replace them; a key absent from the reply
 * leaves its field null.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class TopicPojo implements Serializable {
    @Expose
    @SerializedName("topicId")
    private String mTopicId;
    @Expose
    @SerializedName("topicName")
    private String mTopicName;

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
}
