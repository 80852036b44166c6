/*
 * Carries the error-correction part of an 883 reply: an id, content text, a range string and a
 * list of ErrorResult entries.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M883RecordsErrorCorrection implements Serializable {
    @Expose
    @SerializedName("errId")
    public String errId;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("range")
    public String range;
    /**
     * Null when the reply has no result key, because Gson builds the ArrayList only when the key
     * is present.
     */
    @Expose
    @SerializedName("result")
    public ArrayList<ErrorResult> result;
}
