/*
 * Edits one field of the signed-in retailer's profile on a single screen, chosen by the "type"
 * extra. init reads the extras, shapes the layout for that field and wires the title-bar buttons.
 * toSave validates the entered text and writes it into mUserInfo. It then sends the whole profile
 * JSON to the user manager together with the channel and counter quantity read from preferences.
 * mUpdateListener receives the reply and, on success, stores the profile locally, sets RESULT_OK
 * and navigates back. Some modes (mobile, area) only display a value with a lock notice and a
 * button that opens the dialer on the service number.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.ClearEditText;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

/**
 * Each field below is filled by init or toSave and read by the other, so both depend on the same
 * mType string for the screen's whole lifetime.
 */
public class RetailSalerUpdataDealerInfoFragment extends WinResBaseFragment implements View.OnClickListener {
    /**
     * Trimmed contents of the edit box, captured at the start of each toSave call.
     */
    private String mEtextStr;
    private String mAddr;
    private String mArea;
    private String mCity, mChannel, mCounterQuantity;
    private String mMoblie;
    /**
     * Mode key from the "type" extra; init and toSave compare it with literals such as "name",
     * "mobile", "salerName", "weChat", "area", "salerAddress", "storeAcreage" and "age".
     */
    private String mType;
    private String mDealerArea;
    /**
     * Taken from the extras and put into mUserInfo under "dataSource" on every save, whatever the
     * mode.
     */
    private String mDataSource;
    private LinearLayout mLlHeadline, mLlLoceHint;
    private TextView mTvHeadlineContent,mTvText,mTvCentiare;
    private ClearEditText mCettext;
    private TextView mTvlockHint;
    private Button mBtnServiceTel;

