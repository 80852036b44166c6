/*
 * Runs the last step of the retail registration flow. The screen collects a salesperson name,
 * offering suggestions fetched by region code, and a consent checkbox, and it shows a tappable
 * privacy-policy phrase. The title bar's next button asks the server for a signing page and opens
 * it in the web bridge. A later local broadcast named go_to_register_last_step makes the fragment
 * copy the saved registration bundle into the user record, upload it, save the returned customer
 * data, log in again, and on success clear the registration leftovers and open the main tabs.
 * mBundle, mUserInfo, mBunsInfoLists and the typed name are shared state that is read at upload
 * time, so if mBundle is still null when the broadcast arrives, nothing is uploaded.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.utils.LocationUtils;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol125;
import zct.hsgd.component.protocol.p7xx.WinProtocol774;
import zct.hsgd.component.protocol.p7xx.model.BusinessInfoList;
import zct.hsgd.component.protocol.p7xx.model.M774Response;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol1683;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Acts as its own click handler, but onCreateView only attaches it to the salesperson info row;
 * the title bar buttons and the privacy span use their own listeners.
 */
public class WinImproveInfoStep5Fragment extends WinResBaseFragment implements View.OnClickListener {

    /**
     * Registration answers saved by earlier steps, loaded from the register shared preference in
     * initFragment. Every field of the upload and the invoicing party used by nextStep are read
     * from here.
     */
    private Bundle mBundle;

    /**
     * Channel, channel id and checkstand number are copied from mBundle in upLoadUserInfo and
     * passed as separate arguments to updateUserInfo rather than put into the user record.
     */
    private String mChannel;
    private String mChannelId;
    /**
     * Street text from mBundle; it becomes the first address line of the single address that is
     * uploaded.
     */
    private String mAddressInfo;
    private String mCheckStandNum;

    /**
     * Set by the location callback, but updUserInfo overwrites both with the map helper's
     * coordinates just before the upload, so the callback values are never what gets sent.
     */
    private Double mLat, mLon;
    /**
     * Business entries from protocol 774; only index 0 is ever shown, toggled or used as the
     * inviter.
     */
    private List<BusinessInfoList> mBunsInfoLists;


    private TextView mInvitationTitle;
    /**
     * Despite its name, this field holds the salesperson name: nextStep refuses to continue while
     * it is empty, and its text becomes the inviter on upload.
     */
    private AutoCompleteTextView mInputInviteCode;
    private LinearLayout mLlSrVivation;
    private ImageView mImageView;
    /**
     * Backing list for the autocomplete adapter; getSales appends names to it after the adapter
     * has been built around the same list.
     */
    List<String> mSaleList = new ArrayList<>();
    private CheckBox mAgreementCb;
    private TextView mSrName, mBrandName, mSrMobile;
    private LocationUtils mLocationUtils;
    private LocationUtils.IOnLocCallback mLocCallBack;

