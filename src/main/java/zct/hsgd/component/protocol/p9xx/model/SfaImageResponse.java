/*
 * Reply model for an image query: the image list under the key data, a visit id, and two string
 * values.
 */
package zct.hsgd.component.protocol.p9xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//查询图片的接口
public class SfaImageResponse {
    @Expose
    @SerializedName("data")
    private List<SfaImageInfo> mDatas;

    /**
     * The JSON key temp is stored in mType and read by getType; the key string is stored in
     * mTempStr below.
     */
    @Expose
    @SerializedName("temp")
    private String mType;

    @Expose
    @SerializedName("string")
    private String mTempStr;

    /**
     * An int, so a missing visitId reads as 0.
     */
    @Expose
    @SerializedName("visitId")
    private int mVisitId;

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public List<SfaImageInfo> getDatas() {
        return mDatas;
    }

    public void setDatas(List<SfaImageInfo> mDatas) {
        this.mDatas = mDatas;
    }

    public String getTempStr() {
        return mTempStr;
    }

    public void setTempStr(String mTempStr) {
        this.mTempStr = mTempStr;
    }

    public int getVisitId() {
        return mVisitId;
    }

    public void setVisitId(int mVisitId) {
        this.mVisitId = mVisitId;
    }
}
