/*
 * Holds a city's code and name and a mutable list of its counties.
 */
package zct.hsgd.winlocatearea.areas;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市及其区县
 */
public class AreaCity {
    private final String mCode;
    private final String mName;
    private final List<AreaCounty> mCounties = new ArrayList<>();

    public AreaCity(String code, String name) {
        mCode = code;
        mName = name;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the live list, not a copy; buildTree fills it through this getter.
     */
    public List<AreaCounty> getCounties() {
        return mCounties;
    }
}