    /**
     * Listens on the local broadcast manager for the last-step action and then starts the upload.
     * The action string must match the filter registered in onCreateView.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && TextUtils.equals(intent.getAction(), "go_to_register_last_step")) {
                // The upload touches views and shows a dialog, so it is posted to the UI thread
                // whatever thread delivered the broadcast.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadUserInfo();
                    }
                });
            }
        }
    };

    /**
     * Binds the views, registers the broadcast receiver and turns the privacy phrase into a link,
     * then returns the base class's view. The receiver stays registered until onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setContentView(R.layout.saler_frgt_win_improve_info_step6);
        mInvitationTitle = (TextView) findViewById(R.id.invitation_title);
        mLlSrVivation = (LinearLayout) findViewById(R.id.mll_sr_info_check);
        mImageView = (ImageView) findViewById(R.id.srchecked);
        mSrName = (TextView) findViewById(R.id.srName);
        mBrandName = (TextView) findViewById(R.id.brandName);
        mSrMobile = (TextView) findViewById(R.id.srMobile);
        mAgreementCb = (CheckBox) findViewById(R.id.retail_agreement_cb);
        mLlSrVivation.setOnClickListener(this);

        setPageInfo("RETAIL_REGISTER_SHOP_INFO_PAGE", null, null, getString(R.string.RETAIL_REGISTER_SHOP_INFO_PAGE));

        // Registered here and unregistered in onDestroy; LocalBroadcastManager.getInstance
        // resolves to the one application-wide manager, so the application context here and
        // mActivity there reach the same instance.
        IntentFilter intentFilter = new IntentFilter("go_to_register_last_step");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                .registerReceiver(mReceiver, intentFilter);


        TextView textView = (TextView) findViewById(R.id.privacy_policy_tv);
        // Without LinkMovementMethod the ClickableSpan below would be drawn but taps on it would
        // not reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String content = textView.getText().toString();
        // Finds the phrase meaning privacy policy in the layout's text so that only that part
        // becomes tappable.
        final int indexStart = content.indexOf("隐私政策");
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the policy page inside the web bridge fragment with request code 2; if no
                // bridge fragment class is available, the tap does nothing.
                Class<?> bridgeFragment = WinJSBridgeHelper
                        .getBridgeContentFragment();
                if (bridgeFragment != null) {
                    Intent intent = new Intent(mActivity, bridgeFragment);
                    intent.putExtra("contentdir",
                            "https://staging-service.example:4448/signsms/privacy.html");
                    intent.putExtra("contenttitle", "e签宝协议");
                    NaviEngine.doJumpForwardWithResult(mActivity,
                            intent, 2);
                }
                ((TextView) widget).setHighlightColor(
                        getResources().getColor(
                                android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);
            }
        };
        // The span starts one character before the phrase and ends one character after its 4
        // characters. For example, if the text were 请阅读《隐私政策》, indexStart is 4 and the span covers
        // 3 to 9 exclusive, which is the phrase together with its surrounding brackets.
        spannableString.setSpan(clickableSpan, indexStart - 1, indexStart + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Reports the page info again whenever the fragment becomes visible, because a
     * hidden-and-shown fragment does not pass through onCreateView again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            setPageInfo("RETAIL_REGISTER_SHOP_INFO_PAGE", null, null, getString(R.string.RETAIL_REGISTER_SHOP_INFO_PAGE));
        }
    }

    /**
     * Sets up the autocomplete, loads the saved registration bundle and starts the location
     * callback. Salesperson names are requested only when the bundle exists.
     */
    @Override
    protected void initFragment() {
        mInputInviteCode = (AutoCompleteTextView) mFragmentView.findViewById(R.id.et_invite_code_view);
        // The adapter is built over mSaleList itself, so names that getSales adds later land in
        // the list the suggestions draw from.
        ArrayAdapter adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, mSaleList);
        mInputInviteCode.setAdapter(adapter);
        mBundle = new UtilsRegisterSharePreference(getActivity().getApplicationContext()).getRegisterInfo();
        mLocationUtils = new LocationUtils(mActivity);
        mLocCallBack = new LocationUtils.IOnLocCallback() {
            @Override
            public void onLoCallback(Double lat, Double lon) {
                mLat = lat;
                mLon = lon;
            }
        };

