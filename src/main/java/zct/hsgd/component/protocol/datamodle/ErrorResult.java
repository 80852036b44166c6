/*
 * Holds an error code and message, read by Gson from the "code" and "msg" keys; the code is kept
 * as a string.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class ErrorResult implements Serializable {
    /**
     * A numeric JSON code such as 500 still ends up here as the string "500".
     */
    @Expose
    @SerializedName("code")
    private String mCode;
    @Expose
    @SerializedName("msg")
    private String mMsg;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }
}
