/*
 * One video row as the server sends it, filled by Gson and read through ITvListAdapterIml, which
 * lets a list mix it with FollowVideoPojo, since both read the same twelve keys.
 * SearchVideoListPojo, CommonVideosPojo and MusicCommonDataPojo each hold lists of it. Every field
 * is a String, so counts and status arrive as text and must be parsed before any arithmetic.
 */
package zct.hsgd.component.protocol.huitv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class CommonVideoPojo implements Serializable, ITvListAdapterIml {
    @Expose
    @SerializedName("videoId")
    private String mVideoId;
    @Expose
    @SerializedName("videoName")
    private String mVideoName;
    @Expose
    @SerializedName("videoImg")
    private String mVideoImg;
    @Expose
    @SerializedName("videoStatus")
    private String mVideoStatus;
    /**
     * Gson reads a JSON number into a String field as its literal text, so a playCount of 120 is
     * stored as "120".
     */
    @Expose
    @SerializedName("playCount")
    private String mPlayCount;
    @Expose
    @SerializedName("videoLikeNum")
    private String mVideoLikeNum;
    @Expose
    @SerializedName("videoCollectionNum")
    private String mVideoCollectionNum;
    @Expose
    @SerializedName("authorCode")
    private String mAuthorCode;
    @Expose
    @SerializedName("authorHeadImg")
    private String mAuthorHeadImg;
    @Expose
    @SerializedName("userNickName")
    private String mUserNickName;
    /**
     * listRecommend and secondKillActivityId are kept as raw strings and are not interpreted here.
     */
    @Expose
    @SerializedName("listRecommend")
    private String mListRecommend;
    @Expose
    @SerializedName("secondKillActivityId")
    private String mSecondKillActivityId;

    /**
     * Each getter fulfils the interface method of the same name. A null result means the key was
     * absent or null in the reply.
     */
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

    public String getVideoImg() {
        return mVideoImg;
    }

    public void setVideoImg(String videoImg) {
        this.mVideoImg = videoImg;
    }

    public String getVideoStatus() {
        return mVideoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.mVideoStatus = videoStatus;
    }

    public String getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(String playCount) {
        this.mPlayCount = playCount;
    }

    public String getVideoLikeNum() {
        return mVideoLikeNum;
    }

    public void setVideoLikeNum(String videoLikeNum) {
        this.mVideoLikeNum = videoLikeNum;
    }

    public String getVideoCollectionNum() {
        return mVideoCollectionNum;
    }

    public void setVideoCollectionNum(String videoCollectionNum) {
        this.mVideoCollectionNum = videoCollectionNum;
    }

    public String getAuthorCode() {
        return mAuthorCode;
    }

    public void setAuthorCode(String authorCode) {
        this.mAuthorCode = authorCode;
    }

    public String getAuthorHeadImg() {
        return mAuthorHeadImg;
    }

    public void setAuthorHeadImg(String authorHeadImg) {
        this.mAuthorHeadImg = authorHeadImg;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public void setUserNickName(String userNickName) {
        this.mUserNickName = userNickName;
    }

    public String getListRecommend() {
        return mListRecommend;
    }

    public void setListRecommend(String listRecommend) {
        this.mListRecommend = listRecommend;
    }

    public String getSecondKillActivityId() {
        return mSecondKillActivityId;
    }

    /**
     * Setters change this object in place, so every list that holds this same object sees the
     * change.
     */
    public void setSecondKillActivityId(String secondKillActivityId) {
        this.mSecondKillActivityId = secondKillActivityId;
    }
}
