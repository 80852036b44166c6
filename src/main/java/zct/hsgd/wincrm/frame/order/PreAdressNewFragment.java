/*
 * Lets the user create or edit a delivery address and submit it to the mall backend. An
 * AddressBook in the launching intent fills the fields and switches the page to edit mode. Tapping
 * the area row loads areas through WinAreaManager and opens PreAddressPickerFragment, whose
 * address text and region code come back in onActivityResult. Saving runs checkInfo and then
 * MallManager.managerAddress, and the result goes to a handler that closes the page or shows a
 * toast. Location starts in onCreateView and fills mLat/mLon asynchronously, so a save made before
 * a fix arrives sends null coordinates.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.LocationUtils;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class PreAdressNewFragment extends WinResBaseFragment implements View.OnClickListener {

    /**
     * Key for two different extras: the parcelable AddressBook in the launching intent and the
     * address string returned by the picker.
     */
    private static final String ADDRESS = "address";
    private static final String REGIONCODE = "regionCode";
    private TextView mAddressTv;

    private EditText mNameEt, mMobileEt, mDetailAddressEt,mPostCodeEt,mPhoneEt;

    private AddressBook mAb;

    private static final int ADD_ADDRESS_SUCCESS = 0;
    private static final int ADD_ADDRESS_ERROR = 1;

    /**
     * Taken from the edited AddressBook or from the picker result; checkInfo refuses to save while
     * it is empty.
     */
    private String mRegionCode;
    private String mAddress;
    private Handler mHandler;
    private ProgressDialog mLoadingDialog;
    private WinAreaManager mManager;


    /**
     * Cleared when an area request starts. The area callback sets it again: to its clickAble value
     * on success, and to true on failure.
     */
    private boolean mReClick=true;//防止连续点击

    /**
     * Both lists point to the same list from the area callback and are sent to the picker under
     * two extra keys.
     */
    private List<AreaDataEntity> mProviceList;
    private List<AreaDataEntity> mProviceLists;


    /**
     * Holds the fragment only weakly, so a queued result does not keep a destroyed fragment alive.
     * Messages that arrive after the fragment is collected are dropped.
     */
    private static class ManagerHandler extends Handler {
        private final WeakReference<PreAdressNewFragment> mWrf;

        public ManagerHandler(PreAdressNewFragment activity) {
            mWrf = new WeakReference<PreAdressNewFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreAdressNewFragment fragment = mWrf.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case ADD_ADDRESS_SUCCESS:
                    // Reports RESULT_OK to the launching page before navigating back.
                    fragment.setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(fragment.mActivity);
                    break;
                case ADD_ADDRESS_ERROR:
                    // msg.obj is the boxed response.mError code. Its string form is looked up for
                    // a message, and an empty lookup falls back to the generic request error.
                    String errMsg = ErrorInfoConstants.getErrMsg(msg.obj.toString());
                    if (!TextUtils.isEmpty(errMsg)) {
                        WinToast.show(fragment.mActivity, errMsg);
                    } else {
                        WinToast.show(fragment.mActivity, R.string.mall_request_error);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    IAreaPickerListener mGetAreaListCallback = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> mListData,boolean clickAble) {
            mReClick = true;
            // Whether the next tap on the area row may start another request depends on the flag
            // the picker source returns.
            mReClick = clickAble;
            mProviceList = mListData;
            mProviceLists = mListData;
            hideProgressDialog();
            // Opened for a result with request code 0; onActivityResult does not check that code.
            Intent mIntent = new Intent(mActivity, PreAddressPickerFragment.class);
            mIntent.putExtra(RetailConstants.ADDRESS_TAG, "newAddress");
            mIntent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON, false);
            mIntent.putExtra(RetailConstants.ADDRESS_PROVICE, (Serializable) mProviceList);
            mIntent.putExtra(RetailConstants.ADDRESS_PROVICES, (Serializable) mProviceLists);
            NaviEngine.doJumpForwardWithResult(mActivity, mIntent, 0);
        }

        @Override
        public void onGetFailed(String errMsg) {
            // A failure always re-enables the area row, so the user can retry.
            mReClick = true;
            hideProgressDialog();
            WinToast.show(mActivity, errMsg);
        }
    };

    private LocationUtils mLocationUtils;
    private LocationUtils.IOnLocCallback mLocCallBack;
    private String mLat;
    private String mLon;

    /**
     * 地图
     */
    private void initLoc() {
        //定位
        mLocationUtils = new LocationUtils(mActivity);
        // Stores the coordinates as strings by concatenation, so 31.23 becomes "31.23" and a null
        // Double becomes "null".
        mLocCallBack = new LocationUtils.IOnLocCallback() {

            @Override
            public void onLoCallback(Double latitude, Double longitude) {//百度定位当前返回经纬度
                mLat = latitude + "";
                mLon = longitude + "";
            }
        };
        mLocationUtils.setLatCallBack(mLocCallBack);
    }

    private void initLocation() {
        // Needs initLoc to have run first, because it uses the LocationUtils created there.
        // onDestroy removes the callback again.
        mLocationUtils.startLocationService();//根据需求调取
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_new_address_layout, null);
        findView();
        mHandler = new ManagerHandler(this);
        if (getIntent().getExtras() != null) {
            // When present, the page is in edit mode. address2 fills the region text, address1
            // fills the detail field, and the region code is kept for saving.
            mAb = mActivity.getIntent().getExtras().getParcelable(ADDRESS);
            if (mAb != null) {
                mNameEt.setText(mAb.getFirstName());
                mMobileEt.setText(mAb.getMobile());
                mPhoneEt.setText(mAb.getPhone());
                mDetailAddressEt.setText(mAb.getAddress1());
                mPostCodeEt.setText(mAb.getZipCode());
                mAddressTv.setText(mAb.getAddress2());
                mRegionCode = mAb.getRegionCode();
            }
        }
        // Must run after mAb is read, because the title depends on whether an address was passed
        // in.
        initTitleBar();
        if (mAb == null) {
            setPageInfo("FC_CREAT_ADDRESS", null, null, getString(R.string.address_new));
        } else {
            setPageInfo("FC_EDIT_ADDRESS", null, null, getString(R.string.address_edit));
        }

        mManager = WinAreaManager.getInstance();
        initLoc();
        initLocation();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void findView() {
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mDetailAddressEt = (EditText) findViewById(R.id.detail_address_et);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mMobileEt = (EditText) findViewById(R.id.mobile_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mPostCodeEt = (EditText) findViewById(R.id.post_code_et);
        findViewById(R.id.address_layout).setOnClickListener(this);
        findViewById(R.id.address_save_btn).setOnClickListener(this);
    }

    private void initTitleBar() {
        if (mAb == null) {
            mTitleBarView.setTitle(getString(R.string.address_new));
        } else {
            mTitleBarView.setTitle(getString(R.string.address_edit));
        }
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.address_layout) {
            // The dialog appears on every tap, but a request starts only when no earlier one is
            // pending; only the area callback hides it.
            showProgressDialog();
            if (mReClick) {
                mManager.getAreas("", mGetAreaListCallback);
                mReClick = false;
            }
        } else if (id == R.id.address_save_btn) {
            addClickEvent(mActivity, "RETAIL_ADDRESS_SAVE_CLICK", "", "", getString(R.string.RETAIL_ADDRESS_SAVE_CLICK));
            if (mAb == null) {
                // Both branches save with op type 1. A new address uses id "0", and an edit passes
                // the existing id.
                operateAddress(1, "0");
            } else {
                operateAddress(1, mAb.getAddressId());
            }
        }
    }

    public void showDelProdDialog(int resId) {
        TextView delMsg = new TextView(mActivity);
        delMsg.setText(resId);
        delMsg.setTextSize(20f);
        delMsg.setTextColor(Color.BLACK);
        delMsg.setPadding(10, 10, 10, 10);
        // On OK, sends a delete (op type 2) with mAb's id, so this may only be shown in edit mode,
        // where mAb is non-null.
        WinDialog dialog = createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setmMainView(delMsg)
                .setOkBtnTxt(mActivity.getString(R.string.ok)).setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        operateAddress(2, mAb.getAddressId());
                        dialog.dismiss();
                    }
                }));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if(mLocationUtils!=null){
            mLocationUtils.removeCallback();
        }
        // Dropping the reference after removing the callback lets the location helper be collected
        // with the fragment.
        mLocationUtils=null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts any OK result with data and takes the picked region's text and code from it.
        if (resultCode == Activity.RESULT_OK && data != null) {
            mAddress = data.getStringExtra(ADDRESS);
            mRegionCode = data.getStringExtra(REGIONCODE);
            mAddressTv.setText(mAddress);
            // Moves input focus to the detail address field after a region is picked.
            mDetailAddressEt.setFocusable(true);
            mDetailAddressEt.setFocusableInTouchMode(true);
            mDetailAddressEt.requestFocus();
            mDetailAddressEt.requestFocusFromTouch();
        }
    }

    /**
     * opType 1 adds or updates and opType 2 deletes. Every field is read and normalized first,
     * even for a delete.
     */
    private void operateAddress(final int opType, String addressId) {
        M152Request request = new M152Request();
        // The user id is left unset when no user info is available.
        if (mUserInfo != null) {
            request.setUserId(mUserInfo.getId());
        }

        String name = mNameEt.getText().toString();
        name = formatStr(name);

        String mobile = mMobileEt.getText().toString();
        mobile = formatStr(mobile);

        String detailAddress = mDetailAddressEt.getText().toString();
        detailAddress = formatStr(detailAddress);

        String postCode=mPostCodeEt.getText().toString();
        postCode=formatStr(postCode);

        String Phone=mPhoneEt.getText().toString();
        Phone=formatStr(Phone);

        // op type 2 deletes the address and skips input validation
        if (opType == 2 || checkInfo(name, mobile, detailAddress,postCode,Phone)) {
            // Both values are sent as strings, e.g. opType 1 becomes "1".
            request.setOpType(opType + "");
            request.setAddressId(addressId + "");
            request.setRegionCode(mRegionCode);
            request.setPhone(Phone);
            request.setName(name);
            request.setMobile(mobile);
            request.setAddress(detailAddress);
            request.setZipCode(postCode);
            request.setmLat(mLat);
            request.setmLon(mLon);
            showLoadingProgress();
            MallManager.managerAddress(mActivity, request, getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int resultCode, Response response, String onlyid) {
                    removeStrongReference(this);
                    hideLoadingProgress();
                    // Error codes 0 and 15200 both count as success. Any other code is passed as
                    // the message object so the handler can look up its text.
                    if (response.mError == 0 || response.mError == 15200) {
                        mHandler.sendEmptyMessage(ADD_ADDRESS_SUCCESS);
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(ADD_ADDRESS_ERROR, response.mError));
                    }
                }
            }));
        }
    }

    /**
     * Removes CR and LF, collapses whitespace runs to one space, then trims. For example "  Li\n
     * Ming " becomes "Li Ming". Null or empty input is returned unchanged.
     */
    private String formatStr(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replaceAll("\r|\n", "");
            str = str.replaceAll("\\s{1,}", " ");
            str = str.trim();
        }
        return str;
    }

    private boolean checkInfo(String name, String mobile, String detailAddress,String postCode,String phone) {
        String nameFilter = UtilsUserAccountMatcher.stringFilter(name);
        // The name must be 2 to 10 characters and unchanged by the filter. For example, "Li"
        // passes, while any name the filter shortens is rejected.
        if (nameFilter.length()<2 || nameFilter.length()>10 || TextUtils.isEmpty(nameFilter) || !name.equals(nameFilter)) {//过滤之后发现，两项字符串存在差异，说明有非法字符
            WinToast.show(mActivity, R.string.register_input_nameprompt);
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            WinToast.show(mActivity, R.string.please_input_receiver_phone);
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(mobile)) {
            WinToast.show(mActivity, R.string.register_mobile_num_err);
            return false;
        }
        if (TextUtils.isEmpty(mRegionCode)) {
            WinToast.show(mActivity, R.string.register_select_area);
            return false;
        }
        // The emoji check reads the raw field text, not the normalized detailAddress passed in.
        String detailAddressStr = mDetailAddressEt.getText().toString();
        if (UtilsUserAccountMatcher.containsEmoji(detailAddressStr)) {// 表情
            WinToast.show(mActivity, R.string.retail_address_have_emoji);
            return false;
        }
        // After normalization the detail address needs at least 8 characters, so "No. 5 Rd" (8)
        // passes.
        if(TextUtils.isEmpty(detailAddress) || TextUtils.isEmpty(mRegionCode) || detailAddress.length() < 8) {
            WinToast.show(mActivity, R.string.retail_pls_input_no_address);
            return false;
        }
        // The zip code only needs at least 6 characters; longer values pass. The landline phone is
        // not validated at all.
        if(TextUtils.isEmpty(postCode) || postCode.length()<6){
            WinToast.show(mActivity, R.string.please_input_receiver_zipcode);
            return false;
        }
        return true;
    }

    /**
     * Built once as an indeterminate dialog that cannot be cancelled, then reused on later saves.
     */
    private void showLoadingProgress() {
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(mActivity, null, getString(R.string.start_activity_waiting), true, false);
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Cancelling keeps the instance, so showLoadingProgress can show it again.
     */
    private void hideLoadingProgress() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }
}
