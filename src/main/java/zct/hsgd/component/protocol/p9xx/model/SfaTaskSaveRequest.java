/*
 * Plain holder for the values of a task save: sr code, store, dealer and customer, which visit and
 * task, image paths, start coordinates and feedback text. It carries no Gson annotations, unlike
 * the response models beside it.
 */
package zct.hsgd.component.protocol.p9xx.model;

import java.util.List;

public class SfaTaskSaveRequest {
    private String mSrCode;

    private String mStoreCode;

    private String mDealerCode;

    /**
     * The int visit id and String task id match the types of visitId and taskId in
     * M98025Response.TaskInfo, so those values can be copied across directly.
     */
    private int mVisitId;

    private String mTaskId;

    private String mCustomerId;

    /**
     * setImagePaths stores the list reference as given, so later changes the caller makes to that
     * list show through getImagePaths.
     */
    private List<String> mImagePaths;

    /**
     * Coordinates are kept as strings; no parsing or range check is done here.
     */
    private String mStartLat;
    private String mStartLon;

    private String mFeedBack;

    public String getStoreCode() {
        return mStoreCode;
    }

    public void setStoreCode(String mStoreCode) {
        this.mStoreCode = mStoreCode;
    }

    public String getSrCode() {
        return mSrCode;
    }

    public void setSrCode(String mSrCode) {
        this.mSrCode = mSrCode;
    }

    public String getDealerCode() {
        return mDealerCode;
    }

    public void setDealerCode(String mDealerCode) {
        this.mDealerCode = mDealerCode;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    public String getStartLat() {
        return mStartLat;
    }

    public void setStartLat(String mStartLat) {
        this.mStartLat = mStartLat;
    }

    public String getStartLon() {
        return mStartLon;
    }

    public void setStartLon(String mStartLon) {
        this.mStartLon = mStartLon;
    }

    public List<String> getImagePaths() {
        return mImagePaths;
    }

    public void setImagePaths(List<String> mImagePaths) {
        this.mImagePaths = mImagePaths;
    }

    public int getVisitId() {
        return mVisitId;
    }

    public void setVisitId(int mVisitId) {
        this.mVisitId = mVisitId;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    public String getFeedBack() {
        return mFeedBack;
    }

    public void setFeedBack(String mFeedBack) {
        this.mFeedBack = mFeedBack;
    }
}
