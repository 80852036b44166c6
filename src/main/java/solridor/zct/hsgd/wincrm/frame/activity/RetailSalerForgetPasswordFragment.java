/*
 * Drives a reset-password screen: the user enters a phone number, asks for an SMS or voice
 * verification code, types a new password twice and confirms. The phone field's text watcher
 * decides which buttons are enabled. A code request goes through mUserMgr.getSmsCode, and its
 * result comes back through ObtainEmailVCodeListener and ForgetPwdHanlder to
 * onEndRequestVerifyCode, which starts a countdown that PostBtnCodeTimerRunnable runs on mHandler.
 * Confirming runs doReset's local checks and then protocol 149. Only when that protocol reports no
 * error does onBeginReset send the hashed password to mUserMgr.resetPassword, whose result reaches
 * onEndReset the same way.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol149;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsMultipleClick;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class RetailSalerForgetPasswordFragment extends WinResBaseFragment implements View.OnClickListener {

    /**
     * Message what codes; ForgetPwdHanlder uses them to route a listener result to
     * onEndRequestVerifyCode or onEndReset.
     */
    private static final int ACTION_GET_VCODE = 1;
    private static final int ACTION_RESET = 2;
    /**
     * Length of a countdown in one-second ticks; mTimer starts at this value and is set back to it
     * when a countdown ends.
     */
    private static final int GET_VCODE_COOLING = 60; // seconds

    private EditText mEdtPhone;

    private EditText mEdtPwd;
    private EditText mEdtPwd2;
    private EditText mEdtVerifyCode;

    private Button mBtnRequestVerifyCode;
    private Button mBtnRequestReset;

    /**
     * Attached only to the phone field; it enables or disables the three action buttons and sets
     * mIsDisabled.
     */
    protected ForgetPwdResetTextWatcher mForgetPwdResetTextWatcher = new ForgetPwdResetTextWatcher();

    private String mFcCode;
    private String mPfcCode;
    /**
     * 第一级处理函数，根据key处理具体逻辑
     */
    private Handler mForgetPwdResetHandler;
    /**
     * Bound to the looper of the thread that ran onCreateView; it carries only the countdown
     * runnables, and onDestroy clears it.
     */
    private Handler mHandler;
    private ObtainEmailVCodeListener mVcodeListener;
    private ResetPwdPersonalInfoListener mResetPwdPersonalInfoListener;
    /**
     * Seconds left in the current countdown, decremented once per tick by
     * PostBtnCodeTimerRunnable.
     */
    private int mTimer = GET_VCODE_COOLING;
    /**
     * Passed to getSmsCode as the code type and kept in mVvCode, so setBtnCodeTimerText knows
     * which button shows the countdown.
     */
    private static String SMSVERIFICATIONCODE = "1";
    private static String VOICEVERIFICATIONCODE = "2";
    private String mVvCode;
    /**
     * True while the phone field does not hold a valid number; the voice-code link then only shows
     * a toast instead of opening its panel.
     */
    private boolean mIsDisabled = true;
    /**
     * Static, so it is shared by every instance of this fragment; it is cleared in onCreateView
     * and at the end of a countdown, and while it is true the phone watcher does not enable the
     * buttons.
     */
    private static boolean isCountdown;
    private Button mBtnVoiceVerification;
    private TextView mTvoiceVerificationCode;
    private LinearLayout mLlvoiceVerificationCode;
    private TextView mTvoiceVerificationCodePrompt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_mmbr_forget_pwt);
        mHandler = new Handler(Looper.myLooper());
        // Results from both user-manager listeners are routed through this handler, so
        // onEndRequestVerifyCode and onEndReset touch views on the thread that created it.
        mForgetPwdResetHandler = new ForgetPwdHanlder(this);
        initTitleBar();
        // initViews must run before the intent is read, because setting the phone text below fires
        // the phone watcher, which touches all three buttons.
        initViews();
        mFcCode = "FC_2142";
        Intent intent = getIntent();
        if (intent != null) {
            mPfcCode = intent.getStringExtra("pfc");
            // A number passed in is filled in and locked, so the code and the reset go to that
            // number; the setText call runs the phone watcher, so the buttons are already enabled
            // when the number is valid.
            String mobileContent = getIntent().getStringExtra("mobilePhone");
            if (!TextUtils.isEmpty(mobileContent)) {
                mEdtPhone.setText(mobileContent);
                mEdtPhone.setEnabled(false);
            }
        }
        setPageInfo(mFcCode, null, mPfcCode);
        setPageDesp(getString(R.string.forget_pwd_btv_reset));
        mResetPwdPersonalInfoListener = new ResetPwdPersonalInfoListener();
        mVcodeListener = new ObtainEmailVCodeListener();
        // Clears the static countdown flag that an earlier instance may have left set.
        isCountdown =false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setTitle(getString(R.string.forget_pwd_btv_reset));
    }

    private void initViews() {
        mEdtPhone = (EditText) findViewById(R.id.forget_pwd_edv_phone);
        mEdtPhone.addTextChangedListener(mForgetPwdResetTextWatcher);
        mEdtVerifyCode = (EditText) findViewById(R.id.forget_pwd_edv_vcode);

        mEdtPwd = (EditText) findViewById(R.id.forget_pwd_edv_pwd);
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cut the input from the first CJK character on
                if (!TextUtils.isEmpty(s)) {
                    // Scanning from the end and keeping the last hit leaves index at the lowest
                    // position in the range, e.g. "ab中c" gives index 2 and the text becomes "ab".
                    // Deleting here makes this watcher run again, and that second pass finds
                    // nothing to cut.
                    int index = -1;
                    for (int i = s.length() - 1; i > -1; --i) {
                        char c = s.charAt(i);
                        if ((c >= 0x4e00) && (c <= 0x9fbb)) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        s.delete(index, s.length());
                    }
                }
            }
        });
        mEdtPwd2 = (EditText) findViewById(R.id.forget_pwd_edv_pwd_again);
        mEdtPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cut the input from the first CJK character on
                if (!TextUtils.isEmpty(s)) {
                    // Same trimming as the first password field, so the confirmation cannot hold
                    // characters the first field rejects.
                    int index = -1;
                    for (int i = s.length() - 1; i > -1; --i) {
                        char c = s.charAt(i);
                        if ((c >= 0x4e00) && (c <= 0x9fbb)) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        s.delete(index, s.length());
                    }
                }
            }
        });
        mBtnRequestVerifyCode = (Button) findViewById(R.id.forget_pwd_btn_get_vcode);
        mBtnRequestVerifyCode.setOnClickListener(this);
        // The get-code and confirm buttons start disabled; the phone watcher enables them once the
        // number is valid.
        mBtnRequestVerifyCode.setEnabled(false);
        mBtnRequestReset = (Button) findViewById(R.id.forget_pwd_btn_confirm);
        mBtnRequestReset.setOnClickListener(this);
        mBtnRequestReset.setEnabled(false);

        mTvoiceVerificationCode = (TextView) findViewById(R.id.tv_forget_voice_verification_code);
        mTvoiceVerificationCode.setText(Html.fromHtml(getString(R.string.retail_voice_verification_code)));
        mTvoiceVerificationCode.setOnClickListener(this);
        mLlvoiceVerificationCode = (LinearLayout) findViewById(R.id.ll_forget_voice_verification_code);
        mBtnVoiceVerification = (Button) findViewById(R.id.btn_forget_voice_verification);
        mBtnVoiceVerification.setOnClickListener(this);

        mTvoiceVerificationCodePrompt = (TextView) findViewById(R.id.tv_forget_voice_verification_code_prompt);
    }

    @Override
    public void onClick(View v) {
        // Both code buttons record the same click events, hide the keyboard and call
        // onBeginRequestVerifyCode; they differ only in the type stored in mVvCode, which later
        // picks the button that shows the countdown.
        if (v.getId() == R.id.forget_pwd_btn_get_vcode) {
            addClickEvent(mActivity, "COMMON_GET_CODE_CLICK", "", "", getString(R.string.COMMON_GET_CODE_CLICK));
            //点击获取验证码时隐藏软键盘
            UtilsInputMethod.hideInputMethod(mActivity);
            addClickEvent(mActivity, "FC-2142-GetVerifyCode", "", "", WinCRMConstant.getFCDescription("FC-2142-GetVerifyCode"));
            mVvCode = SMSVERIFICATIONCODE;
            onBeginRequestVerifyCode(mVvCode);
        } else if (v.getId() == R.id.forget_pwd_btn_confirm) {
            addClickEvent(mActivity, "FC_LOGIN_FORGET_PASSWORD_CONFIRM", "", "", getString(R.string.fc_login_forget_password_confirm));

            // The double-click guard covers only confirm, so a quick second tap does not send a
            // second protocol 149 request.
            if (UtilsMultipleClick.isFastDoubleClick()) {
                return;
            }

            doReset();
        } else if (v.getId() == R.id.btn_forget_voice_verification) {
            addClickEvent(mActivity, "COMMON_GET_CODE_CLICK", "", "", getString(R.string.COMMON_GET_CODE_CLICK));
            //点击获取验证码时隐藏软键盘
            UtilsInputMethod.hideInputMethod(mActivity);
            addClickEvent(mActivity, "FC-2142-GetVerifyCode", "", "", WinCRMConstant.getFCDescription("FC-2142-GetVerifyCode"));
            mVvCode = VOICEVERIFICATIONCODE;
            onBeginRequestVerifyCode(mVvCode);
        } else if (v.getId() == R.id.tv_forget_voice_verification_code) {
            // The link opens the voice-code panel only once the phone watcher has seen a valid
            // number.
            if (mIsDisabled) {
                WinToast.show(mActivity, R.string.voice_verification_code_not_phone_num);
            } else {
                mLlvoiceVerificationCode.setVisibility(View.VISIBLE);
                String phoneNum = mEdtPhone.getText().toString().trim();
                // Masks the middle four digits of a run of eleven digits, e.g. 13812345678 becomes
                // 138****5678; text without such a run is left as typed.
                String pattern = "(\\d{3})\\d{4}(\\d{4})";
                String replaceAll = phoneNum.replaceAll(pattern, "$1****$2");
                String strPrompt = getString(R.string.retail_voice_verification_tip_1) + replaceAll + getString(R.string.retail_voice_verification_tip_2);
                SpannableStringBuilder builderPrompt = new SpannableStringBuilder(strPrompt);
                ForegroundColorSpan promptSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.C300));
                // The colored span covers replaceAll.length() characters starting at offset 16 of
                // the prompt.
                int startPrompt = 16;
                int endPrompt = 16 + replaceAll.length();
                builderPrompt.setSpan(promptSpan, startPrompt, endPrompt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvoiceVerificationCodePrompt.setText(builderPrompt);
            }
        }
    }

    private void doReset() {
        // The checks run in a fixed order and stop at the first failure with a toast: phone
        // present, phone format, both passwords filled, equal, different from the phone, the 7-20
        // check, the isChinese check, then the code format. The keyboard is hidden and a request
        // sent only after every check passes.
        String phone = mEdtPhone.getText().toString().trim();
        if (phone == null || phone.length() == 0) {
            WinToast.show(mActivity, R.string.register_input_mobilenum);
            return;
        } else if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
            WinToast.show(mActivity, R.string.active_not_valid_phone_number);
            return;
        }
        final String newPwd1 = mEdtPwd.getText().toString().trim();
        String newPwd2 = mEdtPwd2.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd1)) {
            WinToast.show(mActivity, R.string.modify_pwd_check_empty);
            return;
        }else if (TextUtils.isEmpty(newPwd2)) {
            WinToast.show(mActivity, R.string.forget_pwd_new_pwd_again);
            return;
        } else if (!newPwd1.equals(newPwd2)) {
            WinToast.show(mActivity, R.string.active_password_not_consistent);
            return;
        } else if (phone.equals(newPwd1)) {
            WinToast.show(mActivity, R.string.active_password_same_to_user);
            return;
        }
        boolean is_7_20CharAdNum = UtilsUserAccountMatcher.is_7_20CharAdNum(newPwd1);
        if (!is_7_20CharAdNum) {
            WinToast.show(mActivity, R.string.modify_pwd_input_check_numadchar);
            return;
        }
        if (!UtilsUserAccountMatcher.isChinese(newPwd1)) {
            WinToast.show(mActivity, R.string.modify_pwd_not_contain_chinese);
            return;
        }
        boolean vCodeValid = UtilsUserAccountMatcher.isVerifyCode(mEdtVerifyCode.getText().toString().trim());
        if (!vCodeValid) {
            WinToast.show(mActivity, R.string.forget_pwd_verifycode_input_check);
            return;
        }
        UtilsInputMethod.hideInputMethod(mActivity);
        addClickEvent(mActivity, "FC-2142-Ok", "", "", WinCRMConstant.getFCDescription("FC-2142-Ok"));
        // Protocol 149 gets the phone and the plain new password; the actual reset is sent only
        // from its callback.
        WinProtocol149 winProtocol149 = new WinProtocol149(mActivity, phone, newPwd1);
        winProtocol149.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int protocolID, final Response data, String extraNetDescription) {
                removeStrongReference(this);
                // Both branches post to the UI handler, so the dialog and the next request run on
                // the UI thread whatever thread delivers the result; on success the still-plain
                // password goes to onBeginReset, otherwise the error code's message is shown in a
                // dialog.
                if(data.mError == 0) {
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBeginReset(newPwd1);
                        }
                    });
                } else {
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            createDialog(
                                    new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                            .setMsgTxt(ErrorInfoConstants.getErrMsg(data.mError))
                            ).show();
                        }
                    });
                }
            }
        }));
        winProtocol149.sendRequest(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBeginReset(String pwd) {
        // The progress dialog stays up until onEndReset hides it.
        showProgressDialog(R.string.forget_pwd_wait_reset);
        // The hash is taken over the password that the checks in doReset and protocol 149 used.
        String newPwd = UtilsPassword.hashString(pwd);

        // The result arrives at ResetPwdPersonalInfoListener, which forwards it as an ACTION_RESET
        // message.
        mUserMgr.resetPassword(mEdtPhone.getText().toString().trim(), mEdtVerifyCode.getText().toString(), newPwd, mResetPwdPersonalInfoListener);
    }

    private void onEndReset(int status, String errDesc) {
        // Status 0 queues a success toast, returns RESULT_OK with the incoming intent and leaves
        // the page; every other status, listed or not, shows the text ErrorInfoConstants gives for
        // that code and keeps the page open. An exception is only logged, after the progress
        // dialog has been hidden.
        try {
            hideProgressDialog();
            switch (status) {
                case 0:
                    WinToastParam param = new WinToastParam().setMsgid(R.string.forget_pwd_reset_success);
                    WinToast.appendB(param);
                    this.setResult(Activity.RESULT_OK, this.getIntent());
                    NaviEngine.doJumpBack(mActivity);
                    break;
                case 115002:
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(status));
                    break;
                case 115250:
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(status));
                    break;
                case 115252:
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(status));
                    break;
                case 115800:
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(status));
                    break;
                default:
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(status));
                    break;
            }

        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    private void onBeginRequestVerifyCode(String mVvCode) {
        // onEndRequestVerifyCode hides this dialog whatever the outcome.
        showProgressDialog(R.string.forget_pwd_wait_verifycode);

        String phone = mEdtPhone.getText().toString().trim();
        // The type string in mVvCode selects an SMS or a voice code; the result goes to
        // mVcodeListener.
        mUserMgr.getSmsCode(phone, 2, mVcodeListener,mVvCode);
    }

    private void setBtnCodeTimerText() {
        // For an SMS code with mTimer at 42, the button reads the count-down label followed by
        // "(42s)". isCountdown is set only in the SMS branch, so only an SMS countdown stops the
        // phone watcher from enabling the buttons.
        if(SMSVERIFICATIONCODE.equals(mVvCode)) {
            mBtnRequestVerifyCode.setText(getString(R.string.count_down) + "(" + mTimer + "s)");
            isCountdown = true;
        }else if(VOICEVERIFICATIONCODE.equals(mVvCode)) {
            mBtnVoiceVerification.setText(getString(R.string.retail_voice_verification) + "(" + mTimer + "s)");
        }
    }

    private void postBtnCodeTimer() {
        // Each tick schedules the next one a second later; the runnable holds the fragment weakly,
        // and onDestroy removes pending ticks.
        mHandler.postDelayed(new PostBtnCodeTimerRunnable(this), 1000);
    }

    private void onEndRequestVerifyCode(int status, String errDesc) {
        try {
            hideProgressDialog();
            // Status 0 and 110119 both start the countdown, and 110119 shows the server's errDesc
            // instead of the fixed success text. Other codes show their mapped message only when
            // it is not empty and leave the buttons enabled, so the user can ask again.
            switch (status) {
                case 0:
                    WinToast.show(mActivity, R.string.pwd_got_verifycode);
                    changeCountDownView();
                    break;
                case 110119:
                    WinToast.show(mActivity, errDesc);
                    changeCountDownView();
                    break;
                default:
                    String errPrompt = ErrorInfoConstants.getErrMsg(status);
                    if (!TextUtils.isEmpty(errPrompt)) {
                        WinToast.show(mActivity, errPrompt);
                    }
                    break;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }

    }

    private void changeCountDownView() {
        // Both code buttons are disabled now, because the first tick only runs a second later;
        // this stops a second request in that gap.
        mBtnRequestVerifyCode.setEnabled(false);
        mBtnVoiceVerification.setEnabled(false);
        postBtnCodeTimer();
    }

    @Override
    public void onDestroy() {
        if(null != mHandler) {
            // Passing null drops every pending countdown tick, so none runs after the fragment is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private class ObtainEmailVCodeListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response centerData, String errDesc, Object data) {
            // Packs the error code into arg1 and the description into obj, so the handler can call
            // onEndRequestVerifyCode on its own thread.
            Message msg = mForgetPwdResetHandler.obtainMessage(ACTION_GET_VCODE, centerData.mError, 0, errDesc);
            mForgetPwdResetHandler.sendMessage(msg);
        }
    }

    private class ResetPwdPersonalInfoListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response centerData, String errDesc, Object data) {
            // Same packing as the code listener, tagged ACTION_RESET so the handler calls
            // onEndReset.
            Message msg = mForgetPwdResetHandler.obtainMessage(ACTION_RESET, centerData.mError, 0, errDesc);
            mForgetPwdResetHandler.sendMessage(msg);
        }
    }

    private class ForgetPwdResetTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A valid number enables all three buttons unless a countdown is running, but always
            // clears mIsDisabled. An invalid number disables the buttons even during a countdown;
            // the next tick or the end of the countdown then sets their state again.
            if (UtilsUserAccountMatcher.isPhoneNum(mEdtPhone.getText().toString().trim())) {
                if(!isCountdown) {
                    mBtnRequestVerifyCode.setEnabled(true);
                    mBtnVoiceVerification.setEnabled(true);
                    mBtnRequestReset.setEnabled(true);
                }
                mIsDisabled = false;
            } else {
                mBtnRequestVerifyCode.setEnabled(false);
                mBtnVoiceVerification.setEnabled(false);
                mBtnRequestReset.setEnabled(false);
                mIsDisabled = true;
            }
        }

    }

    static class ForgetPwdHanlder extends Handler {

        /**
         * Held weakly so a queued result does not keep a destroyed fragment alive; handleMessage
         * drops the message once the fragment is gone.
         */
        private WeakReference<RetailSalerForgetPasswordFragment> mActivity;

        public ForgetPwdHanlder(RetailSalerForgetPasswordFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RetailSalerForgetPasswordFragment mFragment = mActivity.get();
            if (mFragment == null) {
                return;
            }
            // Messages with any other what code are ignored.
            switch (msg.what) {
                case ACTION_GET_VCODE:
                    mFragment.onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                    break;
                case ACTION_RESET:
                    mFragment.onEndReset(msg.arg1, (String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Each instance performs one countdown tick and schedules a new instance while time remains.
     */
    static class PostBtnCodeTimerRunnable implements Runnable {
        private WeakReference<RetailSalerForgetPasswordFragment> mRef;

        public PostBtnCodeTimerRunnable(RetailSalerForgetPasswordFragment ref) {
            mRef = new WeakReference<RetailSalerForgetPasswordFragment>(ref);
        }

        @Override
        public void run() {
            RetailSalerForgetPasswordFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }
            // With mTimer at 60, the first run leaves 59, schedules the next tick and shows
            // "(59s)". The run that takes it to 0 sets it back to 60, enables both buttons,
            // restores their labels and clears isCountdown. A countdown therefore lasts about 60
            // seconds and shows 59 down to 1.
            fragment.mTimer--;
            if (fragment.mTimer > 0) {
                fragment.postBtnCodeTimer();
                fragment.setBtnCodeTimerText();
                // Disabling on every tick undoes any enabling by the phone watcher while the
                // countdown runs, e.g. after the number is edited during a voice countdown.
                fragment.mBtnRequestVerifyCode.setEnabled(false);
                fragment.mBtnVoiceVerification.setEnabled(false);
            } else {
                fragment.mTimer = GET_VCODE_COOLING;
                fragment.mBtnRequestVerifyCode.setEnabled(true);
                fragment.mBtnVoiceVerification.setEnabled(true);
                fragment.mBtnRequestVerifyCode.setText(fragment.getString(R.string.user_get_checkcode));
                fragment.mBtnVoiceVerification.setText(fragment.getString(R.string.retail_voice_verification));
                isCountdown =false;
            }
        }
    }

}
