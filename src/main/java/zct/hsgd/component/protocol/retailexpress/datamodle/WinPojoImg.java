package zct.hsgd.component.protocol.retailexpress.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class WinPojoImg implements Serializable {
    @Expose
    @SerializedName("pid")
    private String mPid;
    @Expose
    @SerializedName("purl")
    private String mPurl;

    public String getmPid() {
        return mPid;
    }

    public void setmPid(String pid) {
        this.mPid = pid;
    }

    public String getmPurl() {
        return mPurl;
    }

    public void setmPurl(String purl) {
        this.mPurl = purl;
    }

}
