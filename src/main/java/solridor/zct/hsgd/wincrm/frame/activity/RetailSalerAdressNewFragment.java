/*
 * Runs the form for creating or editing a delivery address. An AddressBook parcel in the launching
 * intent under "address" switches it to edit mode and fills the fields and region code; its
 * absence means create mode. Creating the view also starts a location service whose callback
 * stores latitude and longitude as strings. Tapping the area row loads areas through
 * WinAreaManager and opens the picker for a result, and onActivityResult takes the chosen text and
 * region code. Saving normalizes and validates the fields, then sends an M152Request through
 * MallManager, sets RESULT_OK and navigates back on success.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinRetailAddressPickerFragment;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

public class RetailSalerAdressNewFragment extends WinResBaseFragment implements View.OnClickListener {

    private static final String ADDRESS = "address";
    private static final String REGIONCODE = "regionCode";
    private static final int ADD_ADDRESS_SUCCESS = 0;
    private static final int ADD_ADDRESS_ERROR = 1;
    private EditText mNameEt;
    private EditText mMobileEt;
    private EditText mPhoneEt;
    private EditText mDetailAddressEt;
    private EditText mPostCodeEt;
    private TextView mAddressTv;
    /**
     * Address being edited; null means create mode, and it decides the title, the page statistics
     * name and the address id sent on save.
     */
    private AddressBook mAb;
    private String mAddress;
    /**
     * Comes from the edited address or from the picker result; checkInfo rejects the form while it
     * is empty.
     */
    private String mRegionCode;
    private ProgressDialog mLoadingDialog;
    /**
     * Filled as strings by the location callback; if no fix has arrived by save time, these stay
     * null and are sent as they are.
     */
    private String mLat;
    private String mLon;
    private LocationUtils mLocationUtils;
    private LocationUtils.IOnLocCallback mLocCallBack;
    private WinAreaManager mManager;
    private List<AreaDataEntity> mProviceList;
    private List<AreaDataEntity> mProviceLists;
    /**
     * Gate for the area request: onClick clears it when a request starts, and the listener
     * callbacks set it again, so taps made while it is false start no second request.
     */
    private boolean mReClick = true;
    /**
     * 获取地区列表回调
     */
    IAreaPickerListener mGetAreaListCallback = new IAreaPickerListener() {
        @Override
        public void onIAreaPicker(List<AreaDataEntity> iPickResults, boolean isReClick) {
            mReClick = true;
            // The value that stays is the isReClick flag passed in by the picker, not the true set
            // just above.
            mReClick = isReClick;
            mProviceList = iPickResults;
            mProviceLists = iPickResults;
            hideProgressDialog();
            // Opens the picker with request code 0, so its choice returns through
            // onActivityResult; both list extras carry the same list.
            Intent intent = new Intent(mActivity,WinRetailAddressPickerFragment.class);
            intent.putExtra(RetailConstants.ADDRESS_TAG,"newAddress");
            intent.putExtra(RetailConstants.ADDRESS_ISCOMPARISON,false);
            intent.putExtra(RetailConstants.ADDRESS_PROVICE, (Serializable) mProviceList);
            intent.putExtra(RetailConstants.ADDRESS_PROVICES, (Serializable) mProviceLists);
            NaviEngine.doJumpForwardWithResult(mActivity, intent,0);
        }

        @Override
        public void onGetFailed(String errorMsg) {
            // On failure the row is enabled again, the dialog opened in onClick is hidden and the
            // error text is shown.
            mReClick = true;
            hideProgressDialog();
            WinToast.show(mActivity, errorMsg);
        }
    };

    /**
     * Builds LocationUtils and registers the callback; it must run before initLocation, which
     * starts the service on this instance.
     */
    private void initLoc() {
        mLocationUtils = new LocationUtils(mActivity);
        mLocCallBack = new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double Lat, Double Lon) {
                // String concatenation of a Double gives text such as "31.2", or "null" if the
                // value is null.
                mLat = Lat + "";
                mLon = Lon + "";
            }
        };
        mLocationUtils.setLatCallBack(mLocCallBack);
    }

    private void initLocation() {
        mLocationUtils.startLocationService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_new_address, null);
        findView();
        if (getIntent().getExtras() != null) {
            // The parcel read here comes from the host activity's intent; without it mAb stays
            // null and the form stays empty for a new address.
            mAb = mActivity.getIntent().getExtras().getParcelable(ADDRESS);
            if (mAb != null) {
                mNameEt.setText(mAb.getFirstName());
                mMobileEt.setText(mAb.getMobile());
                mPhoneEt.setText(mAb.getPhone());
                mDetailAddressEt.setText(mAb.getAddress1());
                mPostCodeEt.setText(mAb.getZipCode());
                // Address2 holds the region text shown in the picker row, while address1 fills the
                // detail field.
                mAddressTv.setText(mAb.getAddress2());
                mRegionCode = mAb.getRegionCode();
            }
        }
        initTitleBar();
        if (mAb == null) {
            setPageInfo("FC_CREAT_ADDRESS", null, null, getString(R.string.address_new));//界面统计
        } else {
            setPageInfo("FC_EDIT_ADDRESS", null, null, getString(R.string.address_edit));//界面统计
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.address_layout) {
            // The progress dialog appears on every tap, even when mReClick suppresses the request;
            // the listener callbacks hide it.
            showProgressDialog();
            if (mReClick) {
                mManager.getAreas("", mGetAreaListCallback);
                mReClick = false;
            }
        } else if (id == R.id.address_save_btn) {
            addClickEvent(mActivity, "RETAIL_ADDRESS_SAVE_CLICK", "", "", getString(R.string.RETAIL_ADDRESS_SAVE_CLICK));//统计
            if (mAb == null) {
                // Op type 1 saves; address id "0" marks a new address, otherwise the edited
                // address id is sent.
                operateAddress(1, "0");
            } else {
                operateAddress(1, mAb.getAddressId());
            }
        }
    }

    /**
     * Shows a confirm dialog whose OK sends op type 2 for the current address, which skips
     * checkInfo. mAb must be set first, because OK reads its address id.
     */
    public void showDelProdDialog(int msgId) {
        TextView msg = new TextView(mActivity);
        msg.setText(msgId);
        msg.setTextSize(20);
        msg.setTextColor(Color.BLACK);
        msg.setPadding(10, 10, 10, 10);
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setmMainView(msg).setOkBtnTxt(mActivity.getString(R.string.ok)).setOkOnClick(new WinDialog.IWinDialogOnClick() {
            @Override
            public void onClick(WinDialog dialog) {
                operateAddress(2, mAb.getAddressId());
                dialog.dismiss();
            }
        })).show();
    }

    @Override
    public void onDestroy() {
        if (mLocationUtils != null) {
            // Detaches the location callback before the reference is dropped.
            mLocationUtils.removeCallback();
        }
        mLocationUtils = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no data, keeps the earlier region; on success, focus
        // moves to the detail field so the user can continue typing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            mAddress = data.getStringExtra(ADDRESS);
            mRegionCode = data.getStringExtra(REGIONCODE);
            mAddressTv.setText(mAddress);
            mDetailAddressEt.setFocusable(true);
            mDetailAddressEt.setFocusableInTouchMode(true);
            mDetailAddressEt.requestFocus();
            mDetailAddressEt.requestFocusFromTouch();
        }
    }

    /**
     * Builds and sends the address request. Field text is normalized by formatStr, validation runs
     * only when opType is not 2, and addressId + "" turns a null id into the text "null".
     */
    private void operateAddress(int opType, String addressId) {
        final M152Request request = new M152Request();
        // The user id is set only when a user is logged in; otherwise the request goes without it.
        if (mUserInfo != null) {
            request.setUserId(mUserInfo.getId());
        }
        final String name = formatStr(mNameEt.getText().toString());
        final String mobile = formatStr(mMobileEt.getText().toString());
        final String address = formatStr(mDetailAddressEt.getText().toString());
        final String postCode = formatStr(mPostCodeEt.getText().toString());
        final String phone = formatStr(mPhoneEt.getText().toString());

        if (opType == 2 || checkInfo(name, mobile, address, postCode, phone)) {

            request.setOpType(opType + "");
            request.setAddressId(addressId + "");
            request.setRegionCode(mRegionCode);
            request.setPhone(phone);
            request.setName(name);
            request.setMobile(mobile);
            request.setAddress(address);
            request.setZipCode(postCode);
            request.setmLat(mLat);
            request.setmLon(mLon);
            showLoadingProgress();
            // The callback is wrapped by getWRP and releases itself with removeStrongReference
            // when the response arrives.
            MallManager.managerAddress(mActivity, request, getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int status, Response protocolResponse, String message) {
                    removeStrongReference(this);
                    hideLoadingProgress();
                    String err;
                    // Error codes 0 and 15200 both count as success. Any other code shows its
                    // mapped message, or a generic request error when no message is mapped.
                    if (protocolResponse.mError != 0 && protocolResponse.mError != 15200) {

                        err = ErrorInfoConstants.getErrMsg(protocolResponse.mError);
                        if (!TextUtils.isEmpty(err)) {
                            WinToast.show(mActivity, err);
                        } else {
                            WinToast.show(mActivity, R.string.mall_request_error);
                        }
                        return;
                    }
                    // RESULT_OK tells the calling screen that the address list changed before this
                    // page closes.
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mActivity);
                }
            }));
        }
    }

    /**
     * Removes CR and LF, collapses runs of whitespace to one space and trims. For example, "  Li\n
     * Ming " becomes "  Li  Ming ", then " Li Ming ", then "Li Ming". Null or empty input is
     * returned unchanged.
     */
    private String formatStr(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.replaceAll("\r|\n", "").replaceAll("\\s{1,}", " ").trim();
        }
        return str;
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The name must
     * be 2 to 10 characters and unchanged by stringFilter, the mobile must match the phone
     * pattern, a region must be chosen, the detail must have no emoji and be at least 8
     * characters, and the postcode at least 6.
     */
    private boolean checkInfo(String name, String mobile, String detailAddress, String postCode, String phone) {
        String filteredName = UtilsUserAccountMatcher.stringFilter(name);
        if (filteredName.length() < 2 || filteredName.length() > 10 || TextUtils.isEmpty(filteredName) || !name.equals(filteredName)) {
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
        // The emoji check reads the raw field text, before formatStr normalization.
        if(UtilsUserAccountMatcher.containsEmoji(mDetailAddressEt.getText().toString())){
            WinToast.show(mActivity, R.string.retail_address_have_emoji);
            return false;
        }
        if (TextUtils.isEmpty(detailAddress) || TextUtils.isEmpty(mRegionCode) || detailAddress.length() < 8) {
            WinToast.show(mActivity, R.string.retail_pls_input_no_address);
            return false;
        }
        if (TextUtils.isEmpty(postCode) || postCode.length() < 6) {
            WinToast.show(mActivity, R.string.please_input_receiver_zipcode);
            return false;
        }
        return true;
    }

    private void showLoadingProgress() {
        // The dialog is created once and reused; passing false makes it non-cancelable by the
        // user.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialog.show(mActivity, null, getString(R.string.start_activity_waiting), true, false);
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoadingProgress() {
        if (mLoadingDialog != null) {
            // Cancel keeps the instance, so the next showLoadingProgress reuses it.
            mLoadingDialog.cancel();
        }
    }
}
