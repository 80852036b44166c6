/*
 * Callback receiving a province, a city and a county together as one selection result.
 */
package zct.hsgd.winlocatearea;

import zct.hsgd.winlocatearea.areas.AreaCity;
import zct.hsgd.winlocatearea.areas.AreaCounty;
import zct.hsgd.winlocatearea.areas.AreaProvince;

/**
 * 省市区选择结果
 */
public interface OnCountySelectListener {
    void onCountySelected(AreaProvince province, AreaCity city, AreaCounty county);
}
