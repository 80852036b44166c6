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

    public String getmPurl() {
        return mPurl;
    }
}
