/*
 * Reply model for a visit summary: completed-task and remaining-plan counts plus the visiting
 * time, split into separate hour, minute and second strings, added to what BaseListPojo declares.
 */
package zct.hsgd.component.protocol.p9xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zct.hsgd.component.protocol.huitv.model.BaseListPojo;

public class M98027Response extends BaseListPojo {

    /**
     * All five values arrive as strings, so totals or time arithmetic need parsing first, and each
     * getter returns null when its key is missing.
     */
    @Expose
    @SerializedName("totalCompletedTask")
    private String mTotalCompletedTask;

    @Expose
    @SerializedName("remainingPlans")
    private String mRemainingPlans;

    /**
     * The field names drop the visiting prefix of the JSON keys: visitingHours, visitingMinutes
     * and visitingSeconds map to mHours, mMinutes and mSecond, which are read back through
     * getHours, getMinutes and getSecond.
     */
    @Expose
    @SerializedName("visitingHours")
    private String mHours;

    @Expose
    @SerializedName("visitingMinutes")
    private String mMinutes;

    @Expose
    @SerializedName("visitingSeconds")
    private String mSecond;

    public String getHours() {
        return mHours;
    }

    public void setHours(String mHours) {
        this.mHours = mHours;
    }

    public String getMinutes() {
        return mMinutes;
    }

    public void setMinutes(String mMinutes) {
        this.mMinutes = mMinutes;
    }

    public String getSecond() {
        return mSecond;
    }

    public void setSecond(String mSecond) {
        this.mSecond = mSecond;
    }

    public String getTotalCompletedTask() {
        return mTotalCompletedTask;
    }

    public void setTotalCompletedTask(String mTotalCompletedTask) {
        this.mTotalCompletedTask = mTotalCompletedTask;
    }

    public String getRemainingPlans() {
        return mRemainingPlans;
    }

    public void setRemainingPlans(String mRemainingPlans) {
        this.mRemainingPlans = mRemainingPlans;
    }
}
