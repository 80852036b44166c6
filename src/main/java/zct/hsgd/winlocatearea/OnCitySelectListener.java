/*
 * Callback receiving a province and a city as one selection result.
 */
package zct.hsgd.winlocatearea;

import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaProvince;

/**
 * 省市选择结果
 */
public interface OnCitySelectListener {
    void onCitySelected(AreaProvince province, AreaCity city);
}
