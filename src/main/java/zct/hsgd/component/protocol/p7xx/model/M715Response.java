package zct.hsgd.component.protocol.p7xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M715Response implements Serializable {
    @Expose
    @SerializedName("list")
    private List<String> mList;

    public List<String> getList() {
        return mList;
    }

    public void setList(List<String> list) {
        this.mList = list;
    }
}
