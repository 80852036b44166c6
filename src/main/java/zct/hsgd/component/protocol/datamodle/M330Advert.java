/*
 * Holds one advert: its type, a duration, start and end times, an image, a file name, a tree code
 * and a video id. The string constructor fills all of them from JSON keys. Afterwards only some
 * fields can be changed through setters.
 */
package zct.hsgd.component.protocol.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * Filled from its JSON text by the constructor.
 */
public class M330Advert implements Serializable {
    private String mAdvertType;
    private int mDuration;
    private String mStartTime;
    private String mEndTime;
    private String mFileName;
    private String mImgUrl;
    private String mTreeCode;
    private String mVideoId;

    public M330Advert() {
    }

    /**
     * On malformed JSON the error is logged and every field keeps its default, null or 0; a string
     * key that is missing becomes an empty string.
     */
    public M330Advert(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        mAdvertType = json.optString("advertType");
        // optInt gives 0 when the key is absent or not numeric, and it turns a numeric string such
        // as "30" into 30.
        mDuration = json.optInt("duration");
        // The start and end times are kept as raw strings; no parsing or ordering check happens
        // here.
        mStartTime = json.optString("startTime");
        mEndTime = json.optString("endTime");
        mFileName = json.optString("fileName");
        mImgUrl = json.optString("imgUrl");
        mTreeCode = json.optString("treeCode");
        mVideoId = json.optString("videoId");
    }

    public String getAdvertType() {
        return mAdvertType;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.mImgUrl = imgUrl;
    }

    public String getTreeCode() {
        return mTreeCode;
    }

    public void setTreeCode(String treeCode) {
        this.mTreeCode = treeCode;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }
}
