package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M882Result implements Serializable {
    @Expose
    @SerializedName("stores")
    public List<M882Records> stores;
}
