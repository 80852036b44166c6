/*
 * Drives a login screen where the user enters a phone number and a password, or a code fetched by
 * SMS or voice that is typed into the same field. Text watchers enable the login and get-code
 * buttons only for valid input, and both agreement checkboxes must be ticked before a login or
 * SMS-code request goes out. The password is hashed before login102 is called. Request results
 * come back through weak-reference listeners: login responses go to success, which stores
 * registration data and then either shows a dialog or opens the main tab, while code results are
 * posted through MyHandler to start a 60-second countdown. A receiver registered in onCreateView
 * and released in onDestroy handles a close-login broadcast and incoming SMS, and an SMS is read
 * once the READ_SMS permission check passes.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lkl.http.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;
import solridor.zct.hsgd.wincrm.frame.winretail.SecurityCenterManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.smhelper.ShuMengHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.membermgr.sign.FC2160ModifyPasswordFragment;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class RetailSalerLoginFragment extends WinResBaseFragment implements View.OnClickListener {

    static final private int GET_CODE_DELAYER = 60;
    /**
     * Message what values handled by MyHandler; each one selects a single case there.
     */
    static final private int LOGIN_FAIL = 2;
    static final private int ACTION_GET_CODE = 3;
    static final private int SET_VERIFY_CODE = 4;
    /**
     * Request code matched in onActivityResult; a RESULT_OK result for it clears both input
     * fields.
     */
    static final private int CLEAR_PASSWORD = 1000;
    /**
     * System broadcast action for an incoming SMS; the receiver stores the intent and reads the
     * code from it once READ_SMS is available.
     */
    private static final String ACTION_SMS = "android.provider.Telephony.SMS_RECEIVED";


    private Button mBtnLogin;
    private CheckBox mAgreementCb;
    private EditText mEtEmailOrPhoneNum; // 邮箱/手机号
    private EditText mEtPassword; // 账号密码
    private TextView mBtnGetVerifyCode; // 获取验证码按钮
    private View mLine;

    private MyHandler mHandler; // handler
    private CheckBox mAgreementCb2;

    /**
     * The two type values passed to getSmsCode; mVerCode holds whichever one was last requested,
     * so the countdown knows whether to relabel the SMS button.
     */
    private String mSmsVerificationCode = "1"; // 短信验证码
    private String mVoiceVerifyCode = "2";  //语音验证码
    private String mVerCode;   //验证码类型
    /**
     * Seconds left in the countdown; reset to 60 on each successful code request and decremented
     * once per tick until it reaches 0.
     */
    private long mCodeTimer = 60; // 获取倒计时
    /**
     * True while the countdown runs; the phone-number watcher checks it so that editing the number
     * cannot re-enable the get-code button mid-countdown.
     */
    private boolean mIsCountdown; // 是否倒计时
    private boolean mIsVerifyCode; // 是否获取过验证码 默认false  true:获取后把密码输入框的内容同时作为验证码提交
    private String mUserPhone;

    /**
     * One listener instance serves every login request, and it holds the fragment only weakly.
     */
    private LoginStateListener mListener;
    /**
     * Gates the verify-code format check in checkUserInfo; while it is false, any code string
     * passes.
     */
    private boolean mIsVerify = false;
    private ShuMengHelper mShuMengHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_retail_saler_login);

        mShuMengHelper = new ShuMengHelper();
        mShuMengHelper.getQueryId();


        // Created before the receivers are registered, since the SMS path and the code-request
        // listener both post to mHandler.
        mHandler = new MyHandler(this);
        //  广播接收
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSG_LOGIN");

        // The same receiver is registered twice, locally for MSG_LOGIN and with the activity for
        // the system SMS action, so onDestroy has to unregister it from both.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
        mActivity.registerReceiver(mReceiver, new IntentFilter(ACTION_SMS));

        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shows the back button and the login title; back goes through NaviEngine.doJumpBack.
     */
    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setTitle(getString(R.string.btn_text_login));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    /**
     * Writes "V", the package version name, a fixed update-date label and the SVN_ID property into
     * tv. Any failure, such as an unknown package name, is only logged and leaves tv as it was.
     */
    protected void setAppVersionInfo(TextView tv) {
        PackageManager manager = this.getContext().getPackageManager();
        String packageName = this.getContext().getPackageName();
        try {

            String commitLog = WinProperty.getInstance().getParameter("SVN_ID");
            String info = manager.getPackageInfo(packageName, 0).versionName + " 更新日期：" + commitLog;
            tv.setText("V" + info);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Runs once from onCreateView after the layout is set. Any exception from view setup or the
     * policy spans is logged, and the steps after the failing one are skipped.
     */
    private void init() {

        try {
            mListener = new LoginStateListener(this);
            initLoginView();
            handlePolicy();
            // When the activation flag is stored and a user is already loaded, the login screen is
            // passed over: it jumps back, closes the tracked activities and opens the main tab.
            if (UtilsSharedPreferencesCommonSetting.getBooleanValue("crm_if_acitivate")
                    && null != mUserInfo) {
                NaviEngine.doJumpBack(mActivity);
                WinFragmentActivityManager.exitAPP();
                toMainActivity(false);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

    }

    /**
     * 初始化控件
     */
    private void initLoginView() {
        // Finds the views, then wires two watchers. Both watchers write the login button's state,
        // so whichever field changed last decides whether login is enabled.
        mAgreementCb = (CheckBox) findViewById(R.id.retail_agreement_cb);
        mAgreementCb2 = (CheckBox) findViewById(R.id.retail_agreement_cb2);

        mBtnLogin = (Button) findViewById(R.id.btn_login);
        // Login and get-code start disabled and are enabled only by the watchers below.
        mBtnLogin.setEnabled(false);
        mBtnLogin.setOnClickListener(this);

        setAppVersionInfo((TextView) findViewById(R.id.version_info));
        mEtEmailOrPhoneNum = (EditText) findViewById(R.id.et_username);
        mEtPassword = (EditText) findViewById(R.id.et_pwd);
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows the trimmed password: all-blank input disables it and turns
                // its text white.
                if (!TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
                    mBtnLogin.setTextColor(getResources().getColor(R.color.C71));
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setTextColor(getResources().getColor(R.color.white));
                    mBtnLogin.setEnabled(false);
                }


                // Cuts the text from the lowest-index character in the 0x4E00–0x9FBB range to the
                // end. For "ab中c", the backward scan ends with eIndex 2 and the result is "ab".
                // The delete fires this watcher again, which then finds nothing to cut.
                if (!TextUtils.isEmpty(s)) {
                    // 密码输入过滤汉字
                    int eIndex = -1;
                    for (int i = s.length() - 1; i > -1; i--) {
                        char c = s.charAt(i);
                        if (c >= 0x4E00 && c <= 0x9FBB) {
                            eIndex = i;
                        }
                    }
                    if (eIndex != -1) {
                        s.delete(eIndex, s.length());
                    }
                }
            }
        });
        mBtnGetVerifyCode = (TextView) findViewById(R.id.btn_obtain_verify_code);
        mBtnGetVerifyCode.setEnabled(false);
        mBtnGetVerifyCode.setOnClickListener(this);
        mLine = findViewById(R.id.view_line);

        mEtEmailOrPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a number accepted by isPhoneNum enables the buttons; anything else disables
                // both get-code and login.
                if (UtilsUserAccountMatcher.isPhoneNum(mEtEmailOrPhoneNum.getText().toString().trim())) {
                    mUserPhone = mEtEmailOrPhoneNum.getText().toString().trim();

                    // Masks the middle four of eleven digits: 12345678901 becomes 123****8901.
                    String phone = mUserPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    String str = getString(R.string.retail_voice_verification_tip_1) + phone + getString(R.string.retail_voice_verification_tip_2);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);

                    // The color span starts at fixed offset 16, so it covers the masked number
                    // only when the first tip string is exactly 16 characters long.
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity,R.color.C300)), 16,
                            16 + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // During a countdown the buttons are left as the timer set them.
                    if(!mIsCountdown){
                        mBtnGetVerifyCode.setEnabled(true);
                        mBtnLogin.setEnabled(true);
                        mBtnLogin.setTextColor(getResources().getColor(R.color.C71));
                    }

                } else {
                    mBtnGetVerifyCode.setEnabled(false);
                    mBtnLogin.setEnabled(false);
                    mBtnLogin.setTextColor(getResources().getColor(R.color.white));
                }


            }
        });

        // Extras from the starting intent can prefill the account and open a dialog on entry.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            boolean verifyFlag = bundle.getBoolean("key_login_verify", false); // 校验密码弹框状态
            if (verifyFlag) {
                // The stored mobile is filled in only when mUserMgr was still null. Setting the
                // text fires the phone watcher, which enables the buttons for a valid number.
                if (mUserMgr == null) {
                    mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
                    IWinUserInfo userInfo = mUserMgr.getUserInfo();
                    if (userInfo != null) {
                        String userMobile = userInfo.getString("mobile");
                        mEtEmailOrPhoneNum.setText(userMobile); // 填设置的邮箱/手机号
                    }
                }
                mLine.setVisibility(View.VISIBLE);
            }

            // When showResignDialog is set, the dialog opens at once with registerStatusMess, or
            // with its default text if that extra is absent.
            boolean showResignDialog = bundle.getBoolean("showResignDialog",false);
            if(showResignDialog){
                String registerStatusMess = bundle.getString("registerStatusMess");
                showResignDialog(registerStatusMess);
            }
        }
    }

    /**
     * Receives login102 results and forwards them to success. The weak reference lets the fragment
     * be collected while a request is pending; in that case the result is dropped.
     */
    private static class LoginStateListener implements IRequestListener {

        private final WeakReference<RetailSalerLoginFragment> mWrfP;

        public LoginStateListener(RetailSalerLoginFragment p) {
            mWrfP = new WeakReference<RetailSalerLoginFragment>(p);
        }

        @Override
        public void onUserRequestResult(Response response, String process, Object obj) {
            RetailSalerLoginFragment p = mWrfP.get();
            if (p == null) {
                return;
            }
            p.success(response);
        }

    }

    /**
     * Chooses the dialog by server error code. 102106 offers a call to the service number, 102112
     * offers a password change or continuing to the main tab, and any other code shows the message
     * ErrorInfoConstants maps it to.
     */
    private void loginFail(int errorCode) {
        if (errorCode == 102106) {
            createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(ErrorInfoConstants.getErrMsg(errorCode))
                    .setCancelBtnTxt(getString(R.string.city_selector_cancel))
                    .setOkBtnTxt(getString(R.string.call_to_customer_service))
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            String tel = getString(R.string.register_input_service_tel);
                            Intent intent = new Intent();
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + tel));
                            startActivity(intent);
                        }
                    })
            ).show();
        } else if (errorCode == 102112) {
            createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(getString(R.string.modity_weak_password))
                    .setCancelBtnTxt(getString(R.string.not_modity))
                    .setOnCancel(new Runnable() {
                        @Override
                        public void run() {
                            // Continuing is possible only when the user manager already holds a
                            // user; otherwise the dialog just closes.
                            IWinUserInfo user = mUserMgr.getUserInfo();
                            if (user != null) {
                                toMainActivity(false);
                                syncSettings(); // 登录成功后同步用户消息设置
                            }

                        }
                    })
                    .setOkBtnTxt(getString(R.string.revise_immediately))
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mActivity, FC2160ModifyPasswordFragment.class);
                            intent.putExtra("weakPwd", true);
                            NaviEngine.doJumpForward(mActivity, intent);
                        }
                    })
            ).show();
        } else if (errorCode == 102119 || errorCode == 102121 || errorCode == 102118 || errorCode == 102120
                ) {
            createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(ErrorInfoConstants.getErrMsg(errorCode))).show();
        } else {
            createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(ErrorInfoConstants.getErrMsg(errorCode))).show();
        }
    }

    @Override
    public void onDestroy() {
        // Both registrations from onCreateView are undone, and the pending countdown tick is
        // removed so it cannot update views after the fragment is gone.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        mActivity.unregisterReceiver(mReceiver);
        if (mHandler != null) {
            mHandler.removeCallbacks(mCodeTimerRun);
        }
        mListener = null;
        super.onDestroy();
    }

    /**
     * Checks in order and stops at the first failure: the account must be a phone number, the
     * password must pass isPassword, and the code is checked only when mIsVerify is true. Each
     * failure shows a dialog, except the code check, which shows a toast.
     */
    private boolean checkUserInfo(String account, String userPwd, String verifyCode) {

        if (!UtilsUserAccountMatcher.isPhoneNum(account)) {
            createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(getString(R.string.login_invalid_userinfo))).show();
            return false;
        }

        if (!UtilsUserAccountMatcher.isPassword(userPwd)) {
            createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(getString(R.string.login_invalid_password))).show();
            return false;
        }

        if (mIsVerify) {
            if (!UtilsUserAccountMatcher.isVerifyCode(verifyCode)) {
                WinToast.show(mActivity, R.string.forget_pwd_verifycode_input_check);
                return false;
            }
        }

        return true;
    }

    private void sendLoginRequest(String account, String password, String verifyCode) {

        // The progress dialog shown here is hidden in success once the listener delivers the
        // response.
        showProgressDialog(R.string.login_pd_message);
        if (password != null) {
            password = password.trim();
            // A trimmed password of exactly 32 characters is sent unchanged, and any other length
            // is hashed first. So a 6-character password goes out as its hash, while a null goes
            // out as an empty string.
            if (password.length() != 32) {
                password = UtilsPassword.hashString(password);
            }
        } else {
            password = "";
        }

        // 使用102登录接口
        mUserMgr.login102(account.trim(), password, verifyCode, "1", mListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for CLEAR_PASSWORD is handled. Clearing the fields fires the watchers,
        // which disable both buttons again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CLEAR_PASSWORD: {
                    mEtEmailOrPhoneNum.setFocusable(true);
                    mEtEmailOrPhoneNum.setFocusableInTouchMode(true);
                    mEtEmailOrPhoneNum.requestFocus();

                    mEtEmailOrPhoneNum.setText("");
                    mEtPassword.setText("");
                    break;
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden for every click handled here, before the id is checked.
        UtilsInputMethod.hideInputMethod(mActivity);
        int id = v.getId();
        if (id == R.id.btn_login) {
            addClickEvent(mActivity, "COMMON_LOGIN_PAGE", "", "", getString(R.string.FH_LOING_BTN_CLICK));
            // Both agreement boxes must be ticked; otherwise isAgree shows a toast and nothing is
            // sent.
            if ( !isAgree()) {
                return;
            }

            String account = mEtEmailOrPhoneNum.getText().toString().trim();
            String pasword = mEtPassword.getText().toString().trim();
            // After a code has been requested, the password field's text is sent both as the
            // password and as the verify code; before that, the code is empty.
            loginUer(account, pasword, mIsVerifyCode ? pasword : "");
        } else if (id == R.id.btn_obtain_verify_code) { // 获取邮箱/手机号验证码
            if ( !isAgree()) {
                return;
            }

            // Set before the request, so the next login sends the field text as the code even if
            // this request later fails.
            mIsVerifyCode = true;
            getVerificationCode(mSmsVerificationCode);
        } else if (id == R.id.tv_voice_verification_code) {  //语音验证弹框
            // Only validates the number, showing a toast when it is empty or malformed.
            phoneNumValidator();

        } else if (id == R.id.btn_voice_verification) {//语音验证码
            // Runs the same code-request flow with the voice type.
            getVerificationCode(mVoiceVerifyCode);

        } else if (id == R.id.privacy_policy_tv){
            // Opens the privacy page in the JS bridge fragment with result code 2; without a
            // bridge fragment class, the click is ignored.
            Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
            if (cls == null) {
                return;
            }

            Intent intent = new Intent(mActivity, cls);
            intent.putExtra("contentdir", "https://web.portal.example/agreement/infoProtect.html");
            intent.putExtra("contenttitle", "隐私政策");
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 2);

        }
    }

    /**
     * Returns false with a toast when the number is empty or fails isPhoneNum; unlike the watcher,
     * it does not trim the text first.
     */
    private boolean phoneNumValidator() {
        String phoneNumber = mEtEmailOrPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            WinToast.show(mActivity, getString(R.string.register_err_phone_empty));
            return false;
        }

        if (!UtilsUserAccountMatcher.isPhoneNum(phoneNumber)) {
            WinToast.show(mActivity, getString(R.string.register_mobile_num_err));
            return false;
        }

        return true;
    }

    /**发送验证码
     *
     * @param verCode 验证码类型
     */
    private void getVerificationCode(String verCode) {

        // mVerCode is stored before the request because the countdown, started from the result,
        // reads it to decide how to label the button.
        if (phoneNumValidator()) {
            mVerCode = verCode;
            // The button is disabled while the request is in flight. onEndRequestVerifyCode
            // re-enables it on error or hands it to the countdown on success.
            if (onBeginRequestVerifyCode(verCode)) {
                mBtnGetVerifyCode.setEnabled(false);
            }
        }
    }

    /**
     * 通过正则表达式获取短信验证码
     *
     * @param str 短信内容
     * @return 六位验证码
     */
    private String getDynamicPassword(String str) {
        // Collects every run of digits and dots and keeps the last one that is exactly six
        // characters long. "code 123456, valid 5 min" gives "123456"; a text with no such run
        // gives an empty string.
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";
        while (m.find()) {
            if (m.group().length() == 6) {
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    private boolean onBeginRequestVerifyCode(String verifyCode) {
        try {
            // Logs the click event and shows a progress dialog that onEndRequestVerifyCode hides.
            // The number sent is the trimmed field text, with 3 and the code type passed as given.
            addClickEvent(mActivity, "LOGIN_GET_CODE_CLICK", "", "", getString(R.string.COMMON_GET_CODE_CLICK)); // Login点击获取验证码事件
            showProgressDialog(getString(R.string.forget_pwd_wait_verifycode)); // 请求验证码进度条
            mUserMgr.getSmsCode(mEtEmailOrPhoneNum.getText().toString().trim(), 3,
                    new ObtainEmailVCodeListener(this), verifyCode);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return true;
    }

    /**
     * 账号登录
     *
     * @param account 账号
     * @param password 密码
     * @param verifyCode 验证码
     */
    private void loginUer(String account, String password, String verifyCode) {
        // The phone check runs here with a toast and again in checkUserInfo with a dialog, so a
        // bad number only ever shows the toast.
        if (!UtilsUserAccountMatcher.isPhoneNum(account)) {
            WinToast.show(mActivity, R.string.member_active_novalid_phone);
            return;
        }

        if (checkUserInfo(account, password, verifyCode)) {
            sendLoginRequest(account, password, verifyCode);
        }
    }

    /**
     * 登录成功后setting设置同步到后台
     */
    private void syncSettings() {
        // Sync is skipped when no user or no id is loaded; no callback is passed, so its outcome
        // is not seen here.
        if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getId())) {
            SecurityCenterManager.getInstance().syncSettings(mActivity, mUserInfo.getId(), null);
        }
    }

    private void toMainActivity(boolean needToFinish) {
        doToMainActivity();
    }

    public void showResignDialog(String registerStatusMess) {
        // A null message falls back to the built-in text; an empty string is shown as is.
        String msg = registerStatusMess == null
                ? "需要您继续完成您及相关主体的信息填报、核验以及文件签署等步骤"
                : registerStatusMess;
        // Only the cancel-side button is visible. Tapping it stores needSign as "1" and opens the
        // register configuration page.
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(msg)
                .setCancelBtnTxt("确定")
                .setRightBtnVisibility(View.GONE)
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        new UtilsRegisterSharePreference(getApplicationContext()).setKeyValue("needSign", "1");
                        MallRetailSalerManager.registerConfigPage(mActivity);
                    }
                })
        ).show();
    }

    public void showErrorDialog(String errorMsg) {
        // A one-button message dialog whose button only closes it.
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setMsgTxt(errorMsg)
                .setCancelBtnTxt("确定")
                .setRightBtnVisibility(View.GONE)
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
        ).show();
    }

    private void doToMainActivity() {
        // Broadcasts the preorder-finish action locally first, then opens the main tab intent,
        // with this screen finished after a delay.
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                .sendBroadcast(new Intent("zct.hsgd.action.ACTION_PREORDER_FINISH"));
        Intent mainTabIntent = ResourceObjBase.getMainTabIntent(getApplicationContext());
        NaviEngine.doJumpForwardDelayFinish(mActivity, mainTabIntent);
    }

    /**
     * Handles every login102 response. Error codes go to loginFail on the UI thread. A zero code
     * is parsed as JSON; a missing customer array or any other JSON error is only logged, which
     * leaves the user on this screen.
     */
    private void success(Response response) {
        hideProgressDialog();
        if (response.mError == 0) {
            try {
                JSONObject jobj = new JSONObject(response.mContent);
                JSONArray jar = jobj.getJSONArray("customer");
                String errorMsg = jobj.optString("errorMsg");
                WinLog.t("errorMsg----->" + errorMsg);
                // A non-blank errorMsg stops processing before any registration data is stored.
                if (StringUtils.isNotBlank(errorMsg)) {
                    showErrorDialog(errorMsg);
                    return;
                }

                UtilsRegisterSharePreference registerSharePreference = new UtilsRegisterSharePreference(mActivity);
                // With a nodeData object, each key is stored as a string; when nodeData is missing
                // or not an object, the stored registration info is removed instead.
                if (jobj.has("nodeData")) {
                    JSONObject jsonObject = jobj.optJSONObject("nodeData");
                    if (null == jsonObject) {
                        registerSharePreference.removeRegisterInfo();
                    } else {
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String value = jsonObject.getString(key);
                            WinLog.t("RetailSalerLoginFragment--nodeData--key--->" + key + " value--->" + value);
                            registerSharePreference.setKeyValue(key, value);
                        }
                    }
                } else {
                    registerSharePreference.removeRegisterInfo();
                }

                // nodeCode, when present and not null, is saved under goto_base_info.
                if (jobj.has("nodeCode")) {
                    String nodeCode = jobj.optString("nodeCode", null);
                    if (nodeCode != null) {
                        registerSharePreference.setKeyValue("goto_base_info", nodeCode);
                    }
                }

                // needRegistOrSign "1" shows the plain error dialog and "2" shows the re-sign
                // dialog. Either value ends the login here, even when the message is blank and no
                // dialog shows. Other values fall through to the customer check.
                if (jobj.has("needRegistOrSign")) {
                    String registerStatusMess = jobj.optString("registerStatusMess");
                    WinLog.t("registerStatusMess----->" + registerStatusMess);
                    if ("1".equals(jobj.optString("needRegistOrSign"))) {
                        if (StringUtils.isNotBlank(registerStatusMess)) {
                            showErrorDialog(registerStatusMess);
                        }
                        return;
                    } else if ("2".equals(jobj.optString("needRegistOrSign"))) {
                        if (StringUtils.isNotBlank(registerStatusMess)) {
                            showResignDialog(registerStatusMess);
                        }
                        return;
                    }
                }

                // Only the first customer is checked. Non-empty addresses open the main tab and
                // sync settings, an empty list opens the main tab without syncing, and a missing
                // addresses key leaves the user here.
                if (jar.length() >= 1) {
                    JSONObject object = jar.getJSONObject(0);
                    if (object.has("addresses")) {
                        JSONArray addresses = object.getJSONArray("addresses");
                        if (addresses.length() > 0) {
                            toMainActivity(false);
                            syncSettings();
                        } else {
                            toMainActivity(true);
                        }
                    }
                }

            } catch (JSONException e) {
                WinLog.t(e);
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mError is turned into an int through its string form before the dialog is
                    // chosen.
                    loginFail(Integer.parseInt("" + response.mError));
                }
            });
        }
    }

    /**
     * 获取验证码请求结束
     */
    private void onEndRequestVerifyCode(int errorCode, String msg) {
        // Handles the code-request result on the handler's thread. Zero starts the countdown. For
        // 110119 and 111202 the server's own message is shown, otherwise the message mapped from
        // the code; both error paths re-enable the get-code button.
        hideProgressDialog();
        if (errorCode == 0) {
            WinToast.show(mActivity, R.string.pwd_got_verifycode);
            changeCountDownView();
        } else if (errorCode == 110119 || errorCode == 111202) {
            WinToast.show(mActivity, msg);
            mBtnGetVerifyCode.setEnabled(true);
        } else {
            mBtnGetVerifyCode.setEnabled(true);
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
        }
    }

    /**
     * 开始验证码倒计时
     */
    private void changeCountDownView() {
        // Focus moves to the password field, where the received code is typed.
        mEtPassword.setFocusableInTouchMode(true);
        mEtPassword.setFocusable(true);
        mEtPassword.requestFocus();
        mBtnGetVerifyCode.setEnabled(false);
        // Restarting at 60 means each successful request is followed by ticks labelled 60s down to
        // 1s, then the label resets at 0, about a minute later.
        mCodeTimer = 60;
        mHandler.post(mCodeTimerRun);
    }

    /**
     * Runs on the looper of the thread that created it in onCreateView and routes each message to
     * the fragment by its what value. The weak reference drops messages once the fragment is gone.
     */
    private static class MyHandler extends Handler {

        private WeakReference<RetailSalerLoginFragment> mRefAcvt;

        public MyHandler(RetailSalerLoginFragment fragment) {
            mRefAcvt = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RetailSalerLoginFragment activity = mRefAcvt.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                case LOGIN_FAIL: // 登录失败
                    // msg.obj must hold the error code in a form Integer.parseInt accepts.
                    activity.loginFail(Integer.parseInt(msg.obj.toString()));
                    break;

                case ACTION_GET_CODE: // 获取验证码请求结束
                    // arg1 carries the response error code, and obj carries the process string
                    // that is used as the message text.
                    activity.onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                    break;

                case SET_VERIFY_CODE: //设置验证码
                    activity.setVerifyCode(msg.obj.toString());
                    break;

            }
        }
    }

    /**
     * Receives getSmsCode results and posts them as ACTION_GET_CODE, so onEndRequestVerifyCode
     * runs on the handler's thread rather than the caller's.
     */
    private static class ObtainEmailVCodeListener implements IRequestListener {
        private final WeakReference<RetailSalerLoginFragment> mWrfP;

        public ObtainEmailVCodeListener(RetailSalerLoginFragment p) {
            mWrfP = new WeakReference<RetailSalerLoginFragment>(p);
        }

        @Override
        public void onUserRequestResult(Response response, String process, Object obj) {
            RetailSalerLoginFragment p = mWrfP.get();
            if (p == null) {
                return;
            }

            Message msg = p.mHandler.obtainMessage(ACTION_GET_CODE, response.mError, 0, process);
            p.mHandler.sendMessage(msg);
        }
    }

    /**
     * Registered through LocalBroadcastManager for "MSG_LOGIN", and with the activity for the
     * system SMS broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored; MSG_LOGIN closes this screen.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "MSG_LOGIN":
                    NaviEngine.doJumpBack(mActivity);
                    break;
                case ACTION_SMS:
                    // The SMS intent is kept because, when the permission has to be requested, it
                    // is read later in onRequestPermissionsResult.
                    mSmsIntent = intent;
                    requestPermission();
                    break;
            }
        }
    };

    /**
     * Countdown tick: while mCodeTimer is above zero, it reschedules itself every 1000 ms; on
     * reaching zero, it re-enables the button and clears mIsCountdown. Only the SMS type changes
     * the button label.
     */
    private Runnable mCodeTimerRun = new Runnable() {

        @Override
        public void run() {
            try {
                if (mCodeTimer == 0) {
                    if (mSmsVerificationCode.equals(mVerCode)) {  //短信验证码初始化
                        mBtnGetVerifyCode.setText(R.string.active_tv_obtain_vcode);
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                    }
                    mBtnGetVerifyCode.setEnabled(true);
                    mIsCountdown = false;
                } else {
                    if (mSmsVerificationCode.equals(mVerCode)) { //倒计时
                        mBtnGetVerifyCode.setText(mCodeTimer + "s");
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                    }

                    mBtnGetVerifyCode.setEnabled(false);
                    mIsCountdown = true;
                    mCodeTimer--;
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    };

    private void setVerifyCode(String verifyCode) {
    }

    private Intent mSmsIntent;

    /**
     * Reads the stored SMS at once if READ_SMS is already granted; otherwise it asks for the
     * permission and leaves reading to the permission result.
     */
    private void requestPermission() {
        if (UtilsPermission.needPermission(
                mActivity,UtilsPermission.READ_SMS)) {
            UtilsPermission.requestPermission(mActivity,UtilsPermission.READ_SMS);
        } else {
            readSms(mSmsIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 9 is handled. A denial shows the permission dialog, and the stored SMS
        // is not read.
        if (9 == requestCode) {
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                readSms(mSmsIntent);
            } else {
                UtilsPermission.permissionDialog(mActivity);
            }
        }
    }

    /**
     * Builds a message from each PDU, keeps the body of the last one that contains the winretail
     * string, and posts its six-character code as SET_VERIFY_CODE. Missing extras or a bad PDU are
     * caught and logged.
     */
    private void readSms(Intent intent) {
        try {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            if (pdus != null) {
                int smsCount = pdus.length;
                SmsMessage[] messages = new SmsMessage[smsCount];
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                // An empty PDU array leaves nothing to scan.
                if (smsCount < 1) {
                    return;
                }
                String sms = null;
                for (int i = 0; i < smsCount; i++) {
                    String body = messages[i].getMessageBody();
                    if (body.contains(getString(R.string.winretail))) {
                        sms = body;
                    }
                }

                if (TextUtils.isEmpty(sms)) {
                    return;
                }

                Message msg = mHandler.obtainMessage(SET_VERIFY_CODE, getDynamicPassword(sms));
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Both agreement checkboxes must be checked; otherwise a toast asks the user to read the
     * agreements.
     */
    private boolean isAgree() {
        if (!mAgreementCb.isChecked() ||  !mAgreementCb2.isChecked()) {
            WinToast.show(getContext(), getString(R.string.retail_pls_read_agreement));
            return false;
        }

        return true ;
    }

    /**
     * Turns fixed character ranges of the two policy texts into tappable spans: 7–20 and 21–32 in
     * the first, 8–37 in the second. The offsets match only one layout of the resource text, and a
     * shorter text makes setSpan throw, which init catches.
     */
    private void handlePolicy() {
        TextView privacyTv = (TextView) findViewById(R.id.privacy_policy_tv);
        // LinkMovementMethod is needed for ClickableSpan.onClick to receive taps.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        String wholeText = privacyTv.getText().toString();
        SpannableString spannableString = new SpannableString(wholeText);
        //隐私政策
        ClickableSpan protocolClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openUrl("隐私政策","https://web.portal.example/agreement/infoProtect.html");
                //解决点击文字背景变色问题
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the link text and removes the default underline.
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);
            }
        };
        //用户协议
        ClickableSpan policyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openUrl("用户协议","https://web.portal.example/agreement/userAgreement.html");
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(protocolClickableSpan, 7, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policyClickableSpan, 21, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyTv.setText(spannableString);

        TextView privacyTv2 = (TextView) findViewById(R.id.privacy_policy_tv2);
        privacyTv2.setMovementMethod(LinkMovementMethod.getInstance());
        String wholeText2 = privacyTv2.getText().toString();
        SpannableString  spannableString2 = new SpannableString(wholeText2);

        //隐私政策
        ClickableSpan wayClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openUrl("隐私政策","https://web.portal.example/agreement/infoProtect.html#howSaveUserInfo");
                //解决点击文字背景变色问题
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);
            }
        };

        spannableString2.setSpan(wayClickableSpan, 8, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        privacyTv2.setText(spannableString2);

    }

    /**
     * Opens url in the JS bridge content fragment with the given title and result code 2; nothing
     * happens when no bridge class is available.
     */
    private void openUrl(String title,String url) {
        Class<?> cls = WinJSBridgeHelper.getBridgeContentFragment();
        if (cls == null) {
            return;
        }

        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("contentdir", url);
        intent.putExtra("contenttitle", title);
        NaviEngine.doJumpForwardWithResult(mActivity, intent, 2);
    }

}
