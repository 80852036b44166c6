/*
 * Holds one push message read by Gson from five named keys, plus a read count or flag that has no
 * JSON key. The five keyed fields are also writable through setters.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class Item370PushMsg implements Serializable {
    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("treedCode")
    private String mTreedCode;
    @Expose
    @SerializedName("pagetype")
    private String mPagetype;
    @Expose
    @SerializedName("message")
    private String mMessage;
    @Expose
    @SerializedName("alertTime")
    private String mAlertTime;
    /**
     * Carries no annotation, so no key in the list above sets it; setReaded is the only shown way
     * to change it.
     */
    private int mReaded;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTreedCode() {
        return mTreedCode;
    }

    public void setTreedCode(String treedCode) {
        this.mTreedCode = treedCode;
    }

    public String getPagetype() {
        return mPagetype;
    }

    public void setPagetype(String pagetype) {
        this.mPagetype = pagetype;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getAlertTime() {
        return mAlertTime;
    }

    public void setAlertTime(String alertTime) {
        this.mAlertTime = alertTime;
    }

    public int getReaded() {
        return mReaded;
    }

    public void setReaded(int readed) {
        this.mReaded = readed;
    }

    /**
     * Returns the same int as getReaded; it is not a boolean check.
     */
    public int isReaded() {
        return mReaded;
    }
}
