/*
 * Carries one recorded video between screens: the file and cover paths are fixed at construction,
 * while the reward flag and bonus are set later.
 */
package zct.hsgd.component.libadapter.qcloud;

import java.io.Serializable;

/**
 * A recorded video being published: its file, cover, and the reward it earns.
 */
public class WinVideoInfo implements Serializable {

    /**
     * The paths have no setters, so a new object is needed to change them.
     */
    private String mVideoPath;
    private String mCoverPath;
    /**
     * Reads "0" until setIsReward is called, never null by default.
     */
    private String mIsReward = "0";
    private String mBonus;

    public WinVideoInfo(String videoPath, String coverPath) {
        mVideoPath = videoPath;
        mCoverPath = coverPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public String getIsReward() {
        return mIsReward;
    }

    public void setIsReward(String isReward) {
        mIsReward = isReward;
    }

    public String getBonus() {
        return mBonus;
    }

    public void setBonus(String bonus) {
        mBonus = bonus;
    }
}
