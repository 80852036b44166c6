/*
 * Holds the activity id and activity name of a reply, which Gson reads from the "activitiesid" and
 * "activitiesName" keys; there are getters but no setters.
 */
package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class AcvtDetails implements Serializable {
    @Expose
    @SerializedName("activitiesid")
    private String mActivitiesid;
    @Expose
    @SerializedName("activitiesName")
    private String mActivitiesName;

    public String getActivitiesid() {
        return mActivitiesid;
    }

    public String getActivitiesName() {
        return mActivitiesName;
    }
}
