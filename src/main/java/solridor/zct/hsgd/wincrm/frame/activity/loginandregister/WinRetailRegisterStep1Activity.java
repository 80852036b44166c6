/*
 * Runs the first registration step: it collects a phone number, a verification code and a password
 * twice, requests the code by SMS or voice call, fills the code in from an incoming SMS and then
 * submits the registration. Button clicks, the network listeners and the SMS receiver do not touch
 * the outcome views directly; they post what, arg and obj messages to MyHandler, which holds the
 * activity weakly and applies results on it. validationInfo must run before submitUserInfo,
 * because it is what copies the trimmed phone, code and password into the fields the request is
 * built from. The resend countdown shares mCodeTimer and mIsCountdown with the phone-number
 * watcher, so the watcher never re-enables the code buttons while a countdown is running.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.smhelper.ShuMengHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol110;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsSharedPreferences;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 注册 Step1:输入手机号和登录密码
 * Register Step1:Input phone and login password
 */

public class WinRetailRegisterStep1Activity extends WinStatBaseActivity implements View.OnClickListener {

    /**
     * Message codes read by MyHandler: REGISTER_USER carries the response body string, LOGIN_FAIL
     * the error code as an Integer, ACTION_GET_CODE the error in arg1, and SET_VERIFY_CODE the
     * extracted code.
     */
    private static final int REGISTER_USER = 1; // 注册用户成功
    private static final int LOGIN_FAIL = 2; // 注册用户失败
    private static final int ACTION_GET_CODE = 3;
    private static final int SET_VERIFY_CODE = 4; // 自动填写验证码
    /**
     * Seconds the countdown starts from after a code request succeeds.
     */
    private static final int GET_CODE_DELAYER = 60;
    private static final int REGISTER_SP_DEFAULT = -1;

    private UtilsSharedPreferences mSharedPreferences;

    private TitleBarView mTitleBarView;
    private EditText mPhoneNum;
    private EditText mVerifyCode;
    private EditText mPwd;
    private EditText mAgainPwd;
    private Button mGetVerifyCode;
    private CheckBox mAgreementCb;
    private CheckBox mAgreementCb2;

    private IWinUserManager mUserMgr;

    /**
     * Remaining countdown seconds; onEndRequestVerifyCode resets it to GET_CODE_DELAYER and
     * mCodeTimerRun decrements it once per tick.
     */
    private long mCodeTimer = GET_CODE_DELAYER;

    // verification code type
    private String mSmsVerificationCode = "1";
    /**
     * Together with mSmsVerificationCode, these are the type values passed to WinProtocol110;
     * mVerCode holds whichever one was requested last.
     */
    private String mVoiceVerifyCode = "2";

    /**
     * Type of the latest code request; the countdown uses it to decide which button shows the
     * seconds and which label is restored.
     */
    private String mVerCode;

    private Activity mActivity;
    private WinProtocolBase mProtocol;

    private Handler mHandler = new MyHandler(this);

    private ShuMengHelper mShuMengHelper = null;

