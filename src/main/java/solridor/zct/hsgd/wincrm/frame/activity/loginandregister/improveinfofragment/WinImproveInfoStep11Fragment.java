/*
 * Collects up to two new delivery addresses during registration, each made of a receiver name,
 * mobile phone, picked region and street. Tapping either area row loads top-level areas through
 * WinAreaManager, and mAreaFlag records which address asked. The callback narrows the list to a
 * saved province when one matches, then opens the address picker for a result. The picked region
 * code and text go back into the matching address. The title bar's next button writes all eight
 * values to the registration preferences and asks the parent fragment to show page 7.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailAddressPickerFragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * 新增地址
 */
public class WinImproveInfoStep11Fragment extends WinResBaseFragment
    implements OnClickListener {

    /**
     * Intent extra key that onActivityResult reads for the display text of the picked region.
     */
    private static String ADDRESS = "address";
    private EditText mEtReceiverName;
    private EditText mEtMobilePhone;
    private TextView mTvArea;
    private EditText mEtStreet;
    private EditText mEtReceiverName1;
    private EditText mEtMobilePhone1;
    private TextView mTvArea1;
    private EditText mEtStreet1;
    private WinAreaManager mAreaManager;
    /**
     * Region code for the first address, set only by a successful picker result, so nextStep
     * stores null if no region was picked.
     */
    private String mRegionCode;
    /**
     * Request code tying the address picker launch in pickerAddress to its result in
     * onActivityResult.
     */
    public static final int SELECT_PROVINCE_CITY_WHEEL = 20006;
    private List<AreaDataEntity> mProList;
    private List<AreaDataEntity> mCityList;
    private List<AreaDataEntity> mAreaList;
    private List<AreaDataEntity> mCountList;
    /**
     * Area layer sent to the picker and used to choose the branch in the area callback; clicks and
     * load failures reset it to 0, the province layer.
     */
    private int mRange;
    private String mRegionCode2;
    /**
     * False while an area request is pending, so repeated taps show a loading toast instead of
     * starting a second request; both callback methods set it back to true.
     */
    private boolean mReClick = true;
    /**
     * "1" or "2" records which area row opened the picker, so the single result handler knows
     * which region code and label to fill.
     */
    private String mAreaFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_win_improve_info_step11);
        mEtReceiverName = mFragmentView.findViewById(R.id.et_receiver_name);
        mEtMobilePhone = mFragmentView.findViewById(R.id.et_mobile_phone);
        // Each phone field gets its own one-element filter array built from the account matcher's
        // mobile pattern.
        InputFilter[] filterPhone = new InputFilter[1];
        filterPhone[0] = new SfaRegexInputFilter(UtilsUserAccountMatcher.szMobilePattern);
        mEtMobilePhone.setFilters(filterPhone);
        mEtStreet = mFragmentView.findViewById(R.id.et_street);
        mTvArea = mFragmentView.findViewById(R.id.tv_area);

        mEtReceiverName1 = mFragmentView.findViewById(R.id.et_receiver_name1);
        mEtMobilePhone1 = mFragmentView.findViewById(R.id.et_mobile_phone1);
        InputFilter[] filterPhone1 = new InputFilter[1];
        filterPhone1[0] = new SfaRegexInputFilter(UtilsUserAccountMatcher.szMobilePattern);
        mEtMobilePhone1.setFilters(filterPhone1);
        mEtStreet1 = mFragmentView.findViewById(R.id.et_street1);
        mTvArea1 = mFragmentView.findViewById(R.id.tv_area1);

        // Both area rows share this fragment's onClick, which tells them apart by view id.
        mFragmentView.findViewById(R.id.ll_area).setOnClickListener(this);
        mFragmentView.findViewById(R.id.ll_area2).setOnClickListener(this);

        WinLog.t();
        // Page info is set here on creation and again in onHiddenChanged, so it is reported each
        // time the page becomes visible.
        setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible re-reports the page; hiding does nothing extra.
        if (!hidden) {
            setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle("新建地址");
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        // Back is handed to the parent WinImproveInfoFragment, which this code assumes is the
        // parent fragment.
        mTitleBarView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WinImproveInfoFragment) getParentFragment()).onActivityBackPressed();
            }
        });

        mTitleBarView.setRightBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * Saves both address forms with trimmed text under keys ending in "New" and "New1". The region
     * codes are stored as they stand, so an unpicked area is saved as null. Then the parent is
     * asked to move to page index 7.
     */
    private void nextStep() {
        UtilsRegisterSharePreference mRegistPreference;
        mRegistPreference = new UtilsRegisterSharePreference(getApplicationContext());
        mRegistPreference.setKeyValue("addrReceiverNameNew", mEtReceiverName.getText().toString().trim());
        mRegistPreference.setKeyValue("addrMobilePhoneNew", mEtMobilePhone.getText().toString().trim());
        mRegistPreference.setKeyValue("addrAreaCodeNew", mRegionCode);
        mRegistPreference.setKeyValue("addrStreetNew", mEtStreet.getText().toString().trim());

        mRegistPreference.setKeyValue("addrReceiverNameNew1", mEtReceiverName1.getText().toString().trim());
        mRegistPreference.setKeyValue("addrMobilePhoneNew1", mEtMobilePhone1.getText().toString().trim());
        mRegistPreference.setKeyValue("addrAreaCodeNew1", mRegionCode2);
        mRegistPreference.setKeyValue("addrStreetNew1", mEtStreet1.getText().toString().trim());
        ((WinImproveInfoFragment) getParentFragment()).showFragmentByIndex(7);
    }

    @Override
    protected void initFragment() {
        // Sends an ACTION_PREORDER_FINISH broadcast through the parent fragment's activity before
        // the area manager singleton is fetched.
        Intent resetPreOrder = new Intent();
        resetPreOrder.setAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
        getParentFragment().getActivity().sendBroadcast(resetPreOrder);

        mAreaManager = WinAreaManager.getInstance();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_area:
                // mReClick is false while an earlier request is still pending.
                if (!mReClick) {
                    WinToast.show(mActivity, getString(R.string.tag_loading));
                    return;
                }
                showProgressDialog(getString(R.string.register_input_dlg_provice_hint));
                mReClick = false;
                // The layer goes back to 0 so the callback handles the reply as a province list,
                // whatever layer an earlier pick reached.
                mRange = 0;
                mAreaManager.getAreas2("", mGetAreaListCallback);
                // The flag is set after the request starts, but the picker result that reads it
                // only arrives once the picker returns.
                mAreaFlag = "1";
                break;
            case R.id.ll_area2:
                if (!mReClick) {
                    WinToast.show(mActivity, getString(R.string.tag_loading));
                    return;
                }
                showProgressDialog(getString(R.string.register_input_dlg_provice_hint));
                mReClick = false;
                mRange = 0;
                mAreaManager.getAreas2("", mGetAreaListCallback);
                mAreaFlag = "2";
                break;
            default:
                break;
        }
    }

    /**
     * 获取指定区域下的区域信息回调接口
     */
    private IAreaPickerListener mGetAreaListCallback = new IAreaPickerListener() {
        // Re-enables clicks before anything else, then branches on mRange. A null or empty list
        // counts as a load failure and goes to addressLoadingFailed.
        @Override
        public void onIAreaPicker(List<AreaDataEntity> pAreaList, boolean isComparison) {
            hideProgressDialog();
            mReClick = true;
            if (pAreaList != null && !pAreaList.isEmpty()) {
                switch (mRange) {
                    case 0:
                        String mProviceValueShareRe = "";
                        UtilsRegisterSharePreference mUtils = new UtilsRegisterSharePreference(getApplicationContext());
                        // The province name saved under "provice_key" in the registration
                        // preferences, if any, limits the choices to that one province.
                        mProviceValueShareRe = mUtils.getRegisterInfo().getString("provice_key");
                        boolean found = false;
                        if (!TextUtils.isEmpty(mProviceValueShareRe)) {
                            for (AreaDataEntity mPro : pAreaList) {
                                if (mProviceValueShareRe.equals(mPro.mName)) {
                                    mProList = new ArrayList<AreaDataEntity>();
                                    mProList.add(mPro);
                                    found = true;
                                    break;
                                }
                            }
                        }
                        // With no saved name, or no entry matching it, all provinces are kept. For
                        // example, if three provinces come back and the saved name equals the
                        // second one's mName, mProList holds only that entry.
                        if (!found) {
                            // 处理省份
                            mProList = pAreaList;
                        }

                        mRange = 0;
                        showProgressDialog(getString(R.string.register_input_dlg_city_hint));
                        // The single province or the whole list is passed both as the current
                        // layer and as ADDRESS_PROVICES.
                        pickerAddress((Serializable) mProList);

                        break;
                    // City and county lists are cached in mCityList and mAreaList so that later
                    // picker launches pass them along.
                    case 1:
                        // 处理各市

                        mCityList = pAreaList;
                        showProgressDialog(getString(R.string.register_input_dlg_area_hint));
                        pickerAddress((Serializable) pAreaList);
                        break;
                    case 2:
                        // 处理县
                        mAreaList = pAreaList;
                        showProgressDialog(getString(R.string.register_input_dlg_address_hint));
                        pickerAddress((Serializable) pAreaList);
                        break;
                    default:
                        break;
                }
            } else {
                // The same failure path as onGetFailed, but with a fixed message from the area
                // loading error string.
                addressLoadingFailed(getString(R.string.area_loading_error));
            }

        }

        @Override
        public void onGetFailed(String pErrorMsg) {
            // 加载框消失
            hideProgressDialog();
            mReClick = true;
            addressLoadingFailed(pErrorMsg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves both addresses unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PROVINCE_CITY_WHEEL) {
                if (null != data) {
                    String addressCallback = data.getStringExtra("regionCode");
                    // The flag from the last area click picks the target. Any other value, such as
                    // null before any click, drops the result.
                    if ("1".equals(mAreaFlag)) {
                        mRegionCode = addressCallback;
                        mTvArea.setText(data.getStringExtra(ADDRESS));
                    } else if ("2".equals(mAreaFlag)) {
                        mRegionCode2 = addressCallback;
                        mTvArea1.setText(data.getStringExtra(ADDRESS));
                    }
                }
            }
        }
    }

    /**
     * Builds the picker intent from the given layer list, every cached layer list and the current
     * mRange, then starts it for a result under SELECT_PROVINCE_CITY_WHEEL.
     */
    private void pickerAddress(Serializable pArea) {
        // This closes the progress dialog that the callback showed just before calling this
        // method.
        hideProgressDialog();
        Intent intent = new Intent(mActivity, WinRetailAddressPickerFragment.class);
        intent.putExtra(RetailConstants.ADDRESS_TAG, "addNewAddress");
        // 添加是否是地址类别筛选
        intent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON, true);
        // 添加地址
        intent.putExtra(RetailConstants.ADDRESS_PROVICE, pArea);
        intent.putExtra(RetailConstants.ADDRESS_PROVICES, (Serializable) mProList);
        intent.putExtra(RetailConstants.ADDRESS_CITY, (Serializable) mCityList);
        intent.putExtra(RetailConstants.ADDRESS_AREA, (Serializable) mAreaList);
        intent.putExtra(RetailConstants.ADDRESS_COUNT, (Serializable) mCountList);
        // The layer tells the picker which level the ADDRESS_PROVICE list belongs to; from a click
        // it is always 0.
        intent.putExtra(RetailConstants.ADDRESS_LAYER, mRange);
        intent.putExtra(RetailConstants.IS_REGISTER, true);
        intent.putExtra(RetailConstants.IS_SELECT_LEVEL_TWO, true);
        intent.putExtra(RetailConstants.IS_AUTO_CLICK, true);
        // The result comes back to this fragment's onActivityResult under request code 20006.
        NaviEngine.doJumpForwardWithResult(mActivity, intent, SELECT_PROVINCE_CITY_WHEEL);
    }

    /**
     * 下级列表加载失败
     */
    private void addressLoadingFailed(String pErrorMsg) {
        // Resetting the layer makes the next tap start again from the province list; the progress
        // dialog is hidden and the message is shown as a toast.
        mRange = 0;
        hideProgressDialog();
        WinToast.show(mActivity, pErrorMsg);
    }
}