    /**
     * setContentView must run first so initView can find the views, and initView must fill the
     * view fields before init uses them; reversing either step would leave the fields null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_updata_dealer_info);
        initView();
        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only runs mode setup when extras exist; the preference reads at the end run either way, so
     * mChannel and mCounterQuantity are at worst empty strings.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mType = bundle.getString("type");
            this.mDealerArea = bundle.getString("dealerArea");
            this.mDataSource = bundle.getString("dataSource");
            String title = bundle.getString("title", "");
            // Each branch starts from the state initView leaves (headline, lock hint and plain
            // text hidden) and sets visibility for its own mode. An mType matching none of the
            // literals keeps that default layout.
            if (this.mType.equals("name")) {
                this.mLlHeadline.setVisibility(View.GONE);
                this.mTitleBarView.setTitle(getString(R.string.register_input_name));
                this.mCettext.setVisibility(View.VISIBLE);
                this.mTvText.setVisibility(View.GONE);
                this.mCettext.setText(this.mUserInfo.getString("nickName"));
                this.mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                this.mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            } else if (this.mType.equals("mobile")) {
                this.mTitleBarView.setRightBtnVisiable(View.GONE);
                this.mLlLoceHint.setVisibility(View.VISIBLE);
                this.mTvlockHint.setText(getString(R.string.locak_notice_info));
                this.mBtnServiceTel.setVisibility(View.VISIBLE);
                this.mLlHeadline.setVisibility(View.GONE);
                this.mTitleBarView.setTitle(getString(R.string.phone));
                this.mCettext.setVisibility(View.GONE);
                this.mTvText.setVisibility(View.VISIBLE);
                this.mTvText.setText(this.mUserInfo.getString("mobile"));
            } else if (this.mType.equals("salerName")) {
                this.mLlHeadline.setVisibility(View.GONE);
                this.mTitleBarView.setTitle(getString(R.string.register_input_shopname));
                this.mCettext.setVisibility(View.VISIBLE);
                this.mTvText.setVisibility(View.GONE);
                this.mCettext.setText(this.mUserInfo.getString("storename"));
                this.mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                this.mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                setHintInfo(getString(R.string.retail_pls_input_shopname), getString(R.string.salername_secrect_info));
            }else if (this.mType.equals("weChat")) {
                this.mLlHeadline.setVisibility(View.GONE);
                this.mTitleBarView.setTitle(getString(R.string.perfect_info_wechat));
                this.mCettext.setVisibility(View.VISIBLE);
                this.mTvText.setVisibility(View.GONE);
                this.mCettext.setText(this.mUserInfo.getString("bossWechat"));
                this.mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                this.mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                setHintInfo(getString(R.string.hint_saler_wechat), getString(R.string.salername_secrect_info));
            } else if (this.mType.equals("area")) {
                this.mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                this.mTitleBarView.setTitle(getString(R.string.location));
                this.mTitleBarView.setRightBtnVisiable(View.GONE);
                this.mLlLoceHint.setVisibility(View.VISIBLE);
                this.mBtnServiceTel.setVisibility(View.VISIBLE);
                this.mTvlockHint.setText(getString(R.string.img_locak_info));
                this.mLlHeadline.setVisibility(View.GONE);
                this.mCettext.setVisibility(View.GONE);
                this.mTvText.setVisibility(View.VISIBLE);
                this.mTvText.setText(this.mDealerArea);
            } else if (this.mType.equals("salerAddress")) {
                this.mLlHeadline.setVisibility(View.VISIBLE);
                this.mTitleBarView.setTitle(getString(R.string.register_input_address));
                this.mCettext.setVisibility(View.VISIBLE);
                this.mCettext.setOnClickListener(null);
                this.mCettext.setEnabled(false);
                this.mTvText.setVisibility(View.GONE);
                this.mCity = this.mUserInfo.getString("province") + this.mUserInfo.getString("city");
                if (this.mUserInfo.getAddresses(this.mActivity).size() != 0) {
                    this.mAddr = this.mUserInfo.getAddresses(this.mActivity).get(0).getAddress1();
                    this.mArea = this.mUserInfo.getAddresses(this.mActivity).get(0).getAddress2();
                } else {
                    this.mArea = "";
                    this.mAddr = "";
                }
                this.mTitleBarView.setRightBtnVisiable(View.GONE);
                this.mTvHeadlineContent.setText(this.mArea);
                this.mCettext.setText(this.mAddr);
            } else if (this.mType.equals("storeAcreage")) {
                this.mLlHeadline.setVisibility(View.GONE);
                this.mTitleBarView.setTitle(getString(R.string.my_store_info_acreage));
                this.mCettext.setVisibility(View.VISIBLE);
                this.mCettext.setInputType( InputType.TYPE_CLASS_NUMBER);
                this.mCettext.setText(this.mUserInfo.getString("storeArea"));
                this.mCettext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                this.mCettext.setHint(getString(R.string.register_input_acreage_out));
                this.mCettext.setHintTextColor(getResources().getColor(R.color.C13));
                this.mTvText.setVisibility(View.GONE);
                this.mTvCentiare.setVisibility(View.VISIBLE);
                this.mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                this.mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            }else if (this.mType.equals("age")){
                this.mTitleBarView.setTitle(getString(R.string.saler_register_age));
                this.mLlHeadline.setVisibility(View.GONE);
                this.mCettext.setVisibility(View.VISIBLE);
                this.mTvText.setVisibility(View.GONE);
                this.mCettext.setText(this.mUserInfo.getString("age"));
                this.mCettext.setInputType( InputType.TYPE_CLASS_NUMBER);
                this.mCettext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                this.mTitleBarView.setRightBtnTitle(getString(R.string.saveuse));
                this.mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                setHintInfo(getString(R.string.saler_hint_input_age), getString(R.string.age_secre_hint));
            }

            // A non-empty "title" extra replaces whichever title the mode branch set.
            if (!TextUtils.isEmpty(title)) {
                this.mTitleBarView.setTitle(title);
            }
            this.mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(RetailSalerUpdataDealerInfoFragment.this.mActivity);
                }
            });
            this.mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the generic save click before toSave; toSave may log a second,
                    // mode-specific event once validation passes.
                    RetailSalerUpdataDealerInfoFragment.this.addClickEvent(RetailSalerUpdataDealerInfoFragment.this.mActivity, "COMMON_SAVE_INFO_CLICK", "", "", RetailSalerUpdataDealerInfoFragment.this.getString(R.string.COMMON_SAVE_INFO_CLICK));
                    RetailSalerUpdataDealerInfoFragment.this.toSave();
                }
            });
        }

        // Read from the "config" preferences with empty-string defaults and passed unchanged to
        // updateUserInfo.
        SharedPreferences preferences = this.mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.mChannel = preferences.getString("channel", "");
        this.mCounterQuantity = preferences.getString("counterQuantity", "");
    }

    /**
     * Shows the lock-hint row as an explanation line only: the service-phone button is hidden,
     * unlike the mobile and area modes.
     */
    private void setHintInfo(String CetHint, String TvHint) {
        this.mLlLoceHint.setVisibility(View.VISIBLE);
        this.mBtnServiceTel.setVisibility(View.GONE);
        this.mCettext.setHint(CetHint);
        this.mTvlockHint.setText(TvHint);
    }

