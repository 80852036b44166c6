/*
 * Shows the user's account details from mUserInfo, writing a placeholder string wherever a value
 * is empty. onCreateView binds the views and wires the WeChat and user-name rows to
 * mClickListener, initFragment sets their text colours, and onResume copies user info into them
 * each time the page is shown. Editing WeChat or the name opens an edit screen for a result.
 * onActivityResult then reloads mUserInfo from the user manager so that a later onResume shows the
 * change.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.storeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerUpdataDealerInfoFragment;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.wingui.winedittext.WinEditText;

public class RetailSalerBaseInfoFragment extends ManagementInfoFragment {
    private WinEditText mAccountET;
    private WinEditText mWeChatET;
    private WinEditText mStoreNameET;
    private WinEditText mSalesNameET;
    /**
     * Request code shared by both edit screens; onActivityResult here does not check it and
     * reloads user info for every result.
     */
    private static final int EDIT_INOF_REQ_CODE = 0x01;
    private WinEditText mAreaTV;
    private WinEditText mSAPCode;
    private WinEditText mRTMType;
    private WinEditText mTPPVolume;
    private WinEditText mTPPVolume2;
    private WinEditText mLssType;
    /**
     * Holds address2 of the first address, set only when that value is non-empty.
     */
    private String mDealerArea;
    private Intent mIntent;
    private WinEditText mTvAddress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are looked up before super.onCreateView runs, so a subclass must set the layout
        // before calling this method.
        mAccountET = (WinEditText) findViewById(R.id.et_account);
        mWeChatET = (WinEditText) findViewById(R.id.et_wechat);
        mStoreNameET = (WinEditText) findViewById(R.id.et_storeName);
        mSalesNameET = (WinEditText) findViewById(R.id.et_salesName);
        mAreaTV = (WinEditText) findViewById(R.id.tv_area);
        mSAPCode = (WinEditText) findViewById(R.id.tv_SAP_code);
        mRTMType = (WinEditText) findViewById(R.id.tv_RTM_type);
        mTPPVolume = (WinEditText) findViewById(R.id.tv_TPP_volume);
        mTPPVolume2 = (WinEditText) findViewById(R.id.tv_TPP_volume2);
        mLssType = (WinEditText) findViewById(R.id.tv_lss_type);
        mTvAddress = (WinEditText) findViewById(R.id.tv_saler_channel);

        // Only the WeChat and user-name rows get mClickListener here; no click handler is set for
        // the other fields in this code.
        mWeChatET.setOnEditTextClickListener(mClickListener,mWeChatET.getId());
        mSalesNameET.setOnEditTextClickListener(mClickListener,mSalesNameET.getId());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        // Every field gets colour C12; only the area field also gets right-aligned, vertically
        // centred text.
        mAccountET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mStoreNameET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mWeChatET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mSalesNameET.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mAreaTV.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTvAddress.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mAreaTV.setTextGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mSAPCode.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mRTMType.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTPPVolume.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mTPPVolume2.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
        mLssType.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each field shows its mUserInfo value, or the placeholder string when that value is
        // empty; with null user info every field keeps its earlier text.
        if (mUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.getString("mobile"))){
                mAccountET.setText(getString(R.string.nothing));
            }else {
                mAccountET.setText(mUserInfo.getString("mobile"));
            }

            if (TextUtils.isEmpty(mUserInfo.getString("storename"))){
                mStoreNameET.setText(getString(R.string.nothing));
            }else {
                mStoreNameET.setText(mUserInfo.getString("storename"));
            }

            String bossWechat = mUserInfo.getString("bossWechat");
            // The literal text "null" also counts as empty here.
            if (TextUtils.isEmpty(bossWechat) || "null".equals(bossWechat)){
                mWeChatET.setText(getString(R.string.nothing));
            }else {
                mWeChatET.setText(mUserInfo.getString("bossWechat"));
            }

            if (TextUtils.isEmpty(mUserInfo.getString("nickName"))){
                mSalesNameET.setText(getString(R.string.nothing));
            }else {
                mSalesNameET.setText(mUserInfo.getString("nickName") == null ? ""
                        : mUserInfo.getString("nickName"));
            }

            // Only the first address is used. The area field prefers address2, falls back to
            // address1 and then to the placeholder, while the channel field shows address1. For
            // example, an empty address2 with address1 set shows address1 in both fields. With no
            // addresses, both fields keep their earlier text.
            if (mUserInfo.getAddresses(mActivity) != null && !mUserInfo.getAddresses(mActivity).isEmpty()) {
                UserAddress userAddress = mUserInfo.getAddresses(mActivity).get(0);
                if (!TextUtils.isEmpty(userAddress.getAddress2())) {
                    mDealerArea = userAddress.getAddress2();
                    mAreaTV.setText(mDealerArea);
                }else if (!TextUtils.isEmpty(userAddress.getAddress1())){
                    mAreaTV.setText(userAddress.getAddress1());
                }else {
                    mAreaTV.setText(getString(R.string.nothing));
                }

                if (!TextUtils.isEmpty(userAddress.getAddress1())){
                    mTvAddress.setText(userAddress.getAddress1());
                }else {
                    mTvAddress.setText(getString(R.string.nothing));
                }
            }

            if (TextUtils.isEmpty(mUserInfo.getString("sapCoode"))){
                mSAPCode.setText(getString(R.string.nothing));
            }else {
                mSAPCode.setText(mUserInfo.getString("sapCoode"));
            }

            if (TextUtils.isEmpty(mUserInfo.getString("RTM_TYPE"))){
                mRTMType.setText(getString(R.string.nothing));
            }else {
                mRTMType.setText(mUserInfo.getString("RTM_TYPE"));
            }

            // GY_TPP_VOLUME and CP_TPP_VOLUME fill the two volume fields in the same way.
            if (TextUtils.isEmpty(mUserInfo.getString("GY_TPP_VOLUME"))){
                mTPPVolume.setText(getString(R.string.nothing));
            }else {
                mTPPVolume.setText(mUserInfo.getString("GY_TPP_VOLUME"));
            }

            if (TextUtils.isEmpty(mUserInfo.getString("CP_TPP_VOLUME"))){
                mTPPVolume2.setText(getString(R.string.nothing));
            }else {
                mTPPVolume2.setText(mUserInfo.getString("CP_TPP_VOLUME"));
            }

            if (TextUtils.isEmpty(mUserInfo.getString("RETAILER_TYPE"))){
                mLssType.setText(getString(R.string.nothing));
            }else {
                mLssType.setText(mUserInfo.getString("RETAILER_TYPE"));
            }

        }

    }


    /**
     * For the WeChat and user-name ids it opens the edit screen for a result, passing a type,
     * dataSource "1" and a title; for the store name and address ids it only records a click
     * event.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_wechat:
                    mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                    mIntent.putExtra("type", "weChat");
                    mIntent.putExtra("dataSource", "1");
                    mIntent.putExtra("title", getString(R.string.perfect_info_wechat));
                    NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                    break;

                case R.id.et_storeName:
                    addClickEvent(mActivity,
                            "RETAIL_USER_EVPI_SALER_NAME_CLICK", "", "",
                            getString(R.string.RETAIL_USER_EVPI_SALER_NAME_CLICK));
                    break;
                case R.id.tv_saler_channel:
                    addClickEvent(mActivity,
                            "RETAIL_USER_EVPI_SALER_ADDRESS_CLICK", "", "",
                            getString(R.string.RETAIL_USER_EVPI_SALER_ADDRESS_CLICK));
                    break;
                // The user-name row also records a click event before opening the editor with type
                // "name".
                case R.id.et_salesName:
                    //修改用户名
                    addClickEvent(mActivity,
                            "RETAIL_USER_EVPI_USER_NAME_CLICK", "", "",
                            getString(R.string.RETAIL_USER_EVPI_USER_NAME_CLICK));
                    mIntent = new Intent(mActivity, RetailSalerUpdataDealerInfoFragment.class);
                    mIntent.putExtra("type", "name");
                    mIntent.putExtra("dataSource", "1");
                    mIntent.putExtra("title", getString(R.string.saler_user_name));
                    NaviEngine.doJumpForwardWithResult(mActivity, mIntent, EDIT_INOF_REQ_CODE);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads user info for any request and result code, so the next onResume shows the edited
        // values.
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
    }

}
