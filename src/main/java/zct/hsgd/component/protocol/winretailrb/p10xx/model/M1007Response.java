package zct.hsgd.component.protocol.winretailrb.p10xx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply data, filled by Gson from the keys named below.
 */
public class M1007Response implements Serializable {
    @Expose
    @SerializedName("tabBarList")
    private List<String> mTabBarList;

    public List<String> getTabBarList() {
        return mTabBarList;
    }
}