    /**
     * Hides the headline row, lock-hint row and plain TextView so each init branch only turns on
     * what its mode needs. Only the service-phone button gets this fragment as click listener.
     */
    private void initView() {
        this.mLlHeadline = (LinearLayout) findViewById(R.id.ll_headline);
        this.mLlHeadline.setVisibility(View.GONE);
        this.mLlLoceHint = (LinearLayout) findViewById(R.id.ll_lock_hint);
        this.mLlLoceHint.setVisibility(View.GONE);
        this.mBtnServiceTel = (Button) findViewById(R.id.btn_serviceTEL);
        this.mBtnServiceTel.setOnClickListener(this);
        this.mTvText = (TextView) findViewById(R.id.tv_text);
        this.mTvText.setVisibility(View.GONE);
        this.mTvHeadlineContent = (TextView) findViewById(R.id.tv_headlineContent);
        this.mTvlockHint = (TextView) findViewById(R.id.tv_lock_hint);
        this.mCettext = (ClearEditText) findViewById(R.id.et_text);
        this.mTvCentiare = (TextView) findViewById(R.id.tv_centiare);
    }

    /**
     * Runs the validation for the current mode, returning early with a toast on the first failure.
     * If validation passes, it writes the value into mUserInfo and starts the update request. The
     * name, weChat and mobile checks are separate ifs and the rest form one else-if chain, but
     * each mType matches at most one of them.
     */
    private void toSave() {
        List<UserAddress> addresses;
        byte[] byteNameLength;
        this.mEtextStr = this.mCettext.getText().toString().trim();
        if (this.mType.equals("name")) {
            // Valid names need 2 to 20 characters, at least 5 bytes under the platform charset and
            // at least one Chinese character, and stringFilter must leave the text unchanged. On
            // Android's UTF-8 default, two CJK characters give 6 bytes and pass the byte check,
            // while "ab" gives 2 bytes and fails it.
            String mEditName = UtilsUserAccountMatcher.stringFilter(this.mEtextStr);
            byteNameLength = this.mEtextStr.getBytes();
            if (TextUtils.isEmpty(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.retail_error_content);
                return;
            } else if (this.mEtextStr.length() < 2 || this.mEtextStr.length() > 20 || TextUtils.isEmpty(this.mEtextStr) || byteNameLength.length < 5 || !UtilsUserAccountMatcher.isContainChinese(this.mEtextStr) || !mEditName.equals(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.register_input_nameprompt);
                return;
            } else {
                this.addClickEvent(this.mActivity, "RETAIL_USER_EVPI_USER_NAME_SAVE_CLICK", "", "", this.getString(R.string.RETAIL_USER_EVPI_USER_NAME_SAVE_CLICK) + ":" + this.mEtextStr);
                this.mUserInfo.put("nickName", this.mEtextStr);
            }
        }

        if(this.mType.equals("weChat")){
            if (TextUtils.isEmpty(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.retail_error_content);
                return;
            }else {
                this.mUserInfo.put("bossWechat", this.mEtextStr);
            }
        }

        if (this.mType.equals("mobile")) {
            if (TextUtils.isEmpty(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.retail_error_content);
                return;
            }
            // Only an empty value is rejected for mobile; no format check is made here.
            this.mUserInfo.put("mobile", this.mEtextStr);
        }
        if (this.mType.equals("salerName")) {
            if (TextUtils.isEmpty(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.retail_error_content);
                return;
            } else if (this.mEtextStr.length() < 4 || this.mEtextStr.length() > 15 || TextUtils.isEmpty(this.mEtextStr) || !UtilsUserAccountMatcher.isContainChinese(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.input_storename_prompt);
                return;
            } else {
                this.addClickEvent(this.mActivity, "RETAIL_USER_EVPI_SALER_NAME_SAVE_CLICK", "", "", this.getString(R.string.RETAIL_USER_EVPI_SALER_NAME_SAVE_CLICK) + ":" + this.mEtextStr);
                this.mUserInfo.put("storename", this.mEtextStr);
            }
        } else if (this.mType.equals("salerAddress")) {
            if (TextUtils.isEmpty(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.retail_error_content);
                return;
            } else if (this.mEtextStr.length() < 4 || TextUtils.isEmpty(this.mEtextStr) || !UtilsUserAccountMatcher.isContainChinese(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.input_no_street);
                return;
            } else {
                // Edits the first stored address in place, or creates one when the list is null or
                // empty. It is marked default and the whole list is written back under
                // "addresses", so any further addresses are kept as they were.
                addresses = this.mUserInfo.getAddresses(this.mActivity);
                if (addresses == null) {
                    addresses = new ArrayList<>();
                }
                UserAddress address = null;
                if (!addresses.isEmpty()) {
                    address = addresses.get(0);
                }
                if (address == null) {
                    address = new UserAddress();
                    addresses.add(address);
                }
                address.setDefault(true);
                address.setAddress1(this.mEtextStr);
                // Reads address1 back from index 0, which is the same object just updated or the
                // one appended to an empty list.
                this.addClickEvent(this.mActivity, "RETAIL_USER_EVPI_SALER_ADDRESS_SAVE_CLICK", "", "", this.getString(R.string.RETAIL_USER_EVPI_SALER_ADDRESS_SAVE_CLICK) + ":" + addresses.get(0).getAddress1());
                this.mUserInfo.putAddresses("addresses", addresses);
            }
        }else if (this.mType.equals("area")) {
            if (TextUtils.isEmpty(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.retail_error_content);
                return;
            } else {
                // Same first-address handling as the street branch, but the value goes into
                // address2, the area part shown in the headline row.
                addresses = this.mUserInfo.getAddresses(this.mActivity);
                if (addresses == null) {
                    addresses = new ArrayList<>();
                }
                UserAddress address = null;
                if (!addresses.isEmpty()) {
                    address = addresses.get(0);
                }
                if (address == null) {
                    address = new UserAddress();
                    addresses.add(address);
                }
                address.setDefault(true);
                address.setAddress2(this.mEtextStr);
                this.mUserInfo.putAddresses("addresses", addresses);
            }
        }else if(this.mType.equals("storeAcreage")){
            if (TextUtils.isEmpty(this.mEtextStr)) {
                WinToast.show(this.mActivity, R.string.retail_error_content);
                return;
            }else{
                // Storing the parsed number rather than the raw text normalises leading zeros:
                // "0050" parses to 50, passes the 1 to 1000 range and is saved as "50". "0" or
                // "1200" fail the range and show register_input_acreage_out.
                int areaValue = Integer.parseInt(this.mEtextStr);
                if(areaValue < 1 || areaValue > 1000) {
                    WinToast.show(this.mActivity,R.string.register_input_acreage_out);
                    return;
                }
                this.mUserInfo.put("storeArea", areaValue+"");
            }
        }else if(this.mType.equals("age")){
            // accepts ages 18 to 99
            if(!this.mEtextStr.matches("^(1[89]|[2-9]\\d)$")) {
                // Examples: "17" and "5" fail the pattern, while "18" and "99" pass.
                WinToast.show(this.mActivity,R.string.register_input_ageprompt);
                return;
            }
            this.addClickEvent(mActivity, "RETAIL_USER_EVPI_USER_AGE_SAVE_CLICK", "", "",getString(R.string.RETAIL_USER_EVPI_USER_AGE_SAVE_CLICK)
                    + ":" +this.mEtextStr);
            this.mUserInfo.put("age", mEtextStr);
        }

        // The edited value is already in mUserInfo when the request starts; only the success
        // branch of mUpdateListener persists it through the user manager's save.
        this.mUserInfo.put("dataSource",this.mDataSource);
        showProgressDialog();
        // Sends the full profile as JSON, not only the edited field; mUpdateListener handles the
        // reply and is responsible for hiding the progress dialog on both outcomes.
        this.mUserMgr.updateUserInfo(this.mUserInfo.toJSON(), null, "", this.mUpdateListener, this.mChannel, this.mCounterQuantity);
    }

