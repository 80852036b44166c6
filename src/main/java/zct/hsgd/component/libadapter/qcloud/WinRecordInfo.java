/*
 * Holds the starting choices of a video recording as plain fields that callers fill through
 * setters and read back through getters; there is no validation and every field stays null or
 * false until set. Being Serializable, it can travel as an Intent or Bundle extra between screens.
 */
package zct.hsgd.component.libadapter.qcloud;

import java.io.Serializable;

/**
 * What a video recording starts from: the background music (id, name, image, url, local file)
 * or the topic it joins.
 */
public class WinRecordInfo implements Serializable {

    private String mId;
    private String mMusicImg;
    private String mMusicName;
    private String mMusicUrl;
    private String mMusicPath;
    /**
     * A String rather than a boolean, so callers compare it with whatever text values they store.
     */
    private String mIsLocal;
    /**
     * The only primitive field, so it reads false until setIsRecording is called.
     */
    private boolean mIsRecording;
    private String mTopicId;
    private String mTopicName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMusicImg() {
        return mMusicImg;
    }

    public void setMusicImg(String musicImg) {
        mMusicImg = musicImg;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public String getMusicPath() {
        return mMusicPath;
    }

    public void setMusicPath(String musicPath) {
        mMusicPath = musicPath;
    }

    public String getIsLocal() {
        return mIsLocal;
    }

    public void setIsLocal(String isLocal) {
        mIsLocal = isLocal;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void setIsRecording(boolean isRecording) {
        mIsRecording = isRecording;
    }

    /**
     * The topic accessors keep the m prefix in their names (getmTopicId, setmTopicId and the name
     * pair), so callers must use exactly these names.
     */
    public String getmTopicId() {
        return mTopicId;
    }

    public void setmTopicId(String topicId) {
        mTopicId = topicId;
    }

    public String getmTopicName() {
        return mTopicName;
    }

    public void setmTopicName(String topicName) {
        mTopicName = topicName;
    }
}
