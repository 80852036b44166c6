/*
 * Holds a reply made of a completed flag and a list of task entries, each linking a visit, dealer
 * and task id to a nested block of image records. Gson fills the fields through the
 * @SerializedName keys, so the JSON key taskVOList lands in mStoreTaskList and taskData.data lands
 * in TaskData.mImageList. A caller walks from the response to TaskInfo, then to TaskData, then to
 * the SfaImageInfo list. Any level can be null when its key is missing, because the getters return
 * the fields unchanged.
 */
package zct.hsgd.component.protocol.p9xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class M98025Response implements Serializable {
    /**
     * Filled from the JSON array taskVOList; it stays null, not empty, when the key is absent from
     * the reply.
     */
    @Expose
    @SerializedName("taskVOList")
    private List<TaskInfo> mStoreTaskList;

    /**
     * Primitive, so a missing completed key leaves it false.
     */
    @Expose
    @SerializedName("completed")
    private boolean mCompleted;

    public List<TaskInfo> getStoreTaskList() {
        return mStoreTaskList;
    }

    public void setStoreTaskList(List<TaskInfo> mStoreTaskList) {
        this.mStoreTaskList = mStoreTaskList;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public void setCompleted(boolean mCompleted) {
        this.mCompleted = mCompleted;
    }

    /**
     * Inner (non-static) class, so each instance carries a reference to its enclosing
     * M98025Response, and Java serialization of a TaskInfo also writes that enclosing object.
     */
    public class TaskInfo implements Serializable {
        /**
         * The visit id is an int here, matching the int visitId in SfaImageResponse and
         * SfaTaskSaveRequest; the task id below is a String.
         */
        @Expose
        @SerializedName("visitId")
        private int mVisitId;

        @Expose
        @SerializedName("dealerCode")
        private String mDealerCode;

        @Expose
        @SerializedName("taskName")
        private String mTaskName;

        @Expose
        @SerializedName("taskId")
        private String mTaskId;

        /**
         * Nested object whose data array carries the images; imgNum next to it is a separate value
         * sent by the server and is not derived from that list's size.
         */
        @Expose
        @SerializedName("taskData")
        private TaskData mTaskData;

        @Expose
        @SerializedName("imgNum")
        private int mImgNum;

        @Expose
        @SerializedName("taskType")
        private int mTaskType;

        public String getDealerCode() {
            return mDealerCode;
        }

        public void setDealerCode(String mDealerCode) {
            this.mDealerCode = mDealerCode;
        }

        public String getTaskName() {
            return mTaskName;
        }

        public void setTaskName(String mTaskName) {
            this.mTaskName = mTaskName;
        }

        public String getTaskId() {
            return mTaskId;
        }

        public void setTaskId(String mTaskId) {
            this.mTaskId = mTaskId;
        }

        public TaskData getTaskData() {
            return mTaskData;
        }

        public void setTaskData(TaskData mTaskData) {
            this.mTaskData = mTaskData;
        }

        public int getImgNum() {
            return mImgNum;
        }

        public void setImgNum(int mImgNum) {
            this.mImgNum = mImgNum;
        }

        public int getVisitId() {
            return mVisitId;
        }

        public void setVisitId(int mVisitId) {
            this.mVisitId = mVisitId;
        }

        public int getTaskType() {
            return mTaskType;
        }

        public void setTaskType(int mTaskType) {
            this.mTaskType = mTaskType;
        }
    }

    /**
     * Wraps the task's data key; the list uses the same element type and JSON key as
     * SfaImageResponse.mDatas.
     */
    public class TaskData implements Serializable {
        @Expose
        @SerializedName("data")
        private List<SfaImageInfo> mImageList;

        public List<SfaImageInfo> getImageList() {
            return mImageList;
        }

        public void setImageList(List<SfaImageInfo> mImageList) {
            this.mImageList = mImageList;
        }
    }
}
