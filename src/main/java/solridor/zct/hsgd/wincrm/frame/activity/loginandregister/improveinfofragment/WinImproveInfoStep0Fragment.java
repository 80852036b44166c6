/*
 * Collects the real-name step of registration: name, ID card number and a read-only phone number,
 * with a privacy checkbox that must be ticked. initData refills the name and ID card from the
 * register preferences and the phone from the user info. The button runs the checks in order and
 * then calls nextStep. nextStep sends WinProtocol112 and, when the server returns errorCode "0",
 * caches the fields and opens the returned short link. A local "go_to_business_license" broadcast
 * switches the parent fragment to its page 1, and back asks whether to leave the app.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol112;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class WinImproveInfoStep0Fragment extends WinResBaseFragment {
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtIdCard;
    private String mUserName;
    private CheckBox mAgreementCb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.saler_frgt_win_improve_info_step0);

        mAgreementCb = (CheckBox) findViewById(R.id.retail_agreement_cb);
        mEtName = (EditText) mFragmentView.findViewById(R.id.et_name);
        mEtIdCard = (EditText) mFragmentView.findViewById(R.id.et_idcard);
        mEtPhone = (EditText) mFragmentView.findViewById(R.id.et_phone);
        // The phone comes from the account and cannot be edited. The filter also applies to
        // setText in initData, so a stored mobile that the pattern neither matches nor could
        // extend is replaced by empty text.
        mEtPhone.setEnabled(false);
        mEtPhone.setTextColor(getResources().getColor(R.color.C902));
        SfaRegexInputFilter filter = new SfaRegexInputFilter(UtilsUserAccountMatcher.szPhonePattern);
        mEtPhone.setFilters(new InputFilter[]{filter});
        findViewById(R.id.privacy_policy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy page in the bridge content fragment with request code 2.
                // Nothing happens when the helper returns no class.
                Class<?> clazz = WinJSBridgeHelper.getBridgeContentFragment();
                if (clazz != null) {
                    Intent i = new Intent(mActivity, clazz);
                    i.putExtra("contentdir", "https://staging-service.example:4448/signsms/privacy.html");
                    i.putExtra("contenttitle", "隐私政策");
                    NaviEngine.doJumpForwardWithResult(mActivity, i, 2);
                }
            }
        });
        // Each call adds one red asterisk in front of the label text, so each label must be passed
        // only once.
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_name));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_idcard_type));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_idcard));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_phone));
        mFragmentView.findViewById(R.id.btn_identification).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks short-circuit in this order: agreement and name, then an ID of 15 or
                // 18 characters, then a trimmed phone of exactly 11 characters. Each failed check
                // shows its own toast, and nextStep runs only when all pass.
                if (checkUserName() && checkInputLength(mEtIdCard.getText().toString(), "请输入15位或18位的身份证", 15, 18)
                        && checkInputLength(mEtPhone.getText().toString().trim(),
                        "请输入11位的手机号码", 11, 0)) {
                    //跳转到实名认证
                    nextStep();
                }
            }
        });

        WinLog.t();
        setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));

        // The receiver lets another screen tell this one to move on to the business license page.
        // onDestroy unregisters it through the same application-wide LocalBroadcastManager
        // instance.
        IntentFilter intentFilter = new IntentFilter("go_to_business_license");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(mReceiver, intentFilter);

        initData();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        UtilsRegisterSharePreference sharePreference = new UtilsRegisterSharePreference(mActivity);
        // Only the name and ID card are read back from the cache. The phone is always taken from
        // mUserInfo.
        Bundle bundle = sharePreference.getRegisterInfo();
        String step0_name = bundle.getString("step0_name");
        mEtName.setText(step0_name);
        mEtPhone.setText(mUserInfo.getString("mobile"));
        String step0_id_card = bundle.getString("step0_id_card");
        mEtIdCard.setText(step0_id_card);
        TextView tv = (TextView) findViewById(R.id.tv_i_agree);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String text = tv.getText().toString();
        String privacy = "隐私政策";
        // The phrase is four characters, so the span runs from one character before it to one
        // character after it. If the phrase sits at index 10, the span covers 9 to 15. The label
        // text must contain the phrase, not at index 0 and with a character after it, or setSpan
        // throws.
        int indexOf = text.indexOf(privacy);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Class<?> clazz = WinJSBridgeHelper.getBridgeContentFragment();
                if (clazz != null) {
                    Intent i = new Intent(mActivity, clazz);
                    i.putExtra("contentdir", "https://staging-service.example:4448/signsms/privacy.html");
                    i.putExtra("contenttitle", "隐私政策");
                    NaviEngine.doJumpForwardWithResult(mActivity, i, 2);
                }
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the theme color without an underline.
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);
            }
        }, indexOf - 1, indexOf + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }

    private void setRequire(TextView tv) {
        SpannableString spannableString = new SpannableString("*" + tv.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page info is reported again whenever the fragment becomes visible.
        if (!hidden) {
            setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle("实名认证");
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.GONE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
    }

    private void nextStep() {
        showProgressDialog();
        // mUserName is set by checkUserName, so this must only run after that check has passed.
        // The phone is trimmed here but the ID card is not.
        WinProtocol112 protocolRequest = new WinProtocol112(mActivity, mUserInfo.getId(),
                mUserName, mEtPhone.getText().toString().trim(), mEtIdCard.getText().toString());
        protocolRequest.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int code, Response response, String text) {
                removeStrongReference(this);
                hideProgressDialog();
                // Only a transport result with mError 0 is parsed. For any other result the
                // progress dialog is hidden and nothing is shown.
                if (response.mError == 0) {
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        String errorCode = json.optString("errorCode");
                        String errorMsg = json.optString("errorMsg");
                        // A missing errorCode becomes "" through optString and counts as a
                        // failure, so the toast shows errorMsg, which may be empty.
                        if (!"0".equals(errorCode)) {
                            WinToast.show(getActivity(), errorMsg);
                        } else {
                            // The fields are cached before leaving so initData can refill them
                            // when the user comes back.
                            saveCacheData();
                            Class<?> clazz = WinJSBridgeHelper.getBridgeContentFragment();
                            if (clazz != null) {
                                Intent i = new Intent(mActivity, clazz);
                                i.putExtra("contenttitle", "实名认证");
                                // The server's shortLink is loaded as the page of the content
                                // fragment.
                                i.putExtra("contentdir", json.optString("shortLink"));
                                NaviEngine.doJumpForwardWithResult(mActivity, i, 2);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, and the user stays on this screen.
                        e.printStackTrace();
                    }
                }
            }

        }));

        protocolRequest.sendRequest(true);
    }

    /**
     * 缓存第1步的填写内容，下次进来的时候需要回显
     */
    private void saveCacheData() {
        // Values are trimmed before storage. The keys must match the ones initData reads.
        UtilsRegisterSharePreference sharePreference = new UtilsRegisterSharePreference(getApplicationContext());
        sharePreference.setKeyValue("step0_name", mEtName.getText().toString().trim());
        sharePreference.setKeyValue("step0_phone", mEtPhone.getText().toString().trim());
        sharePreference.setKeyValue("step0_id_card", mEtIdCard.getText().toString().trim());
    }

    @Override
    protected void initFragment() {
        Intent intent = new Intent();
        intent.setAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
        // Relies on this fragment having a parent fragment that is attached to an activity,
        // otherwise this call fails with a null dereference.
        getParentFragment().getActivity().sendBroadcast(intent);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "go_to_business_license")) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((WinImproveInfoFragment) (getParentFragment())).showFragmentByIndex(1);
                    }
                });
            }
        }
    };

    private boolean checkUserName() {
        // The agreement is checked first, so no click event is logged and the name is not read
        // until the box is ticked.
        if (!mAgreementCb.isChecked()) {
            WinToast.show(getContext(), "请先阅读隐私政策");
            return false;
        }
        addClickEvent(mActivity, "RETAIL_REGISTER_MY_INFO_PAGE", "", "",
                getString(R.string.RETAIL_REGISTER_MY_INFO_PAGE));
        UtilsInputMethod.hideInputMethod(mActivity);
        // Stores the trimmed name in the field that nextStep sends.
        mUserName = mEtName.getText().toString().trim();
        String filterResult = UtilsUserAccountMatcher.stringFilter(mUserName);
        byte[] bs = mUserName.getBytes();
        // The name must be 2 to 20 characters long, encode to at least 5 bytes, contain Chinese
        // and come back unchanged from stringFilter. With Android's UTF-8 default, a two-character
        // Chinese name is 6 bytes and passes, while "ab" is 2 bytes and fails.
        if (mUserName.length() < 2 ||
                mUserName.length() > 20 ||
                TextUtils.isEmpty(mUserName) ||
                bs.length < 5 ||
                !UtilsUserAccountMatcher.isContainChinese(mUserName) ||
                !filterResult.equals(mUserName)) {
            WinToast.show(getActivity(), "姓名至少为2个汉字(4个字符)，最多10个汉字(20个字符)");
            return false;
        }
        return true;
    }

    /**
     * 校验输入长度
     */
    private boolean checkInputLength(String input, String errTips, int maxLength, int secondMaxLength) {
        if (TextUtils.isEmpty(input)) {
            WinToast.show(mActivity, errTips);
            return false;
        } else if (secondMaxLength == 0 && input.length() != maxLength) {
            WinToast.show(mActivity, errTips);
            return false;
        } else if (secondMaxLength != 0 && input.length() != maxLength && input.length() != secondMaxLength) {
            WinToast.show(mActivity, errTips);
            return false;
        }
        return true;
    }

    public void doFinish() {
        if (isAdded()) {
            // Shown only while the fragment is attached. OK closes every activity through the
            // manager and then starts the home screen in a new task.
            createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                    .setMsgTxt(getString(R.string.regster_success_dialog))
                    .setOnOK(new Runnable() {
                        public void run() {
                            WinFragmentActivityManager.exitAPP();
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);
                        }
                    }))
                    .show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when the fragment never got an activity.
        if (mReceiver != null && mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        }
    }
}
