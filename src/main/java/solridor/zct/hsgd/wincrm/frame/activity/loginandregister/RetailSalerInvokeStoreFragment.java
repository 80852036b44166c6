/*
 * Drives a screen where a retail seller activates a store with a phone number and a verification
 * code. Typing a valid number enables the buttons. Asking for an SMS or voice code sends
 * WinProtocol110 through mUserMgr, and the listener hands the result to MyHandler, which runs
 * onEndRequestVerifyCode and starts the 60-second countdown runnable. An SMS receiver registered
 * in onCreateView can read an incoming message, once READ_SMS is granted, and fill the code field
 * through the same handler. Submitting sends WinProtocol132 and, on success, moves forward to
 * RetailSalerInvokeLogiFragment.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.annotation.SuppressLint;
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol110;
import zct.hsgd.component.protocol.p1xx.WinProtocol132;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Description 门店邀请激活
 */

public class RetailSalerInvokeStoreFragment extends WinResBaseFragment implements View.OnClickListener {

    /**
     * Message "what" values for MyHandler: ACTION_GET_CODE carries a code-request result and
     * SET_VERIFY_CODE carries a code read from an SMS. LOGIN_FAIL carries an error number held as
     * text.
     */
    private static final int LOGIN_FAIL = 2;
    private static final int ACTION_GET_CODE = 3;
    private static final int SET_VERIFY_CODE = 4;
    /**
     * Code type sent to WinProtocol110. The countdown runnable also compares it with mVerCode to
     * pick which button shows the timer; mVoiceVerifyCode plays the same role for the voice
     * button.
     */
    private String mSmsVerificationCode = "1";//短信验证码1
    private String mVoiceVerifyCode = "2";//语音验证码2
    /**
     * Countdown length in seconds. The runnable ticks once per 1000 ms, so a request locks both
     * code buttons for about a minute.
     */
    private static final int GET_CODE_DELAYER = 60;
    private WinProtocolBase mProtocol;
    private EditText mEtPhoneNum;
    private EditText mEtVerifyCode;//验证码
    /**
     * Set only by the phone watcher when the field holds a valid number, so it can keep an older
     * valid value after the field is edited.
     */
    private String mUserPhone;
    private String mVerifyCodeStr;
    private Button mBtnGetVerifyCode;
    private Button mBtnInvokeStore;
    private Button mBtnVoiceVerification;
    private TextView mVoiceVerificationCode;//语音验证码
    private TextView mVoiceVerifyCodePrompt;
    /**
     * True while the countdown is running. It stops the phone watcher from re-enabling the code
     * buttons mid-countdown.
     */
    private boolean mIsCountdown;
    private MyHandler mHandler;
    private Intent mSmsIntent;
    /**
     * Type of the last code request ("1" or "2"), which decides whose label the countdown
     * rewrites.
     */
    private String mVerCode;
    private long mCodeTimer = GET_CODE_DELAYER;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_store);
        // The handler must exist before registerReceiver, because an incoming SMS ends in
        // mHandler.sendMessage.
        mHandler = new MyHandler(this);
        registerReceiver();
        initTitleBar();
        initView();
        return super.onCreateView(inflater, vg, savedInstanceState);
    }

    private void initTitleBar() {
        mTitleBarView.setTitle(getString(R.string.retail_saler_invoke_store));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initView() {
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mBtnGetVerifyCode = (Button) findViewById(R.id.btn_obtain_verify_code);
        mBtnGetVerifyCode.setEnabled(false);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnInvokeStore = (Button) findViewById(R.id.btn_go_invoke_store);
        mBtnInvokeStore.setEnabled(false);
        mBtnInvokeStore.setOnClickListener(this);
        mVoiceVerificationCode = (TextView) findViewById(R.id.tv_voice_verification_code);
        mVoiceVerificationCode.setText(Html.fromHtml(getString(R.string.retail_voice_verification_code)));
        mVoiceVerificationCode.setOnClickListener(this);
        mBtnVoiceVerification = (Button) findViewById(R.id.btn_voice_verification);
        mBtnVoiceVerification.setOnClickListener(this);
        mVoiceVerifyCodePrompt = (TextView) findViewById(R.id.tv_voice_verification_code_prompt);
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable phoneNum) {
                // Runs on every edit. A valid number enables all three buttons, unless a countdown
                // is running. Any other text disables them again.
                if (UtilsUserAccountMatcher.isPhoneNum(mEtPhoneNum.getText().toString().trim())) {
                    mUserPhone = mEtPhoneNum.getText().toString().trim();
                    // Masks the middle four of eleven digits, e.g. 13812345678 becomes
                    // 138****5678.
                    String desensitizationPhoneNum = mUserPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");//脱敏处理手机号
                    String tip = getString(R.string.retail_voice_verification_tip_1) + desensitizationPhoneNum + getString(R.string.retail_voice_verification_tip_2);
                    SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                    // The coloured span runs from index 16 to 16 plus the masked length, e.g. 16
                    // to 27 for an 11-character masked number. It covers the number only when the
                    // first tip string is 16 characters long.
                    int position = 16 + desensitizationPhoneNum.length();
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.C300));
                    builder.setSpan(foregroundColorSpan, 16, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mVoiceVerifyCodePrompt.setText(builder);
                    if (!mIsCountdown) {
                        mBtnGetVerifyCode.setEnabled(true);
                        mBtnVoiceVerification.setEnabled(true);
                        mBtnInvokeStore.setEnabled(true);
                    }
                } else {
                    mBtnGetVerifyCode.setEnabled(false);
                    mBtnVoiceVerification.setEnabled(false);
                    mBtnInvokeStore.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_invoke_store: //去登录
                // validationInfo returns an empty string when every check passes, so any text here
                // is an error message to show instead of sending the request.
                String validation = validationInfo();
                if (!TextUtils.isEmpty(validation)) {
                    WinToast.show(mActivity, validationInfo());
                    return;
                }
                showProgressDialog();
                String code = mEtVerifyCode.getText().toString().trim();

                // Sends the trimmed code together with mUserPhone, the number last accepted by the
                // watcher, rather than re-reading the phone field.
                final WinProtocol132 protocol132 = new WinProtocol132(mActivity, code, mUserPhone);
                protocol132.setCallback(getWRP(new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int errorCode, Response rsp, String message) {
                        removeStrongReference(this);
                        hideProgressDialog();
                        // Success is judged by rsp.mError, not by the errorCode argument. The
                        // phone goes forward as the "preUserName" extra.
                        if (rsp.mError == 0) {
                            Intent intent = new Intent(mActivity, RetailSalerInvokeLogiFragment.class);
                            intent.putExtra("preUserName", mUserPhone);
                            NaviEngine.doJumpForward(mActivity, intent);
                        } else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(rsp.mError));
                        }
                        protocol132.removeCallback();
                    }
                }));
                protocol132.sendRequest(false);
                break;
            case R.id.btn_obtain_verify_code: //获取验证码
                getVerificationCode(mSmsVerificationCode);
                break;
            case R.id.btn_voice_verification: //语音验证
                getVerificationCode(mVoiceVerifyCode);
                break;
            case R.id.tv_voice_verification_code: //收不到验证码？
                // Reveals the voice-code button and its masked-number prompt only when the phone
                // field passes validation.
                if (phoneNumValidator()) {
                    mBtnVoiceVerification.setVisibility(View.VISIBLE);
                    mVoiceVerifyCodePrompt.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records which kind of code was asked for before sending, so the countdown labels the right
     * button. Because onBeginRequestVerifyCode returns true even after an exception, both buttons
     * are disabled whenever the number is valid.
     */
    private void getVerificationCode(String verifyCode) {
        if (phoneNumValidator()) {
            mVerCode = verifyCode;
            if (onBeginRequestVerifyCode(verifyCode)) {
                mBtnGetVerifyCode.setEnabled(false);
                mBtnVoiceVerification.setEnabled(false);
            }
        }
    }


    /**
     * Checks in order: phone present, phone valid, code present, code at least 6 characters. It
     * returns the first failing message, or "" when all pass. It also logs a click event and hides
     * the keyboard on every call.
     */
    private String validationInfo() {
        addClickEvent(mActivity, "RETAIL_REGISTER_MY_INFO_PAGE", "", "", getString(R.string.RETAIL_REGISTER_MY_INFO_PAGE));
        UtilsInputMethod.hideInputMethod(mActivity);
        if (TextUtils.isEmpty(mUserPhone)) {
            return getString(R.string.register_err_phone_empty);
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(mUserPhone)) {
            return getString(R.string.register_mobile_num_err);
        }
        mVerifyCodeStr = mEtVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(mVerifyCodeStr)) {
            return getString(R.string.member_active_no_yanzheng_code);
        } else if (mVerifyCodeStr.length() < 6) {
            return getString(R.string.member_active_no_yanzheng_code_erro);
        }
        return "";
    }

    /**********获取验证码************/
    private boolean onBeginRequestVerifyCode(String verifyCode) {
        try {
            addClickEvent(mActivity, "COMMON_GET_CODE_CLICK", "", "", getString(R.string.COMMON_GET_CODE_CLICK));
            showProgressDialog(getString(R.string.forget_pwd_wait_verifycode));
            // Reads the phone field directly here, not mUserPhone. The listener later calls
            // removeCallback on this mProtocol, so the field must still hold this request when the
            // result arrives.
            mProtocol = new WinProtocol110(mActivity, mEtPhoneNum.getText().toString().trim(), verifyCode);
            mUserMgr.acquireCounterActivateSMSCode(mProtocol, new ObtainEmailVCodeListener(this));
        } catch (Exception e) {
            WinLog.e(e);
        }
        return true;
    }

    //提取字符串中的6位数字
    private String getDynamicPassword(String str) {
        // Matches runs of digits and dots and keeps the last run exactly six characters long.
        // "Code 123456, valid 5 min" gives "123456". A message with no such run gives "", which
        // setVerifyCode then ignores.
        String reg = "[0-9\\.]+";//正则表达式
        Matcher m = Pattern.compile(reg).matcher(str);
        String dynamicPassword = "";
        while (m.find()) {
            if (m.group().length() == 6) {
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    /**
     * 设置验证码
     */
    private void setVerifyCode(String code) {
        // Ignores an empty code, so a failed extraction leaves whatever the user already typed.
        if (mEtVerifyCode == null || TextUtils.isEmpty(code)) {
            return;
        }
        mEtVerifyCode.setText(code);
    }

    /*******************
     * 登录失败处理, 弹窗显示错误
     *******************/
    private void loginFail(int error) {
        final String s = ErrorInfoConstants.getErrMsg(error);
        WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(s);
        createDialog(param).show();
    }


    /**
     * 获取验证码回调
     */
    private void onEndRequestVerifyCode(int error, String message) {
        hideProgressDialog();
        // 110119 is handled like success: the server message is shown and the countdown still
        // starts. Every other non-zero error re-enables both code buttons so the user can retry.
        switch (error) {
            case 0:
                WinToast.show(mActivity, R.string.pwd_got_verifycode);
                changeCountDownView();
                break;
            case 110119:
                WinToast.show(mActivity, message);
                changeCountDownView();
                break;
            default:
                mBtnGetVerifyCode.setEnabled(true);
                mBtnVoiceVerification.setEnabled(true);
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(error));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void changeCountDownView() {
        // Makes the code field focusable and moves focus to it, then resets the timer to 60 and
        // runs the first tick at once.
        mEtVerifyCode.setFocusableInTouchMode(true);
        mEtVerifyCode.setFocusable(true);
        mEtVerifyCode.requestFocus();
        mBtnGetVerifyCode.setEnabled(false);
        mBtnVoiceVerification.setEnabled(false);
        mCodeTimer = GET_CODE_DELAYER;
        mHandler.post(mCodeTimerRun);
    }

    /**
     * 验证手机号码，返回状态
     */
    private boolean phoneNumValidator() {
        // Unlike the watcher, this check does not trim, so leading or trailing spaces fail it and
        // show the invalid-number toast.
        String phoneNum = mEtPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            WinToast.show(mActivity, getString(R.string.register_err_phone_empty));
            return false;
        }
        if (!UtilsUserAccountMatcher.isPhoneNum(phoneNum)) {
            WinToast.show(mActivity, getString(R.string.register_mobile_num_err));
            return false;
        }
        return true;
    }

    /**
     * Each tick shows the remaining seconds on the button matching mVerCode, decrements, and
     * reposts itself after 1000 ms. With the timer starting at 60, it shows 60 down to 1 and then,
     * on the tick at 0, restores the labels, re-enables both buttons and clears mIsCountdown.
     */
    private Runnable mCodeTimerRun = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            try {
                if (mCodeTimer == 0) {
                    if (mSmsVerificationCode.equals(mVerCode)) {
                        mBtnGetVerifyCode.setText(R.string.active_tv_obtain_vcode);
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                        mBtnVoiceVerification.setText(R.string.retail_voice_verification);
                    }
                    mBtnGetVerifyCode.setEnabled(true);
                    mBtnVoiceVerification.setEnabled(true);
                    mIsCountdown = false;
                } else {
                    if (mSmsVerificationCode.equals(mVerCode)) {
                        mBtnGetVerifyCode.setText(getString(R.string.count_down) + "(" + mCodeTimer + "s)");
                    } else if (mVoiceVerifyCode.equals(mVerCode)) {
                        mBtnVoiceVerification.setText(getString(R.string.retail_voice_verification) + "(" + mCodeTimer + ")");
                    }
                    mBtnGetVerifyCode.setEnabled(false);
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
     * Holds the fragment weakly so a pending request does not keep it alive. It forwards the error
     * number in arg1 and the message in obj as ACTION_GET_CODE, so the UI work runs on the
     * handler's thread.
     */
    private static class ObtainEmailVCodeListener implements IRequestListener {

        private final WeakReference<RetailSalerInvokeStoreFragment> mWrfP;

        public ObtainEmailVCodeListener(RetailSalerInvokeStoreFragment fragment) {
            mWrfP = new WeakReference<>(fragment);
        }

        @Override
        public void onUserRequestResult(Response response, String errMsg, Object extra) {
            RetailSalerInvokeStoreFragment fragment = mWrfP.get();
            if (fragment == null) {
                return;
            }
            Message msg = fragment.mHandler.obtainMessage(ACTION_GET_CODE, response.mError, 0, errMsg);
            fragment.mHandler.sendMessage(msg);
            fragment.mProtocol.removeCallback();
        }
    }

    /**
     * Built with Handler's no-argument constructor in onCreateView, so it binds to that thread's
     * looper. It holds the fragment weakly and drops messages once the fragment is gone.
     */
    private static class MyHandler extends Handler {

        private WeakReference<RetailSalerInvokeStoreFragment> mRefAcvt;

        public MyHandler(RetailSalerInvokeStoreFragment fragment) {
            mRefAcvt = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RetailSalerInvokeStoreFragment fragment = mRefAcvt.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case ACTION_GET_CODE: //获取验证码
                    fragment.onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                    break;
                case LOGIN_FAIL:
                    // Expects obj to be an error number in text form; a non-numeric value would
                    // throw NumberFormatException here.
                    fragment.loginFail(Integer.parseInt(msg.obj.toString()));
                    break;
                case SET_VERIFY_CODE:
                    fragment.setVerifyCode(msg.obj.toString());
                    break;
            }
        }
    }


    private void registerReceiver() {
        IntentFilter inIFilter = new IntentFilter();
        // Registered with the activity, as the system SMS broadcast never reaches a local one.
        inIFilter.addAction("android.provider.Telephony.SMS_RECEIVED");//拦截内部短信广播
        mActivity.registerReceiver(mBroadCastReceiver, inIFilter);
    }

    private void unRegisterReceiver() {
        mActivity.unregisterReceiver(mBroadCastReceiver);
    }

    /**
     * Keeps the latest SMS intent in a field so it can still be read after an asynchronous
     * permission request returns in onRequestPermissionsResult.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSmsIntent = intent;
            requestPermission();
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreateView and stops pending countdown ticks
        // before the views go away.
        unRegisterReceiver();
        if (mHandler != null) {
            mHandler.removeCallbacks(mCodeTimerRun);
        }
        super.onDestroy();
        mCodeTimerRun = null;
    }

    private void readSms(Intent intent) {
        try {
            // The "pdus" extra holds the raw message parts. Each part is decoded and checked
            // separately for the R.string.winretail text.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            if (pdus != null) {
                int bodyLength = pdus.length;
                SmsMessage[] message = new SmsMessage[bodyLength];
                for (int i = 0; i < pdus.length; i++) {
                    message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                if (bodyLength < 1) {
                    return;
                }
                String msgBody = null;
                // If several parts contain the marker text, the last one wins.
                for (int i = 0; i < bodyLength; i++) {
                    String msgBodyTemp = message[i].getMessageBody();
                    if (msgBodyTemp.contains(getString(R.string.winretail))) {
                        msgBody = msgBodyTemp;
                    }
                }
                if (TextUtils.isEmpty(msgBody)) {
                    return;
                }
                // The code is posted to the handler instead of set directly, so setVerifyCode runs
                // on the handler's thread.
                Message msg = mHandler.obtainMessage(SET_VERIFY_CODE, getDynamicPassword(msgBody));
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    // 9: SMS permission request code
    private void requestPermission() {
        // If READ_SMS is missing, it is requested and reading waits for
        // onRequestPermissionsResult. Otherwise the stored intent is read at once.
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.READ_SMS)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.READ_SMS);
        } else {
            readSms(mSmsIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (9 == requestCode) {
            // A grant reads the SMS that triggered the request. A denial shows the permission
            // dialog and drops that message.
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                readSms(mSmsIntent);
            } else {
                UtilsPermission.permissionDialog(mActivity);
            }
        }
    }
}
