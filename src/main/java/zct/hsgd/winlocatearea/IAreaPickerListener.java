/*
 * Callback for an area lookup: AreaDataEntity records with an isHomeAddress flag, or an error
 * message.
 */
package zct.hsgd.winlocatearea;

import java.util.List;

import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;

/**
 * 地区查询结果回调
 */
public interface IAreaPickerListener {

    void onIAreaPicker(List<AreaDataEntity> datalist, boolean isHomeAddress);

    void onGetFailed(String errorMsg);
}
