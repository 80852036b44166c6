/*
 * Holds the input and output order counts of a count reply, with Gson filling each int field from
 * the key named in its annotation.
 */
package zct.hsgd.component.protocol.hph.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class SearchCountPojo implements Serializable {
    @Expose
    @SerializedName("inputOrderCount")
    private int mInputOrderCount;
    @Expose
    @SerializedName("outputOrderCount")
    private int mOutputOrderCount;

    public int getmInputOrderCount() {
        return mInputOrderCount;
    }

    public int getmOutputOrderCount() {
        return mOutputOrderCount;
    }
}
