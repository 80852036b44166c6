package zct.hsgd.component.protocol.p3xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M399KindResponse implements Serializable {
    @Expose
    @SerializedName("list")
    private List<KindLevelOne> mKindLevelOnes;

    public List<KindLevelOne> getKindLevelOnes() {
        return mKindLevelOnes;
    }
}
