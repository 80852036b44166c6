package zct.hsgd.wincrm.frame.common.fragment.impl;

import java.util.List;

import zct.hsgd.wingui.winactivity.ICommonImpl;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;

/***
 * IAdreassPick
 *
 *
 */

public interface IAddressPickImpl extends ICommonImpl, IShareWinWeakReferenceHelper {

    /***
     * @param range             返回的哪级行政标识
     * @param mProList          省
     * @param mCityList         市
     * @param mAreaList         区
     * @param mCountList        街道
     */
    void autoGetAddressSuccess(int range,List<AreaDataEntity> mProList, List<AreaDataEntity> mCityList, List<AreaDataEntity> mAreaList, List<AreaDataEntity> mCountList);

    /***获取失败
     *
     */
    void autoGetAddressFail();



}