    /**
     * An error code of 0 means success. Any other code hides the dialog and shows the text
     * ErrorInfoConstants maps to that code, leaving the user on the screen to edit again.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(Response response, String action, Object obj) {
            if (response.mError == 0) {
                // The success steps run inside a ForeTask's onFore: store the updated JSON
                // locally, hide the dialog, show the save_ok toast, report RESULT_OK to the
                // caller, then navigate back.
                new ForeTask(){
                    @Override
                    public void onFore() {
                        WinUserManagerHelper.getUserManager(RetailSalerUpdataDealerInfoFragment.this.mActivity).save(RetailSalerUpdataDealerInfoFragment.this.mActivity, RetailSalerUpdataDealerInfoFragment.this.mUserInfo.toJSON().toString());
                        RetailSalerUpdataDealerInfoFragment.this.hideProgressDialog();
                        WinToast.appendB(new WinToastParam().setMsgid(R.string.save_ok));
                        RetailSalerUpdataDealerInfoFragment.this.setResult(Activity.RESULT_OK);
                        NaviEngine.doJumpBack(RetailSalerUpdataDealerInfoFragment.this.mActivity);
                    }
                }.start();
                // Returning here keeps the failure handling below from also running after a
                // successful reply.
                return;
            }
            RetailSalerUpdataDealerInfoFragment.this.hideProgressDialog();
            WinToast.show(RetailSalerUpdataDealerInfoFragment.this.mActivity, ErrorInfoConstants.getErrMsg(response.mError));
        }
    };

    @Override
    public void onClick(View v) {
        // The service number comes from a string resource; ACTION_DIAL opens the dialer with it
        // filled in rather than placing the call.
        this.mMoblie = getString(R.string.register_input_service_tel);
        if (v.getId() == R.id.btn_serviceTEL) {
            this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.mMoblie)));
        }
    }
}
