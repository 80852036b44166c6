package zct.hsgd.component.protocol.datamodle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class ScoreData implements Serializable {
    @Expose
    @SerializedName("score")
    private String mScore;

    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        this.mScore = score;
    }
}
