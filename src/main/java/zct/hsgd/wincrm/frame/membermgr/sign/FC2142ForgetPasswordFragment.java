/*
 * Runs the password-reset screen: the user enters a phone number, requests an SMS or voice
 * verification code, types a new password twice and confirms. Confirm first validates the inputs
 * locally, then sends protocol 149 with the phone and plain password. Only when that returns error
 * 0 is the hashed password sent through the user manager's resetPassword. Code-request and reset
 * results come back through listeners that post messages to ForgetPwdHanlder, which calls the
 * matching end method. After a code is sent, a self-reposting one-second runnable counts mTimer
 * down while the code buttons stay disabled.
 */
package zct.hsgd.wincrm.frame.membermgr.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol149;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.sql.SerialMap;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsMultipleClick;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class FC2142ForgetPasswordFragment extends WinResBaseFragment implements View.OnClickListener {
    /**
     * Keys removed from the login settings table after a successful reset; LOGIN_DB and
     * LOGIN_TABLE_SETTING name that database and table.
     */
    public static final String   AUTO_LOGIN               = "auto_login";
    public static final String   PWD                      = "pwd";
    public static final String   REG_PWD                  = "reg_pwd";
    public static final String   LOGIN_DB                 = "login";
    public static final String   LOGIN_TABLE_SETTING      = "settings";
    /**
     * Message what-codes that ForgetPwdHanlder uses to route a listener result to
     * onEndRequestVerifyCode or onEndReset.
     */
    private static final int     ACTION_GET_VCODE         = 1;
    private static final int     ACTION_RESET             = 2;
    /**
     * Also the start value of mTimer and the value it is restored to when a countdown ends.
     */
    private static final int     GET_VCODE_COOLING        = 60;                                                      // 请求验证码后的冷却时间
    public static final String   PHONE                    = "phone";

    private EditText             mEdtPhone;
    private EditText             mEdtVerifyCode;
    private EditText             mEdtPwd;
    private EditText             mEdtPwdAgain;
    /**
     * Bound to the looper of the thread running onCreateView; it carries only the countdown ticks,
     * which onDestroy clears.
     */
    private Handler              mHandler;
    /**
     * ForgetPwdHanlder built with Handler's no-argument constructor, so it delivers on the looper
     * of the thread that created it; both request listeners post into it.
     */
    private Handler              mForgetPwdResetHandler;
    private Button               mBtnRequestVerifyCode;
    private Button               mBtnRequestReset;
    /**
     * Type of the latest code request, "1" for SMS or "2" for voice; setBtnCodeTimerText reads it
     * to pick which button shows the countdown.
     */
    private String               mVcode;
    protected ForgetPwdResetTextWatcher mForgetPwdResetTextWatcher  = new ForgetPwdResetTextWatcher();
    private ResetPwdPersonalInfoListener mResetPwdPersonalInfoListener;
    private ObtainEmailVCodeListener     mVcodeListener;
    /**
     * Static, so shared by every instance of this fragment; onCreateView clears it, only the SMS
     * branch of setBtnCodeTimerText sets it, and while it is true the phone watcher does not
     * re-enable the code buttons.
     */
    private static boolean       isCountdown              = false;
    private String               mFcCode;
    /**
     * 来源页面的FC编码
     */
    private String               mPfcCode;

    private LinearLayout        mLlVoiceCodeModule;
    /**
     * 语音验证码
     */
    private TextView            mTvVoiceCode;
    private Button              mBtnVoiceCode;
    /**
     * 语音拨打提示
     */
    private TextView            mTvVoiceCodePrompt;
    private LinearLayout        mLlVoiceCode;
    /**
     * 倒计时时间
     */
    private int                   mTimer           = GET_VCODE_COOLING;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The retail build uses its own layout; initViews looks up the same view ids in either
        // one.
        if (!Project.isWinretail()) {
            setContentView(R.layout.crm_frgt_mmbr_forget_pwd);
        } else {
            setContentView(R.layout.crm_frgt_mmbr_forget_pwd_new);
        }

        mHandler = new Handler(Looper.myLooper());
        mForgetPwdResetHandler = new ForgetPwdHanlder(this);
        initTitleBar();
        initViews();

        // Clears the static flag left by an earlier instance so the code buttons can be enabled
        // again.
        isCountdown = false;
        mFcCode = "FC_2142";
        Intent intent = getIntent();
        if (null != intent) {
            mPfcCode = intent.getStringExtra("pfc");
        }
        // Reports FC_2142 as this page and the caller's "pfc" extra, if any, as the source page.
        setPageInfo(mFcCode, null, mPfcCode);
        setPageDesp(getString(R.string.forget_pwd_btv_reset));

        mResetPwdPersonalInfoListener = new ResetPwdPersonalInfoListener();
        mVcodeListener = new ObtainEmailVCodeListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitleBar() {
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mTitleBarView.setTitle(getString(R.string.forget_pwd_btv_reset));
    }

    private void initViews() {
        mEdtPhone = (EditText) findViewById(R.id.forget_pwd_edv_phone);
        // Two watchers are attached to the phone field: this one enables the code buttons for a
        // valid phone number, and the one added below enables confirm for any non-blank text.
        mEdtPhone.addTextChangedListener(mForgetPwdResetTextWatcher);
        mEdtVerifyCode = (EditText) findViewById(R.id.forget_pwd_edv_vcode);
        if (!Project.isWinretail()) {
            // Caps the code at 4 characters on every build except retail.
            mEdtVerifyCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        }
        mEdtPwd = (EditText) findViewById(R.id.forget_pwd_edv_pwd);
        mEdtPwdAgain = (EditText) findViewById(R.id.forget_pwd_edv_pwd_again);
        mBtnRequestVerifyCode = (Button) findViewById(R.id.forget_pwd_btn_get_vcode);
        mBtnRequestVerifyCode.setOnClickListener(this);
        // Both code buttons and confirm start disabled; the phone watchers enable them as the user
        // types.
        mBtnRequestVerifyCode.setEnabled(false);
        mBtnRequestReset = (Button) findViewById(R.id.forget_pwd_btn_confirm);
        mBtnRequestReset.setOnClickListener(this);
        mBtnRequestReset.setEnabled(false);
        mLlVoiceCodeModule = (LinearLayout) findViewById(R.id.ll_voice_code);
        mTvVoiceCode = (TextView) findViewById(R.id.tv_forgetpwd_voice_verification_code);
        mTvVoiceCode.setText(Html.fromHtml(getString(R.string.retail_voice_verification_code)));
        mTvVoiceCode.setOnClickListener(this);
        mLlVoiceCode = (LinearLayout) findViewById(R.id.ll_forgetpwd_voice_verification_code);
        mBtnVoiceCode = (Button) findViewById(R.id.btn_forgetpwd_voice_verification);
        mBtnVoiceCode.setOnClickListener(this);
        mBtnVoiceCode.setEnabled(false);
        mTvVoiceCodePrompt = (TextView) findViewById(R.id.tv_forgetpwd_voice_verification_code_prompt);
        mLlVoiceCodeModule.setVisibility(View.VISIBLE);
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
                    mBtnRequestReset.setEnabled(true);
                } else {
                    mBtnRequestReset.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both code buttons share the same flow and differ only in the type string passed on: "1"
        // for SMS here, "2" for voice below.
        if (id == R.id.forget_pwd_btn_get_vcode) {
            addClickEvent(mActivity, "COMMON_GET_CODE_CLICK", "", "", getString(R.string.COMMON_GET_CODE_CLICK));
            UtilsInputMethod.hideInputMethod(mActivity);
            addClickEvent(mActivity, "FC-2142-GetVerifyCode", "", "", WinCRMConstant.getFCDescription("FC-2142-GetVerifyCode"));
            mVcode = mSmsverificationCode;
            onBeginRequestVerifyCode(mVcode);
        } else if (id == R.id.forget_pwd_btn_confirm) {
            addClickEvent(mActivity, "FC_LOGIN_FORGET_PASSWORD_CONFIRM", "", "", getString(R.string.fc_login_forget_password_confirm));
            // A tap that UtilsMultipleClick counts as a fast double click is dropped, so one tap
            // sends one reset request.
            if (UtilsMultipleClick.isFastDoubleClick()) {
                return;
            }
            doReset();
        } else if (id == R.id.tv_forgetpwd_voice_verification_code) {
            // ForgetPwdResetTextWatcher keeps mIsDisabled true while the phone field does not hold
            // a valid number, so the voice panel opens only for a valid number.
            if (mIsDisabled) {
                WinToast.show(mActivity, R.string.voice_verification_code_not_phone_num);
            } else {
                mLlVoiceCode.setVisibility(View.VISIBLE);
                String phone = mEdtPhone.getText().toString().trim();
                // Masks the middle four of eleven digits: 12345678901 becomes 123****8901. Text
                // with no run of eleven digits is left as it is.
                String phoneStar = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                String tip = getString(R.string.retail_voice_verification_tip_1) + phoneStar +
                        getString(R.string.retail_voice_verification_tip_2);
                if (!Project.isWinretail()) {
                    mTvVoiceCodePrompt.setText(tip);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(mActivity, R.color.C300));
                    // end语音验证码提示的位置
                    int numberEnd = 16 + phoneStar.length();
                    builder.setSpan(colorSpan, 16, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvVoiceCodePrompt.setText(builder);
                }
            }
        } else if (id == R.id.btn_forgetpwd_voice_verification) {
            addClickEvent(mActivity, "COMMON_GET_CODE_CLICK", "", "", getString(R.string.COMMON_GET_CODE_CLICK));
            UtilsInputMethod.hideInputMethod(mActivity);
            addClickEvent(mActivity, "FC-2142-GetVerifyCode", "", "", WinCRMConstant.getFCDescription("FC-2142-GetVerifyCode"));
            mVcode = mVoiceVerIficationCode;
            onBeginRequestVerifyCode(mVcode);
        }
    }

    private void doReset() {
        // Checks run in a fixed order and the first failure shows its toast and stops: phone
        // present, phone format, new password present, repeat present, both equal, password
        // differs from the phone, the is_7_20CharAdNum rule, the isChinese rule, then the code
        // format.
        final String phone = mEdtPhone.getText().toString().trim();
        if (phone == null || phone.length() == 0) {
            WinToast.show(mActivity, R.string.register_input_mobilenum);
            return;
        } else {
            if (!UtilsUserAccountMatcher.isPhoneNum(phone)) {
                WinToast.show(mActivity, R.string.active_not_valid_phone_number);
                return;
            }
        }

        String verifyCode = mEdtVerifyCode.getText().toString().trim();
        final String pwd = mEdtPwd.getText().toString().trim();
        String confirmPassword = mEdtPwdAgain.getText().toString().trim();

        if (null != mEdtPwd && TextUtils.isEmpty(pwd)) {
            WinToast.show(mActivity, R.string.modify_pwd_check_empty);
            return;
        } else if (null != mEdtPwdAgain && TextUtils.isEmpty(confirmPassword)) {
            WinToast.show(mActivity, R.string.forget_pwd_new_pwd_again);
            return;
        } else if (null != mEdtPwd && null != mEdtPwdAgain && !pwd.equals(confirmPassword)) {
            // 验证两次输入的密码是否一致
            WinToast.show(mActivity, R.string.active_password_not_consistent);
            return;
        } else if (phone.equals(pwd)) {
            WinToast.show(mActivity, R.string.active_password_same_to_user);
            return;
        } else if (!UtilsUserAccountMatcher.is_7_20CharAdNum(pwd)) {
            WinToast.show(mActivity, R.string.modify_pwd_input_check_numadchar);
            return;
        } else if (!UtilsUserAccountMatcher.isChinese(pwd)) {
            WinToast.show(mActivity, R.string.modify_pwd_not_contain_chinese);
            return;
        } else if (!UtilsUserAccountMatcher.isVerifyCode(verifyCode)) {
            WinToast.show(mActivity, R.string.forget_pwd_verifycode_input_check);
            return;
        }
        UtilsInputMethod.hideInputMethod(mActivity);
        addClickEvent(mActivity, "FC-2142-Ok", "", "", WinCRMConstant.getFCDescription("FC-2142-Ok"));
        // Protocol 149 goes out first with the plain validated password. The reset itself runs
        // only from its callback when mError is 0; any other code shows its mapped message in a
        // dialog.
        WinProtocol149 protocol = new WinProtocol149(mActivity, phone, pwd);
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pcd, final Response result, final String rid) {
                removeStrongReference(this);
                if (result.mError == 0) {
                    // Both outcomes are posted to the UI handler because they show dialogs and
                    // read the input fields.
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog(R.string.forget_pwd_wait_reset);
                            // The validated password is hashed before resetPassword. The phone and
                            // code fields are read again here, so edits made to them while protocol
                            // 149 was pending are what gets sent.
                            String newPwd = UtilsPassword.hashString(pwd);
                            mUserMgr.resetPassword(mEdtPhone.getText().toString().trim(), mEdtVerifyCode.getText().toString(),
                                    newPwd, mResetPwdPersonalInfoListener);
                        }
                    });

                } else {
                    UtilsThread.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(ErrorInfoConstants.getErrMsg(result.mError))).show();

                        }
                    });
                }
            }
        }));
        protocol.sendRequest(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called through ForgetPwdHanlder with the reset result code. On 0, the stored password,
     * registration password and auto-login flag are removed from the login settings, a success
     * toast is queued and the page goes back. Every other code only shows the message
     * ErrorInfoConstants maps it to.
     */
    private void onEndReset(int err, String rid) {
        try {
            hideProgressDialog();
            switch (err) {
            case 0:
                SerialMap auto_login_sp = new SerialMap(mActivity, LOGIN_DB, LOGIN_TABLE_SETTING);
                auto_login_sp.remove(PWD);
                auto_login_sp.remove(REG_PWD);
                auto_login_sp.remove(AUTO_LOGIN);
                auto_login_sp.close();
                WinToast.appendB(new WinToastParam().setMsgid(R.string.forget_pwd_reset_success));

                NaviEngine.doJumpBack(mActivity);
                break;

            case 110119:
            case 115002:
            case 115250:
            case 115252:
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(err));
                break;
            case 115800:
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(err));
                break;
            default:
                WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(err));
                break;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Shows a progress dialog that onEndRequestVerifyCode hides. It then asks the user manager for
     * a code for the trimmed phone, passing the fixed value 2 and the SMS or voice type; the
     * result arrives through mVcodeListener.
     */
    private void onBeginRequestVerifyCode(String type) {
        showProgressDialog(R.string.forget_pwd_wait_verifycode);
        String phone = mEdtPhone.getText().toString().trim();
        mUserMgr.getSmsCode(phone, 2, mVcodeListener,type);
    }

    /**
     * Keeps the code buttons in step with the phone field. A valid number enables them unless a
     * countdown is running and clears mIsDisabled; anything else disables them and sets
     * mIsDisabled.
     */
    private class ForgetPwdResetTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // 设置了两个按钮显示
            if (UtilsUserAccountMatcher.isPhoneNum(mEdtPhone.getText().toString().trim())) {
                if (!isCountdown) {
                    mBtnRequestVerifyCode.setEnabled(true);
                    mBtnVoiceCode.setEnabled(true);
                }
                mIsDisabled = false;
            } else {
                mBtnRequestVerifyCode.setEnabled(false);
                mBtnVoiceCode.setEnabled(false);
                mIsDisabled = true;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Both listeners turn the response into a message with mError in arg1 and rid in obj, so the
     * result is handled on the handler's thread and not the caller's.
     */
    private class ResetPwdPersonalInfoListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response result, String rid, Object object) {
            Message msg = mForgetPwdResetHandler.obtainMessage(ACTION_RESET, result.mError, 0, rid);
            mForgetPwdResetHandler.sendMessage(msg);
        }
    }

    private class ObtainEmailVCodeListener implements IRequestListener {

        @Override
        public void onUserRequestResult(Response response, String rid, Object object) {
            Message msg = mForgetPwdResetHandler.obtainMessage(ACTION_GET_VCODE, response.mError, 0, rid);
            mForgetPwdResetHandler.sendMessage(msg);

        }
    }

    /**
     * Codes 0 and 110119 both disable the code buttons and start the countdown; 110119 shows msg,
     * which is the rid carried in the message, in place of the fixed success text. Other codes
     * show the mapped error only when it is non-empty, and the buttons stay as they are.
     */
    private void onEndRequestVerifyCode(int err, String msg) {
        try {
            hideProgressDialog();
            switch (err) {
            case 0:
                WinToast.show(mActivity, R.string.pwd_got_verifycode);
                mBtnRequestVerifyCode.setEnabled(false);
                mBtnVoiceCode.setEnabled(false);
                postBtnCodeTimer();
                break;

            case 110119:
                WinToast.show(mActivity, msg);
                mBtnRequestVerifyCode.setEnabled(false);
                mBtnVoiceCode.setEnabled(false);
                postBtnCodeTimer();
                break;
            default:
                String errorStr = ErrorInfoConstants.getErrMsg(err);
                if (!TextUtils.isEmpty(errorStr)) {
                    WinToast.show(mActivity, errorStr);
                }
                break;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Holds the fragment weakly, so a message that arrives after the fragment has been collected
     * is dropped instead of being handled.
     */
    static class ForgetPwdHanlder extends Handler {

        private WeakReference<FC2142ForgetPasswordFragment> mActivity;

        public ForgetPwdHanlder(FC2142ForgetPasswordFragment activity) {
            mActivity = new WeakReference<FC2142ForgetPasswordFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FC2142ForgetPasswordFragment activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {


            case ACTION_GET_VCODE:
                activity.onEndRequestVerifyCode(msg.arg1, (String) msg.obj);
                break;

            case ACTION_RESET:
                activity.onEndReset(msg.arg1, (String) msg.obj);
                break;

            default:
                break;
            }
        }
    }

    
    
    /**
     * 验证码类型：短信、语音
     */
    private String mSmsverificationCode = "1";
    private String mVoiceVerIficationCode = "2";
    /**
     * Starts true because the phone field is empty at first; ForgetPwdResetTextWatcher updates it
     * on every edit.
     */
    private boolean mIsDisabled = true;

    /**
     * 设置获取验证码按钮文字,并判断是否需要倒计时
     */
    private void setBtnCodeTimerText() {
        // Only the button of the requested type shows the remaining seconds. For example, after an
        // SMS request on the retail build with mTimer at 59, the label reads the count-down text
        // followed by "(59s)".
        if (mSmsverificationCode.equals(mVcode)) {
            if (!Project.isWinretail()){
                mBtnRequestVerifyCode.setText(getString(R.string.user_get_checkcode) + "(" + mTimer + ")");
            }else {
                mBtnRequestVerifyCode.setText(getString(R.string.count_down) + "(" + mTimer + "s)");
            }
            isCountdown = true;
        } else if (mVoiceVerIficationCode.equals(mVcode)) {
            mBtnVoiceCode.setText(getString(R.string.retail_voice_verification) + "(" + mTimer + "s)");
        }
    }

    /**
     * Schedules one tick a second from now; each tick reposts the next while mTimer stays above
     * zero.
     */
    private void postBtnCodeTimer() {
        mHandler.postDelayed(new PostBtnCodeTimerRunnable(this), 1000);
    }
    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so none fires after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * One countdown tick. mTimer starts at 60 and the first tick runs a second after the code is
     * sent, so labels show 59 down to 1. The tick that brings mTimer to 0 restores 60, re-enables
     * both buttons, resets their labels and clears isCountdown. If the fragment has been
     * collected, the tick returns and the chain ends.
     */
    static class PostBtnCodeTimerRunnable implements Runnable {

        private WeakReference<FC2142ForgetPasswordFragment> mRef;
        public PostBtnCodeTimerRunnable(FC2142ForgetPasswordFragment reference) {
            mRef = new WeakReference<FC2142ForgetPasswordFragment>(reference);
        }

        @Override
        public void run() {
            FC2142ForgetPasswordFragment reference = mRef.get();
            if (null == reference) {
                return;
            }
            --reference.mTimer;
            if (reference.mTimer > 0) {
                reference.postBtnCodeTimer();    // 启动定时器
                reference.setBtnCodeTimerText(); // 更新按钮显示
            } else {
                reference.mTimer = GET_VCODE_COOLING; // 定时器结束还原默认值
                reference.mBtnRequestVerifyCode.setEnabled(true);
                reference.mBtnVoiceCode.setEnabled(true);
                reference.mBtnRequestVerifyCode.setText(reference.getString(R.string.user_get_checkcode));
                reference.mBtnVoiceCode.setText(reference.getString(R.string.retail_voice_verification));
                isCountdown = false;
            }
        }
    }
}
