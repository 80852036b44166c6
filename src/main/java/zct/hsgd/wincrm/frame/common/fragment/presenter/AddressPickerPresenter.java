/*
 * Walks the administrative area tree from the top down. At each level it matches the entries
 * against the located province, city and district, then reports every list it reached to the view.
 * autoGetAddress shows a non-cancellable progress dialog, clears the shared lists and mRange, and
 * requests the first level. Each non-empty reply to mGetAreaListCallback increments mRange and
 * stores the list for that level. It then either requests the children of the matching entry
 * through the same callback or ends the walk. The walk ends with autoGetAddressSuccess when a
 * level has no match or the fourth level arrives, and with autoGetAddressFail on an empty reply or
 * onGetFailed.
 */
package zct.hsgd.wincrm.frame.common.fragment.presenter;

import android.text.TextUtils;

import java.util.List;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.common.fragment.impl.IAddressPickImpl;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class AddressPickerPresenter extends WRPBasePresenter {

    private List<AreaDataEntity> mProList;
    private List<AreaDataEntity> mCityList;
    private List<AreaDataEntity> mAreaList;
    private List<AreaDataEntity> mCountList;

    private IAddressPickImpl mAddressPickImpl;
    /**
     * Counts the non-empty levels received: 1 province, 2 city, 3 district, 4 town. It is reset
     * at the start of each walk and otherwise only incremented.
     */
    private int mRange = 0;

    public AddressPickerPresenter(IAddressPickImpl iAddressPickImpl) {
        super(iAddressPickImpl);
        mAddressPickImpl = iAddressPickImpl;
    }


    public void autoGetAddress() {
        // 自动获取区域编码值

        WinProgressDialogBaseActivity.ProgressDialogParam imageParam = new WinProgressDialogBaseActivity.ProgressDialogParam();
        imageParam.setCancelAbleOnTouchOutside(false);
        imageParam.setCancelAble(false);
        mAddressPickImpl.showProgressDialog(imageParam);

        // Resetting the range and lists here means each walk reports only levels it reached
        // itself. Otherwise a list left from an earlier, deeper walk would be passed to
        // autoGetAddressSuccess next to a shallower range.
        mRange = 0;
        mProList = null;
        mCityList = null;
        mAreaList = null;
        mCountList = null;
        // The reply to this request with an empty parent id is the first non-empty reply, so the
        // callback stores it as the province level (range 1).
        String parId = "";
        WinAreaManager.getInstance().getAreas(parId, mGetAreaListCallback);
    }

    //获取城市列表的回调
    private IAreaPickerListener mGetAreaListCallback = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> entityList, boolean isHeader) {
            // An empty reply at any depth ends the walk as a failure, even when higher levels were
            // already matched; the lists gathered so far are not reported.
            if (UtilsCollections.isEmpty(entityList)) {
                mAddressPickImpl.hideProgressDialog();
                mAddressPickImpl.autoGetAddressFail();
            } else {
                mRange++;
                handEveryLeverAddress(entityList);
            }
        }

        private void handEveryLeverAddress(List<AreaDataEntity> entityList) {
            // mRange picks the level. For example, the third non-empty reply is stored in
            // mAreaList and matched against BaiduMapHelper.getDistrict(). When a match is found,
            // isVibleRegion has already requested the next level, so nothing more happens here
            // until that reply arrives.
            switch (mRange) {
                case 1:// 省
                    mProList = entityList;
                    String province = BaiduMapHelper.getProvince();
                    if (!isVibleRegion(province, entityList)) {
                        showAddressList();
                    }
                    break;
                case 2:// 市
                    mCityList = entityList;
                    String city = BaiduMapHelper.getCity();
                    if (!isVibleRegion(city, entityList)) {
                        showAddressList();
                    }
                    break;
                case 3:// 县
                    mAreaList = entityList;
                    String district = BaiduMapHelper.getDistrict();
                    if (!isVibleRegion(district, entityList)) {
                        showAddressList();
                    }
                    break;
                case 4://乡镇
                    mCountList = entityList;
                    showAddressList();
                    break;
                default:
                    mAddressPickImpl.hideProgressDialog();
                    break;
            }
        }

        // Hides the dialog and reports the current depth; lists for levels not yet reached are
        // still null, so a report at range 2 carries null area and town lists.
        private void showAddressList() {
            mAddressPickImpl.hideProgressDialog();
            mAddressPickImpl.autoGetAddressSuccess(mRange, mProList, mCityList, mAreaList, mCountList);
        }

        @Override
        public void onGetFailed(String msg) {
            mAddressPickImpl.hideProgressDialog();
            mAddressPickImpl.autoGetAddressFail();
            if (!TextUtils.isEmpty(msg)) {
                WinToast.show(WinBase.getApplicationContext(), msg);
            }
        }
    };

    /**
     * Scans entries in list order and stops at the first one whose name is contained in the
     * located place; that entry's region code is requested through the same callback, which
     * continues the walk. For example, a located "North Province" matches an entry named "North".
     * A null or empty located name never matches, so the walk stops at this level and reports.
     */
    private boolean isVibleRegion(String loPlace, List<AreaDataEntity> entityList) {
        boolean isContains = false;
        for (AreaDataEntity entity : entityList) {
            if (!TextUtils.isEmpty(loPlace)) {
                if (loPlace.contains(entity.getmName())) {
                    isContains = true;
                    WinAreaManager.getInstance().getAreas(entity.getmRegionCode(), mGetAreaListCallback);
                    break;
                }
            }
        }
        return isContains;
    }

}
