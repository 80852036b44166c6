/*
 * Holds six request strings: the four of M1211Request (user id, keyword, latitude, longitude) plus
 * an activity id and a team id. Each is null until set, with no checks or conversion.
 */
package zct.hsgd.component.protocol.p12xx.model;

import java.io.Serializable;

/**
 * Request parameters, set by the caller and read by its protocol.
 */
public class M1219Request implements Serializable {
    private String mUserId;
    private String mKeyWord;
    private String mLatitude;
    private String mLongitude;
    /**
     * These two ids are what set it apart from M1211Request; both are plain strings.
     */
    private String mActivityId;
    private String mTeamId;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }

    public String getTeamId() {
        return mTeamId;
    }

    public void setTeamId(String teamId) {
        this.mTeamId = teamId;
    }
}
