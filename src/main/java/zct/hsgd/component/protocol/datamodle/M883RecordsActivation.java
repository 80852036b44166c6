package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M883RecordsActivation implements Serializable {
    @Expose
    @SerializedName("content")
    public String content;
}
