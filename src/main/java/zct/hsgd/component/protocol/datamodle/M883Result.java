/*
 * Groups the three parts of an 883 reply, each filled by Gson from its own nested object.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M883Result implements Serializable {
    /**
     * Each part is null when its key is missing from the reply, so callers check it before reading
     * content.
     */
    @Expose
    @SerializedName("activation")
    public M883RecordsActivation activation;
    @Expose
    @SerializedName("distribution")
    public M883RecordsDistribution distribution;
    @Expose
    @SerializedName("errorCorrection")
    public M883RecordsErrorCorrection errorCorrection;
}