        mLocationUtils.setLatCallBack(mLocCallBack);
        if (mBundle != null) {
            getSales(mBundle.getString(RetailConstants.REGION_CODE));
        }
    }


    /**
     * Fetches the salespeople for a region with protocol 1683 and appends each entry's name field
     * to mSaleList. Entries without a name add an empty string, and a parsing error is logged,
     * leaving whatever names were already added.
     */
    private void getSales(String regionCode) {

        showProgressDialog();
        final WinProtocol1683 sWinProtocol1683 = new WinProtocol1683(WinBase.getApplicationContext(),regionCode);

        sWinProtocol1683.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String parseString) {
                hideProgressDialog();
                // Names are read only when there is no error and the content is non-empty;
                // otherwise the callback just hides the dialog and detaches.
                if (response.mError == 0 && !TextUtils.isEmpty(response.mContent)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        if (jsonArray != null && jsonArray.length() >= 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.optJSONObject(i);
                                mSaleList.add(obj.optString("name"));
                            }
                        }
                    } catch (Exception e) {
                        WinLog.e(e.getMessage());
                    }
                }
                // Detaches the callback after the single response so the protocol object stops
                // referring to this fragment.
                sWinProtocol1683.removeCallback();
            }
        });
        sWinProtocol1683.sendRequest(false);
    }

    /**
     * Requests the business entries linked to the current user with protocol 774 and, when the
     * list is non-empty, shows the first one. Without a user record no request is sent.
     */
    private void getInVitation() {

        String userId = null;
        if (mUserInfo != null) {
            userId = mUserInfo.getId();

            WinProtocol774 protocol774 = new WinProtocol774(WinBase.getApplicationContext(), userId);
            protocol774.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int protocolId, final Response response, String postData) {
                    // The callback is wrapped by getWRP, and removeStrongReference releases the
                    // hold kept on it once the result has arrived.
                    removeStrongReference(this);
                    hideProgressDialog();
                    // The result is handled in a ForeTask because showVitation and the toast
                    // update the UI.
                    new ForeTask() {
                        @Override
                        public void onFore() {
                            if (response.mError == 0) {
                                M774Response m774Response = new M774Response(response.mContent);
                                mBunsInfoLists = m774Response.getBusinessInfoList();
                                if (!UtilsCollections.isEmpty(mBunsInfoLists)) {
                                    showVitation();
                                }
                            } else {
                                WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                            }
                        }
                    }.start();
                }
            }));
            protocol774.sendRequest(false);
        }

    }


    /**
     * Undoes what onCreateView and initFragment set up: the location callback and the broadcast
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationUtils.removeCallback();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Fills the salesperson row from the first business entry and makes the title and the row
     * visible. The check icon mirrors that entry's selected flag, which onClick toggles and
     * upLoadUserInfo reads.
     */
    private void showVitation() {

        BusinessInfoList businessInfoList = mBunsInfoLists.get(0);
        if (businessInfoList != null) {
            mInvitationTitle.setVisibility(View.VISIBLE);
            mLlSrVivation.setVisibility(View.VISIBLE);
            mSrName.setText(businessInfoList.getSrName());
            mBrandName.setText(businessInfoList.getBrandName());
            mSrMobile.setText(businessInfoList.getSrMobile());
            if (businessInfoList.isSelected()) {
                mImageView.setImageResource(R.drawable.saler_icon_cmmn_check);
            } else {
                mImageView.setImageResource(R.drawable.saler_icon_cmmn_uncheck);
            }
        }
    }

    /**
     * The back button hands control to the parent WinImproveInfoFragment, so this fragment must be
     * hosted inside one; the right button logs a click event and runs nextStep.
     */
    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle("销售人员姓名");
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle("下一步");
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WinImproveInfoFragment) getParentFragment()).onActivityBackPressed();
            }
        });
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickEvent(mActivity, "RETAIL_REGISTRATION_FINISH_CLICK", "", "", getString(R.string.RETAIL_REGISTRATION_FINISH_CLICK));
                nextStep();
            }
        });
    }

    /**
     * Checks that a salesperson name was typed and the agreement box is ticked, then asks protocol
     * 125 for a signing page for the user and the invoicing party from mBundle. When errorCode is
     * "0", the returned signAppH5Address is opened in the web bridge with request code 2; any
     * other code shows errorMsg in a toast.
     */
    private void nextStep() {

        if (TextUtils.isEmpty(mInputInviteCode.getText().toString())) {
            WinToast.show(mActivity, "请填写销售人员姓名");
            return;
        }

        if (!mAgreementCb.isChecked()) {
            WinToast.show(mActivity, "请先阅读e签宝协议");
            return;
        }

        showProgressDialog();

        // mUserInfo and mBundle are dereferenced directly here, so they must be loaded before the
        // next button is pressed.
        WinProtocol125 protocol125 = new WinProtocol125(mActivity, mUserInfo.getId(), mBundle.getString("invoicingParty"));
        protocol125.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String postData) {
                removeStrongReference(this);
                hideProgressDialog();
                // When the transport reports an error, only the progress dialog is hidden and no
                // message is shown.
                if (response.mError == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);
                        String errorCode = jsonObject.optString("errorCode");
                        String errorMsg = jsonObject.optString("errorMsg");
                        if ("0".equals(errorCode)) {
                            Class<?> bridgeFragment = WinJSBridgeHelper
                                    .getBridgeContentFragment();
                            if (bridgeFragment != null) {
                                Intent intent = new Intent(mActivity, bridgeFragment);
                                intent.putExtra("contenttitle", "合同文件签署");
                                intent.putExtra("contentdir", jsonObject.optString("signAppH5Address"));
                                NaviEngine.doJumpForwardWithResult(mActivity,
                                        intent, 2);
                            }
                        } else {
                            WinToast.show(getActivity(), errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }));
        protocol125.sendRequest(true);
    }

    /**
     * Copies the registration bundle into mUserInfo, adds one default address, chooses the inviter
     * and then uploads through updUserInfo(true). A missing bundle does nothing, a missing user
     * record shows a toast, and any exception is only logged.
     */
    private void upLoadUserInfo() {
        try {
            if (mBundle != null) {
                mAddressInfo = mBundle.getString(RetailConstants.STREET);
                if (mUserInfo != null) {
                    mUserInfo.put("storeName", mBundle.getString(RetailConstants.SHOPNAME));
                    mUserInfo.put("company", mBundle.getString(RetailConstants.SHOPNAME));
                    mUserInfo.put("poiName", mBundle.getString(RetailConstants.SHOPNAME));
                    mUserInfo.put("nickName", mBundle.getString("step0_name"));
                    mUserInfo.put("regionCode", mBundle.getString(RetailConstants.REGION_CODE));
                    mUserInfo.put("bossWechat", mBundle.getString("bossWechat"));

                    // Exactly one address is sent, marked as default. The step0 name fills both
                    // the first and the last name, and the area goes into the second address line.
                    List<UserAddress> addressList = new ArrayList<UserAddress>();
                    UserAddress userAddress = new UserAddress();
                    userAddress.setAddress1(mAddressInfo);
                    userAddress.setFirstName(mBundle.getString("step0_name"));
                    userAddress.setLastName(mBundle.getString("step0_name"));
                    userAddress.setMobile(mUserInfo.getString("mobile"));
                    userAddress.setAddress2(mBundle.getString(RetailConstants.AREA));
                    userAddress.setDefault(true);
                    userAddress.setRegionCode(mBundle.getString(RetailConstants.REGION_CODE));

                    addressList.add(userAddress);
                    mUserInfo.putAddresses("addresses", addressList);
                    // The typed name takes priority as inviter. Otherwise the first business
                    // entry's mobile is used only if it is selected; when the list is non-empty
                    // but not selected, no inviter is set here at all, while an empty list sets it
                    // to null.
                    if (!TextUtils.isEmpty(mInputInviteCode.getText().toString())) {
                        mUserInfo.put("inviter", mInputInviteCode.getText().toString());
                    } else {

                        if (!UtilsCollections.isEmpty(mBunsInfoLists)) {
                            if (mBunsInfoLists.get(0) != null && mBunsInfoLists.get(0).isSelected()) {
                                mUserInfo.put("inviter", mBunsInfoLists.get(0).getSrMobile());
                            }
                        } else {
                            mUserInfo.put("inviter", null);
                        }

                    }


                    // These three values are kept in fields rather than the user record because
                    // updateUserInfo takes them as separate arguments.
                    mChannel = mBundle.getString(RetailConstants.CHANNEL);
                    mChannelId = mBundle.getString(RetailConstants.CHANNEL_ID);
                    mCheckStandNum = mBundle.getString(RetailConstants.CHECKSTANDNUM);
                    mUserInfo.put("gender", mBundle.getString("gender"));
                    mUserInfo.put("age", mBundle.getString("age"));
                    mUserInfo.put("storeManagementForm", mBundle.getString("storeManagementForm"));
                    mUserInfo.put("storeEmployeeNum", mBundle.getString("storeEmployeeNum"));
                    mUserInfo.put("storeManageRange", mBundle.getString("storeManageRange"));
                    mUserInfo.put("storeMonomerChain", mBundle.getString("storeMonomerChain"));
                    mUserInfo.put("storeOpenTime", mBundle.getString("storeOpenTime"));
                    mUserInfo.put("storeCloseTime", mBundle.getString("storeCloseTime"));
                    mUserInfo.put("majorBusinessCategory", mBundle.getString("majorBusinessCategory"));
                    mUserInfo.put("storeArea", mBundle.getString("storeArea"));
                    mUserInfo.put("storeBusinessArea", mBundle.getString("storeBusinessArea"));
                    mUserInfo.put("storeMobilePay", mBundle.getString("storeMobilePay"));
                    mUserInfo.put("vatRegNo", mBundle.getString("creditCode"));
                    mUserInfo.put("bankAccount", mBundle.getString("bankAccount"));
                    mUserInfo.put("bankName", mBundle.getString("bankName"));
                    mUserInfo.put("storePhotosUrl", mBundle.getString("storePhotosUrl"));
                    mUserInfo.put("powerAttorneyUrl", mBundle.getString("powerAttorneyUrl"));
                    mUserInfo.put("businessLicenseUrl", mBundle.getString("businessLicenseUrl"));
                    mUserInfo.put("idCardReverseUrl", mBundle.getString("idCardReverseUrl"));
                    mUserInfo.put("idCardFrontUrl", mBundle.getString("idCardFrontUrl"));

                    mUserInfo.put("serviceProviderCode", mBundle.getString("serviceProviderCode"));
                    mUserInfo.put("InvoiceAddress", mBundle.getString("InvoiceAddress"));

                    mUserInfo.put("invoicingParty", mBundle.getString("invoicingParty"));

                    mUserInfo.put("busLicenseType", mBundle.getString("busLicenseType"));
                    mUserInfo.put("invoiceAcceptEmail", mBundle.getString("invoiceAcceptEmail"));

                    // Any extra registration keys listed by UtilsRegisterSharePreference are
                    // copied under their own names after the fixed fields, so a key appearing in
                    // both places ends with the value written here.
                    for (String s : UtilsRegisterSharePreference.keyStrings) {
                        mUserInfo.put(s, mBundle.getString(s));
                    }

                    updUserInfo(true);
                } else {
                    WinToast.show(getActivity(), R.string.register_input_no_area);
                }
            }
        } catch (Exception e) {
            WinLog.t(e);
        }
    }

    /*上传用户信息*/
    private void updUserInfo(boolean closeLastActivity) {
        try {

            // The coordinates come from the map helper at upload time and replace whatever the
            // location callback stored.
            mLat = BaiduMapHelper.getLatitude();
            mLon = BaiduMapHelper.getLongitude();

            // The progress message is shown only when closeLastActivity is true; it is posted to
            // the UI thread in case this runs elsewhere.
            if (closeLastActivity) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(getString(R.string.user_update_message));
                    }
                });
            }
            mUserMgr.updateUserInfo(mUserInfo.toJSON(), null,
                    "", mUpdateListener, mChannel, mChannelId, mCheckStandNum, String.valueOf(mLat), String.valueOf(mLon));
        } catch (Exception e) {
            hideProgressDialog();
            WinToast.show(mActivity, R.string.register_repeat_click_area);
        }

    }


    /**
     * Handles the upload result. On success it stores the returned channel in the config
     * preferences, saves the customer array as the current user and logs in again with the stored
     * mobile and password; a missing field or parse failure hides the dialog and shows the
     * repeat-click message. On a failed upload the content text is shown as a toast.
     */
    private IRequestListener mUpdateListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(Response response, String content,
                                        Object object) {
            WinLog.t();
            if (response.mError == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            response.mContent);
                    // getString throws when the channel key is absent, which sends control to the
                    // JSONException branch below.
                    String channel = jsonObject.getString(RetailConstants.CHANNEL);
                    SharedPreferences sp = getActivity().getSharedPreferences(
                            "config",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(RetailConstants.CHANNEL, channel);
                    editor.apply();

                    JSONArray jsonArray = jsonObject.getJSONArray("customer");
                    mUserMgr.save(mActivity, jsonArray.toString()); // 修改网络数据后保存.
                    mUserInfo = mUserMgr.getUserInfo();
                    if (mUserInfo != null) {
                        // A trimmed password that is exactly 32 characters long is sent as it is;
                        // any other length is hashed first. For example, "abc123" is 6 characters
                        // long and gets hashed, while a 32-character hex string is passed through.
                        // A null password becomes an empty string.
                        String pwd = mUserInfo
                                .getString("password");
                        String md5Pwd = "";
                        if (pwd != null) {
                            md5Pwd = pwd.trim();
                            if (md5Pwd.length() != 32) {
                                md5Pwd = UtilsPassword
                                        .hashString(md5Pwd);
                            }
                        }
                        mUserMgr.login102(
                                mUserInfo.getString("mobile"),
                                md5Pwd, new IRequestListener() {
                                    @Override
                                    public void onUserRequestResult(
                                            Response response_login,
                                            String content, Object object) {
                                        // An errorMsg in the login response wins over mError: it
                                        // opens the error dialog, which leads back to the login
                                        // screen. Unparseable content is ignored and falls through
                                        // to the mError check.
                                        hideProgressDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response_login.mContent);
                                            String message = jsonObject.optString("errorMsg");
                                            WinLog.t("3 errorMsg----->" + message);
                                            if (message != null && !"".equals(message)) {
                                                showErrorDialog(message);
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // getActivity is null once the fragment is detached, so
                                        // navigation and cleanup run only while it is still added.
                                        if (isAdded()) {
                                            if (response_login.mError == 0) {
                                                addClickEvent(mActivity, "FC_LOGIN_SUCCESS", "", "", getString(R.string.FC_LOGIN_SUCCESS));
                                                // Closes every other activity before jumping to the
                                                // main tab, so the registration screens cannot be
                                                // returned to. The saved registration info and the
                                                // cached business license photo are removed
                                                // afterwards.
                                                WinFragmentActivityManager.exitAppExcept(getActivity());
                                                Intent intent = ResourceObjBase.getMainTabIntent(getActivity());
                                                NaviEngine.doJumpForwardDelayFinish(getActivity(), intent);
                                                new UtilsRegisterSharePreference(getActivity().getApplicationContext()).removeRegisterInfo();
                                                File file = new File(mActivity.getFilesDir(), "business_license.jpg");
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            } else {
                                                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response_login.mError));
                                            }

                                        }

                                    }
                                });
                    } else {
                        WinLog.el();
                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                    hideProgressDialog();
                    WinToast.show(mActivity, R.string.register_repeat_click_area);
                } catch (Exception e) {
                    WinLog.e(e);
                    hideProgressDialog();
                    WinToast.show(mActivity, R.string.register_repeat_click_area);
                }
            } else {
                hideProgressDialog();
                WinToast.show(mActivity, content);
            }
        }

    };

    /**
     * Shows a one-button confirm dialog whose only button, labelled 确定, runs the cancel action;
     * that action jumps to the login screen on the foreground thread with -1 as its parameter.
     */
    public void showErrorDialog(String message) {
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(message).setCancelBtnTxt("确定").setRightBtnVisibility(View.GONE).setOnCancel
                (new Runnable() {
                    @Override
                    public void run() {
                        UtilsTask.fore(new Runnable() {
                            @Override
                            public void run() {
                                NaviEngine.doJumpToLogin(mActivity, -1);
                            }
                        });
                    }
                })).show();
    }

    /**
     * The salesperson row flips the selected flag of the first business entry and swaps the check
     * icon to match; upLoadUserInfo later uses that flag to decide whether the entry's mobile
     * becomes the inviter.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mll_sr_info_check) {

            // mBunsInfoLists is only filled by getInVitation, and the row is only made visible by
            // showVitation, so this branch relies on that list having been loaded.
            if (mBunsInfoLists.get(0) != null) {
                boolean isSelect = !mBunsInfoLists.get(0).isSelected();
                mBunsInfoLists.get(0).setSelected(isSelect);
                if (isSelect) {
                    mImageView.setImageResource(R.drawable.saler_icon_cmmn_check);
                } else {
                    mImageView.setImageResource(R.drawable.saler_icon_cmmn_uncheck);
                }
            }

        } else if (i == R.id.privacy_policy_tv) {
            // Opens the same policy page as the span in onCreateView, with the same title and
            // request code 2.
            Class<?> bridgeFragment = WinJSBridgeHelper
                    .getBridgeContentFragment();
            if (bridgeFragment != null) {
                Intent intent = new Intent(mActivity, bridgeFragment);
                intent.putExtra("contentdir",
                        "https://staging-service.example:4448/signsms/privacy.html");
                intent.putExtra("contenttitle", "e签宝协议");
                NaviEngine.doJumpForwardWithResult(mActivity,
                        intent, 2);
            }
        }
    }
}
