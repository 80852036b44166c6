/*
 * Province record with a fixed code and name and a city list that starts empty; getCities returns
 * the live list, so callers fill it by adding to it.
 */
package zct.hsgd.winlocatearea.areas;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class AreaProvince {
    private final String mCode;
    private final String mName;
    private final List<AreaCity> mCities = new ArrayList<>();

    public AreaProvince(String code, String name) {
        mCode = code;
        mName = name;
    }

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public List<AreaCity> getCities() {
        return mCities;
    }
}
