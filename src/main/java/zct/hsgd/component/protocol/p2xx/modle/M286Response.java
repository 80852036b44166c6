/*
 * Holds one video entry (id, name, cover URL, label id and total) read from a JSON object. Fields
 * start null and are filled only when the object is non-null.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from its JSON object by the constructor.
 */
public class M286Response implements Serializable {
    private String mVideoId;
    private String mVideoName;
    private String mVideoCoverUrl;
    private String mLabelId;
    private String mTotal;

    public M286Response() {
    }

    public M286Response(JSONObject json) {
        // A null object leaves every field null, unlike a present object with missing keys, which
        // gives "" for each.
        if (json == null) {
            return;
        }
        mVideoId = json.optString("videoId");
        mVideoName = json.optString("videoName");
        mVideoCoverUrl = json.optString("videoCoverUrl");
        mLabelId = json.optString("labelId");
        // total is kept as text, so a numeric 12 in the reply reads back as "12", and callers must
        // parse it themselves.
        mTotal = json.optString("total");
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public void setVideoName(String videoName) {
        this.mVideoName = videoName;
    }

    public String getVideoCoverUrl() {
        return mVideoCoverUrl;
    }

    /**
     * The label and total getters keep the field prefix in their names.
     */
    public String getmLabelId() {
        return mLabelId;
    }

    public String getmTotal() {
        return mTotal;
    }
}
