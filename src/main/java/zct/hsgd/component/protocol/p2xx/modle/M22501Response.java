/*
 * Two reply strings, result and msg, that Gson fills by reflection from the keys named on each
 * field.
 */
package zct.hsgd.component.protocol.p2xx.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M22501Response implements Serializable {
    @Expose
    @SerializedName("result")
    private String mResult;
    @Expose
    @SerializedName("msg")
    private String mMsg;

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        this.mResult = result;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }
}