    /**
     * Countdown tick. Each run shows the current value, disables both code buttons, decrements and
     * reposts itself after 1000 ms, so a start of 60 shows 60 down to 1. The tick that finds 0
     * restores the label and re-enables both buttons.
     */
    private Runnable mCodeTimerRun = new Runnable() {

        @Override
        public void run() {

            try {
                // At zero the run does not repost, which ends the countdown; clearing mIsCountdown
                // lets the phone watcher enable the buttons again.
                if (mCodeTimer == 0) {
                    if (mSmsVerificationCode.equals(mVerCode)) {
                        mGetVerifyCode.setText(R.string.active_tv_obtain_vcode);
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                        mBtnVoiceVerification.setText(R.string.retail_voice_verification);
                    }
                    mGetVerifyCode.setEnabled(true);
                    mBtnVoiceVerification.setEnabled(true);
                    mIsCountdown = false;

                } else {
                    // Only the button for the requested type shows the seconds, but both are
                    // disabled so a second request of either kind cannot start mid-countdown.
                    if (mSmsVerificationCode.equals(mVerCode)) {
                        mGetVerifyCode.setText(getString(R.string.count_down) + "(" + mCodeTimer + "s)");
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                        mBtnVoiceVerification.setText(getString(R.string.retail_voice_verification) + "(" + mCodeTimer + "s)");
                    }
                    mGetVerifyCode.setEnabled(false);
                    mBtnVoiceVerification.setEnabled(false);
                    mIsCountdown = true;

                    mCodeTimer--;
                    mHandler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    };

    /**
     * Result of the register call. A zero error with a non-empty body counts as success. A zero
     * error with an empty body is reported through LOGIN_FAIL with code 0, the same path as a
     * server error.
     */
    private IRequestListener mRequestListener = new IRequestListener() {
        @Override
        public void onUserRequestResult(final Response response, String cookieStr, Object obj) {

            new ForeTask() {

                @Override
                public void onFore() {
                    try {
                        hideProgressDialog();
                        // Success forwards the raw JSON body to the handler and then records
                        // protocol agreement with the value "1".
                        if (response.mError == 0) {
                            if (!TextUtils.isEmpty(response.mContent)) {
                                mHandler.sendMessage(mHandler.obtainMessage(REGISTER_USER, response.mContent));
                                mUserMgr.agreeProtocol("1");
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(LOGIN_FAIL, response.mError));
                            }
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(LOGIN_FAIL, response.mError));
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                }
            }.start();

        }
    };

    /**
     * Holds the activity weakly so pending messages do not keep a destroyed activity alive. A
     * cleared reference makes every message a no-op.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WinRetailRegisterStep1Activity> mRefAcvt;

        public MyHandler(WinRetailRegisterStep1Activity acvt) {
            mRefAcvt = new WeakReference<WinRetailRegisterStep1Activity>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            WinRetailRegisterStep1Activity acvt = mRefAcvt.get();

            if (acvt == null) {
                return;
            }
            // Each message first dismisses the progress dialog, because every request path shows
            // one before posting here.
            acvt.hideProgressDialog();
            switch (msg.what) {

                // Persists the server's registration state and moves to the next page.
                case REGISTER_USER:
                    // 注册用户成功
                    // Register user successful
                    UtilsRegisterSharePreference utilsRegisterSharePreference = new UtilsRegisterSharePreference(acvt);
                    JSONObject responseJson = null;
                    String nodeCode;
                    String registerStatusMess;

                    try {
                        responseJson = new JSONObject((String) msg.obj);
                        // Each key of a nodeData object is stored as a string in the register
                        // preferences. A missing or non-object nodeData instead clears any stored
                        // register info, so stale values from an earlier attempt do not carry
                        // over.
                        if (responseJson.has("nodeData")) {
                            JSONObject jsonObject = responseJson.optJSONObject("nodeData");
                            if (jsonObject == null) {
                                utilsRegisterSharePreference.removeRegisterInfo();
                            } else {
                                Iterator<String> nodeData = jsonObject.keys();
                                while (nodeData.hasNext()) {
                                    String key = nodeData.next();
                                    String value = jsonObject.getString(key);
                                    WinLog.t("WinRetailRegisterStep1Activity--nodeData--key--->" + key + " value--->" + value);
                                    utilsRegisterSharePreference.setKeyValue(key, value);
                                }
                            }
                        } else {
                            utilsRegisterSharePreference.removeRegisterInfo();
                        }

                        // A present, non-null nodeCode is saved under "goto_base_info".
                        if (responseJson.has("nodeCode")) {
                            nodeCode = responseJson.optString("nodeCode", null);
                            if (nodeCode != null) {
                                utilsRegisterSharePreference.setKeyValue("goto_base_info", nodeCode);
                            }
                        }
                        // When the response has a status message, the page change waits for the
                        // user to confirm the dialog; otherwise it happens immediately.
                        if (responseJson.has("registerStatusMess")) {
                            registerStatusMess = responseJson.optString("registerStatusMess", null);
                            WinDialogHelper.create(acvt, new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                    .setMsgTxt(registerStatusMess).setOkBtnTxt("确认").setOnOK(new Runnable() {
                                        @Override
                                        public void run() {
                                            MallRetailSalerManager.registerConfigPage(acvt);
                                        }
                                    })).show();
                        } else {
                            MallRetailSalerManager.registerConfigPage(acvt);
                        }

                    } catch (Exception e) {
                        WinLog.t(e);
                    }

                    break;

                case LOGIN_FAIL:
                    // 注册用户失败
                    // Register failed
                    acvt.loginFail(Integer.parseInt(msg.obj.toString()));
                    break;
                case ACTION_GET_CODE:
                    // arg1 is the request's error code (0 on success); obj is the cookie string
                    // from the listener.
                    acvt.onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                    break;

                case SET_VERIFY_CODE:
                    acvt.setVerifyCode(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Filled only by validationInfo and read by submitUserInfo.
     */
    private String mPasswordFirst;
    private String mUserPhoneNum;
    private String mVerifyCodeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saler_acvt_register_step1);

        mActivity = this;
        mSharedPreferences = new UtilsSharedPreferences(mActivity, "shuMeng");
        mUserMgr = WinUserManagerHelper.getUserManager(getApplicationContext());

        // Listens for incoming SMS so the verification code can be filled in automatically;
        // onDestroy unregisters the receiver.
        registerReceiver(
                mBroadCastReceiver,
                new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        mShuMengHelper = new ShuMengHelper();
        mShuMengHelper.registerCheckPhoneStatus(mActivity);

        initTitleBar();
        initView();
        // Location is started here so coordinates are available by the time submitUserInfo reads
        // them.
        BaiduMapHelper.startLocationService(mActivity);
        setPageInfo("RETAIL_REGISTER_SET_PASSWORD_PAGE", null, null,
                getString(R.string.register_tv_pwdsetting));
    }

    /**
     * Init the title bar Title Bar
     */
    private void initTitleBar() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setTitle(getString(R.string.register_btn_text_register));
        // 设置返回按钮是否显示
        // Set whether the back button is displayed
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        // 设置右上角按钮是否显示
        // Set up whether the upper right button is displayed
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.down_step));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            // 处理返回按钮点击事件
            // Process back button click event
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(WinRetailRegisterStep1Activity.this);
            }
        });

        // The right-hand "next step" button is the submit action. It needs both agreement boxes
        // checked and a clean validation; otherwise it shows the first validation error as a
        // toast.
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            //处理完成按钮点击事件
            @Override
            public void onClick(View v) {
                if (!isAgree()){
                    return;
                }
                goToSubmitUserInfo();
            }

            private void goToSubmitUserInfo() {
                // An empty string from validationInfo means every check passed.
                if (TextUtils.isEmpty(validationInfo())) {
                    submitUserInfo();
                } else {
                    WinToast.show(WinRetailRegisterStep1Activity.this, validationInfo());
                }
            }
        });
    }

    /**
     * Submit user info
     */
    public void submitUserInfo() {
        // 显示进度条
        showProgressDialog(this.getString(R.string.reg_pd_message));
        // 用户密码哈希处理
        String passwrodMd5 = UtilsPassword.hashString(mPasswordFirst);
        M103Request m103Request = new M103Request();
        m103Request.setMobile(mUserPhoneNum);
        m103Request.setPassword(passwrodMd5);
        m103Request.setSmCode(mVerifyCodeStr);

        // The fixed coordinate fields are sent empty; only the current position from the location
        // helper is filled in.
        m103Request.setLongitude(null);
        m103Request.setLatitude(null);
        m103Request.setLatCurrent(String.valueOf(BaiduMapHelper.getLatitude()));
        m103Request.setLonCurrent(String.valueOf(BaiduMapHelper.getLongitude()));
        // The outcome arrives in mRequestListener.
        mUserMgr.register(m103Request, mRequestListener);
    }

    private TextView mVoiceVerificationCode, mVoiceVerifyCodePrompt;
    private Button mBtnVoiceVerification;
    /**
     * True while the resend countdown runs; it is set and cleared only by mCodeTimerRun.
     */
    private boolean mIsCountdown;

    /**
     * Init the view
     */
    private void initView() {
        mPhoneNum = (EditText) findViewById(R.id.et_phone);
        mVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mPwd = (EditText) findViewById(R.id.et_pwd);
        mAgainPwd = (EditText) findViewById(R.id.et_pwd_again);
        mGetVerifyCode = (Button) findViewById(R.id.btn_obtain_verify_code);
        // The SMS code button starts disabled and is enabled by the phone watcher once the input
        // is a valid number.
        mGetVerifyCode.setEnabled(false);
        mGetVerifyCode.setOnClickListener(this);
        mAgreementCb = (CheckBox) findViewById(R.id.retail_agreement_cb);
        mAgreementCb2 = (CheckBox) findViewById(R.id.retail_agreement_cb2);

        mVoiceVerificationCode = (TextView) findViewById(R.id.tv_voice_verification_code);
        mVoiceVerificationCode.setText(Html.fromHtml(getString((R.string.retail_voice_verification_code))));
        mVoiceVerificationCode.setOnClickListener(this);

        mBtnVoiceVerification = (Button) findViewById(R.id.btn_voice_verification);
        mBtnVoiceVerification.setOnClickListener(this);

        mVoiceVerifyCodePrompt = (TextView) findViewById(R.id.tv_voice_verification_code_prompt);

        // Enables both code buttons only for a valid phone number, and only when no countdown is
        // running; any invalid text disables them even mid-countdown.
        mPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isPhoneNum = UtilsUserAccountMatcher
                        .isPhoneNum(mPhoneNum.getText().toString().trim());
                if (isPhoneNum) {
                    if (!mIsCountdown) {
                        mGetVerifyCode.setEnabled(true);
                        mBtnVoiceVerification.setEnabled(true);
                    }
                } else {
                    mGetVerifyCode.setEnabled(false);
                    mBtnVoiceVerification.setEnabled(false);
                }
            }
        });

        handlePolicy();
    }

    /**
     * Makes parts of the two policy texts from the layout clickable. The spans use fixed character
     * ranges, 7–20 and 21–32 on the first text and 8–37 on the second, so rewording those strings
     * means moving these offsets.
     */
    private void handlePolicy() {
        TextView textView = findViewById(R.id.privacy_policy_tv);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String key = textView.getText().toString();
        SpannableString spannedString = new SpannableString(key);
        ClickableSpan clickableSpanforwin = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("隐私政策","https://web.retail.example/agreement/infoProtect.html");
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Every link is drawn in the same color with no underline.
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanforwin1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("用户协议", "https://web.retail.example/agreement/userAgreement.html");
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);

            }
        };

        spannedString.setSpan(clickableSpanforwin, 7, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(clickableSpanforwin1, 21, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannedString);

        TextView textView2 = findViewById(R.id.privacy_policy_tv2);
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        String key2 = textView2.getText().toString();
        SpannableString spannedString2 = new SpannableString(key2);
        ClickableSpan clickableSpanforwin2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("隐私政策", "https://web.retail.example/agreement/infoProtect.html#howSaveUserInfo");
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.C219));
                ds.setUnderlineText(false);

            }

        };
        spannedString2.setSpan(clickableSpanforwin2, 8, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView2.setText(spannedString2);
    }

    /**
     * Opens the page in the bridge content screen, passing the address under "contentdir" and the
     * title under "contenttitle". If the helper has no screen class, nothing happens.
     */
    private void openUrl(String title, String url) {
        Class cls = WinJSBridgeHelper.getBridgeContentFragment();
        if (cls != null) {
            Intent intent = new Intent(mActivity, cls);
            intent.putExtra("contentdir", url);
            intent.putExtra("contenttitle", title);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, 2);
        }
    }


    /**
     * Receives the result of a code request. It holds the activity weakly, hands the error code to
     * the handler and then releases the protocol's callback.
     */
    private static class ObtainEmailVCodeListener implements IRequestListener {
        private final WeakReference<WinRetailRegisterStep1Activity> mActivityRef;

        public ObtainEmailVCodeListener(WinRetailRegisterStep1Activity acvt) {
            mActivityRef = new WeakReference<WinRetailRegisterStep1Activity>(acvt);
        }

        @Override
        public void onUserRequestResult(final Response resp, String cookieStr, Object obj) {
            WinRetailRegisterStep1Activity acvt = mActivityRef.get();
            if (acvt == null) {
                return;
            }

            Message msg = acvt.mHandler.obtainMessage(ACTION_GET_CODE,
                    resp.mError, 0, cookieStr);
            acvt.mHandler.sendMessage(msg);

            // mProtocol is the protocol from the most recent request, set in
            // onBeginRequestVerifyCode.
            acvt.mProtocol.removeCallback();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_obtain_verify_code:
                // Requesting an SMS code needs both agreement boxes checked; the voice button
                // below does not check them.
                if (!isAgree()) {
                    return;
                }
                getSmsVerificationCode();
                break;

            // This text only reveals the voice-call prompt and sends no request.
            case R.id.tv_voice_verification_code:
                if (!phoneNumValidator()) {
                    return;
                }

                mVoiceVerifyCodePrompt.setVisibility(View.VISIBLE);
                String mobileNumber = mPhoneNum.getText().toString().trim();
                // Masks the middle four digits of an 11-digit number, for example 13812345678
                // becomes 138****5678.
                mobileNumber = mobileNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                String fullPrompt = getString(R.string.retail_voice_verification_tip_1) + mobileNumber + getString(R.string.retail_voice_verification_tip_2);

                SpannableStringBuilder span = new SpannableStringBuilder(fullPrompt);

                // The highlight starts at index 16, which assumes retail_voice_verification_tip_1
                // is exactly 16 characters long, and it spans the masked number.
                int start = 16;
                int end = start + mobileNumber.length();
                int color = ContextCompat.getColor(mActivity, R.color.C300);
                span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mVoiceVerifyCodePrompt.setText(span);
                break;

            // The voice request has no phone check of its own; it relies on the watcher having
            // enabled this button only for a valid number.
            case R.id.btn_voice_verification:
                mVerCode = mVoiceVerifyCode;
                if (onBeginRequestVerifyCode(mVerCode)) {
                    mGetVerifyCode.setEnabled(false);
                    mBtnVoiceVerification.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Validates the number, marks the request type as SMS and disables both buttons while the
     * request runs.
     */
    private void getSmsVerificationCode() {
        if (!phoneNumValidator()) {
            return;
        }

        mVerCode = mSmsVerificationCode;

        if (onBeginRequestVerifyCode(mVerCode)) {
            mGetVerifyCode.setEnabled(false);
            mBtnVoiceVerification.setEnabled(false);

        }
    }

    /**
     * Unlike the watcher, this check does not trim, so surrounding spaces fail the format test.
     */
    private boolean phoneNumValidator() {
        String phoneNum = mPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            WinToast.show(this, getString(R.string.register_err_phone_empty));
            return false;
        } else if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
            WinToast.show(this, getString(R.string.register_mobile_num_err));
            return false;
        }

        return true;
    }

    /**
     * 点击获取验证码事件
     */
    private boolean onBeginRequestVerifyCode(String verificationCodeType) {

        try {
            addClickEvent(this, "COMMON_GET_CODE_CLICK", "", "",
                    getString(R.string.COMMON_GET_CODE_CLICK));
            // 显示进度条
            // Show the progress bar
            showProgressDialog(getString(R.string.forget_pwd_wait_verifycode));

            // 向服务器端请求发送验证码(激活专用)
            // Request to send verification code to the server (dedicated to activation)
            WinProtocol110 protocol = new WinProtocol110(this, mPhoneNum.getText().toString().trim(),verificationCodeType);
            mProtocol = protocol;
            mUserMgr.acquireCounterActivateSMSCode(protocol, new ObtainEmailVCodeListener(this));
        } catch (Exception e) {
            WinLog.e(e);
        }

        return true;
    }

    /**
     * Ignores a null view or an empty code, so an SMS with no six-character run leaves the field
     * untouched.
     */
    private void setVerifyCode(String verifyCode) {
        if (mVerifyCode != null && !TextUtils.isEmpty(verifyCode)) {
            mVerifyCode.setText(verifyCode);
        }
    }

    /**
     * Shows the message that ErrorInfoConstants maps the error code to in a plain dialog.
     */
    private void loginFail(int errorCode) {
        WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                .setMsgTxt(ErrorInfoConstants.getErrMsg(errorCode));
        createDialog(param).show();
    }

    /**
     * @param type - 0 ok, otherwise error code
     */
    private void onEndRequestVerifyCode(int type, String result) {
        if (type != 0) {
            mGetVerifyCode.setEnabled(true);
            mBtnVoiceVerification.setEnabled(true);
            WinToast.show(this, ErrorInfoConstants.getErrMsg(type));
        } else {
            WinToast.show(this, R.string.pwd_got_verifycode);
            mVerifyCode.setFocusableInTouchMode(true);
            mVerifyCode.setFocusable(true);
            mVerifyCode.requestFocus();
            mGetVerifyCode.setEnabled(false);
            mBtnVoiceVerification.setEnabled(false);
            mCodeTimer = GET_CODE_DELAYER;
            mHandler.post(mCodeTimerRun);
        }
    }

    /**
     * 验证信息合法性
     * Verify information validity
     *
     * @return String 错误信息(validate result, error message)
     */
    public String validationInfo() {

        addClickEvent(this, "RETAIL_REGISTER_MY_INFO_PAGE",
                "", "", getString(R.string.RETAIL_REGISTER_MY_INFO_PAGE));
        UtilsInputMethod.hideInputMethod(this);

        mUserPhoneNum = mPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(mUserPhoneNum)) {
            return getString(R.string.register_err_phone_empty);
        } else if (!UtilsUserAccountMatcher.isPhoneNum(mUserPhoneNum)) {
            return getString(R.string.register_mobile_num_err);
        }

        mVerifyCodeStr = mVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(mVerifyCodeStr)) {
            return getString(R.string.member_active_no_yanzheng_code);
        } else if (mVerifyCodeStr.length() < 6) {
            return getString(R.string.member_active_no_yanzheng_code_erro);
        }

        mPasswordFirst = mPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mPasswordFirst)) {
            return getString(R.string.login_input_pwd);
        } else if (!mPasswordFirst.equals(mAgainPwd.getText().toString().trim())) {
            return getString(R.string.register_err_pwd_not_cosistent);
        }


        return "";
    }

    /**
     * 使用正则表达式匹配六位数字
     */
    public String getDynamicPassword(String str) {
        String patternStr = "[0-9\\.]+";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(str);
        String dpassword = "";
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
                dpassword = matcher.group();

            }
        }
        return dpassword;
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        unregisterReceiver(mBroadCastReceiver);
        super.onDestroy();
        // Removes the countdown runnable and any pending messages so nothing ticks after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Decodes the SMS parts from the "pdus" extra. It keeps the last part whose body contains the
     * winretail string, extracts the six-character code and posts it to the handler for filling
     * in. Any exception, such as missing extras, is logged and ignored.
     */
    private void readSms(Intent intent) {
        try {
            Object[] pdusObjects = (Object[]) intent.getExtras().get("pdus");
            SmsMessage[] messages = new SmsMessage[pdusObjects.length];

            for (int i = 0; i < pdusObjects.length; i++) {
                byte[] objects = (byte[]) pdusObjects[i];
                messages[i] = SmsMessage.createFromPdu(objects);
            }

            int bodyCount = messages.length;
            if (bodyCount < 1) {
                return;
            }

            String smsBody = null;

            for (int i = 0; i < bodyCount; i++) {
                String body = messages[i].getMessageBody();
                // Only messages containing this app string are considered, so unrelated SMS are
                // skipped.
                if (body.contains(getString(R.string.winretail))) {
                    smsBody = body;
                }
            }
            if (TextUtils.isEmpty(smsBody)) {
                return;
            }
            Message msg = mHandler.obtainMessage(SET_VERIFY_CODE, getDynamicPassword(smsBody));
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * The intent is kept in mSmsIntent because, when permission has to be requested first, the SMS
     * is read later from onRequestPermissionsResult.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mSmsIntent = intent;
            requestPermission();
        }
    };

    private Intent mSmsIntent;

    private void requestPermission() {
        if (UtilsPermission.needPermission(this, UtilsPermission.READ_SMS)) {
            UtilsPermission.requestPermission(this, UtilsPermission.READ_SMS);
        } else {
            readSms(mSmsIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 9 is handled. A grant reads the saved SMS intent; a denial shows the
        // permission dialog.
        if (9 == requestCode) {
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                readSms(mSmsIntent);
            } else {
                UtilsPermission.permissionDialog(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result pair 1001/1002 is acted on: it logs the event and leaves this screen.
        if (requestCode == 1001 && resultCode == 1002){
            WinStatHelper.getInstance().addClickEvent("RETAIL_SM_CHECK_REGISTER_REPEAT", null, null, getString(R.string.RETAIL_SM_CHECK_FAILER_EXIT4));
            NaviEngine.doJumpBack(mActivity);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both agreement boxes must be checked; otherwise it shows a reminder toast and returns false.
     */
    private boolean isAgree() {
        if (!mAgreementCb.isChecked() || !mAgreementCb2.isChecked()) {
            WinToast.show(WinRetailRegisterStep1Activity.this, getString(R.string.retail_pls_read_agreement));
            return false;
        }
        return true;
    }

}
