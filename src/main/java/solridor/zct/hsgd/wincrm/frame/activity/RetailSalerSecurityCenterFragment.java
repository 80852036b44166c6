/*
 * Lets a retail saler turn a payment security password on or off and set that password for the
 * first time. Flags cached in SecurityCenterManager decide what the screen shows: whether the pay
 * switch is on and whether a password exists. The switch listener leads to turnOnPaySwitch or
 * turnOffPaySwitch. All server changes go through Winprotocol499. "CUSTOMER_IDENTITY" requests set
 * or check the password, and "CUSTOMER_SETTING" requests with "PaymentCode" set the switch to "1"
 * or "0". After a change, syncSettings asks the manager to sync and then redraws through refresh.
 * mIsSettingPwd and mRetryCount are shared by click handlers, dialog callbacks and network
 * callbacks.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import zct.hsgd.component.widget.CheckSwitchButton;
import solridor.zct.hsgd.wincrm.frame.winretail.SecurityCenterManager;
import solridor.zct.hsgd.wincrm.frame.winretail.db.RetailSalerGridPsdDialog;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p4xx.Winprotocol499;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsCrypto;
import zct.hsgd.winbase.utils.UtilsSignatureMd5;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 安全中心
 *
 */

public class RetailSalerSecurityCenterFragment extends WinResBaseFragment implements View.OnClickListener {

    private CheckSwitchButton mSwitchButton;
    private EditText mGpVNewPwd, mGpVConfrimPwd;
    private Button mBtnSubmit;

    private LinearLayout mLlSettingButton, mLlPwdSetting,
            mLlPwdSwitchButton;

    private TextView mTvSecutiryPwd;
    private SecurityCenterManager mSecurityCenterManager;
    private String mUserId;
    /**
     * Password attempts left for turning the switch off. Each "0" reply in checkPassword lowers it
     * by one, and onReset sets it back to 3.
     */
    private int mRetryCount = 3;
    /**
     * True while the first-time password entry area is open. refresh reads it to show or hide
     * mLlPwdSetting, and any reply to the set request clears it.
     */
    private boolean mIsSettingPwd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.saler_frgt_security_center);
        // With no user info, mUserId stays null and only a log entry is written, so every later
        // Winprotocol499 request here is built with a null user id.
        if (WinUserManagerHelper.getUserManager(mActivity).getUserInfo() != null) {
            mUserId = WinUserManagerHelper.getUserManager(mActivity).getUserInfo().getId();
        }else{
            WinLog.el();
        }
        initTitleBarView();
        // initView must run before the listener below is attached, because it is what assigns
        // mSwitchButton.
        initView();
        mSecurityCenterManager = SecurityCenterManager.getInstance();

        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    turnOnPaySwitch();
                } else {
                    turnOffPaySwitch();
                }
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the screen shows the cached state again after returning from the
        // change-password screen.
        refresh();
    }

    private void initView() {
        mLlPwdSwitchButton = (LinearLayout) findViewById(R.id.ll_pwd_switch_button);
        mSwitchButton = (CheckSwitchButton) findViewById(R.id.mySwitchButton);
        mLlSettingButton = (LinearLayout) findViewById(R.id.ll_setting_security_pwd);
        mLlSettingButton.setOnClickListener(this);
        mLlPwdSetting = (LinearLayout) findViewById(R.id.ll_password_setting);
        mGpVNewPwd = (EditText) findViewById(R.id.et_new_secure_password);
        mGpVConfrimPwd = (EditText) findViewById(R.id.et_confirm_secure_password);
        mTvSecutiryPwd = (TextView) findViewById(R.id.tv_security_password);
        mBtnSubmit = (Button) findViewById(R.id.btn_pwd_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Hides both setting areas. With a stored password it asks for that password in the grid
     * dialog before anything is sent; without one, the confirmation's OK only calls refresh and no
     * request is made.
     */
    public void turnOffPaySwitch() {

        mLlSettingButton.setVisibility(View.GONE);
        mLlPwdSetting.setVisibility(View.GONE);
        if (mSecurityCenterManager.getPayHasPwd(mActivity)) {
            showPayPasswordDialog(false);

        } else {

            createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt(
                    getString(R.string.cloes_secure_password)).setOnOK(new Runnable() {

                @Override
                public void run() {
                    refresh();
                }
            })).show();
        }

    }

    /**
     * Sends the enable request only when a password already exists. Otherwise it just shows the
     * setting row so the user can create a password first.
     */
    public void turnOnPaySwitch() {

        if (mSecurityCenterManager.getPayHasPwd(mActivity)) {
            send499Request("CUSTOMER_SETTING", "PaymentCode", "1");
            mTvSecutiryPwd.setText(R.string.change_secure_password);
        }

        mLlSettingButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_security_pwd: {
                // With a password, this replaces this screen with the change-password screen.
                // Without one, it opens the inline entry area and hides the switch row until the
                // server answers.
                if (mSecurityCenterManager.getPayHasPwd(mActivity)) {

                    Intent intent = new Intent(mActivity, RetailSalerSecurityChangePwdFragment.class);
                    NaviEngine.doJumpForwardFinish(mActivity, intent);
                } else {
                    mIsSettingPwd = true;
                    mLlPwdSwitchButton.setVisibility(View.GONE);
                    mLlSettingButton.setVisibility(View.GONE);
                    mLlPwdSetting.setVisibility(View.VISIBLE);
                }
                break;
            }

            case R.id.btn_pwd_submit: {

                String newPwd = mGpVNewPwd.getText().toString().trim();
                String confrimPwd = mGpVConfrimPwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)) {
                    WinToast.show(mActivity, R.string.secure_new_password_isempty);
                    return;
                }

                // Counts bytes from getBytes in the platform charset, so "123456" passes with 6
                // bytes, while a non-ASCII character counts as more than one byte.
                if (newPwd.getBytes().length != 6) {
                    WinToast.show(mActivity, R.string.secure_new_password_length);
                    return;
                }

                if (!newPwd.equals(confrimPwd)) {
                    WinToast.show(mActivity, R.string.register_err_pwd_not_cosistent);
                    return;
                }

                // oId is empty for a first-time set, and only the UtilsCrypto hash of the new
                // password is sent.
                send499Request("CUSTOMER_IDENTITY", "", UtilsCrypto.hashString(newPwd));
                break;
            }
        }

    }

    private void initTitleBarView() {

        mTitleBarView.setTitle(mActivity.getString(R.string.secure_center));
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    /**
     * One listener shared by every grid dialog opened through showPayPasswordDialog.
     */
    private RetailSalerGridPsdDialog.IOnCommListener mOnCommListener = new RetailSalerGridPsdDialog.IOnCommListener() {

        @Override
        public void onOk(RetailSalerGridPsdDialog dialog) {

            String password = dialog.getPassword();

            // A short entry such as "12345" only shows a toast and leaves the dialog open for
            // another try.
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                WinToast.show(mActivity, R.string.check_secure_password_exception);

            } else {

                try {
                    // The MD5 digest is passed as both oId and nPwd. If hashing throws, the error
                    // is logged, no request is sent, and the dialog is still dismissed.
                    String password1 = UtilsSignatureMd5.getMessageDigest(password.getBytes());
                    checkPassword("CUSTOMER_IDENTITY", password1, password1);
                } catch (Exception e) {
                    WinLog.e(e);
                }

                dialog.dismiss();
            }
        }

        @Override
        public void onCancel(RetailSalerGridPsdDialog dialog) {

            dialog.dismiss();
            // Cancelling redraws from the cache, so the switch goes back to its stored state.
            refresh();
        }

        @Override
        public void onReset(RetailSalerGridPsdDialog dialog) {

            // Restores the full attempt budget without closing the dialog.
            mRetryCount = 3;
            refresh();
        }
    };

    public void syncSettings() {

        mSecurityCenterManager.syncSettings(mActivity, mUserId, new SecurityCenterManager.ISycnCallBack() {


            @Override
            public void onSyncComplete(SecurityCenterManager securityCenterManager) {

                // The sync callback is posted to the UI thread before refresh touches any views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refresh();
                    }
                });

            }
        });
    }

    public void refresh() {

        final boolean isTurnOn = mSecurityCenterManager.getPaySwitchOn(mActivity);

        final boolean isPayHasPwd = mSecurityCenterManager.getPayHasPwd(mActivity);

        // The switch follows the cached flag, not what the user last tapped.
        mSwitchButton.setChecked(mSecurityCenterManager.getPaySwitchOn(mActivity));

        // 开关是开启状态,显示修改密码按钮
        if (!isTurnOn) {

            mLlSettingButton.setVisibility(View.GONE);

        }else{

            mLlSettingButton.setVisibility(View.VISIBLE);

            // With no stored password the label keeps whatever text it already has.
            if (isPayHasPwd) {

                mTvSecutiryPwd.setText(R.string.change_secure_password);

            }
        }

        // 正在设置密码时显示密码输入区域
        mLlPwdSetting.setVisibility(mIsSettingPwd ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends one Winprotocol499 request and reads the "result" field of the reply: "1" means
     * success, "0" means refusal, and anything else is ignored.
     */
    private void send499Request(final String purviewType, String oId, String nPwd) {

        Winprotocol499 winprotocol499 = new Winprotocol499(mActivity, purviewType, mUserId, oId, nPwd, "");
        winprotocol499
                .setCallback(getWRP(new IOnResultCallback() {

                    @Override
                    public void onProtocolResult(int error_code, Response response,
                                                 String userParam) {

                        removeStrongReference(this);

                        String content = null;
                        // If the JSON cannot be parsed, content stays null, so neither branch
                        // below runs and nothing is shown.
                        if (response.mError == 0) {
                            try {
                                content = new JSONObject(response.mContent)
                                        .getString("result");
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }

                            if ("1".equals(content)) {
                                // After a first-time password is set, a second request switches
                                // PaymentCode to "1", so setup both creates the password and turns
                                // payment protection on; that request's own "1" reply syncs again.
                                if (purviewType.equals("CUSTOMER_IDENTITY")) {
                                    WinToast.show(mActivity, R.string.set_secure_password_success);
                                    send499Request("CUSTOMER_SETTING", "PaymentCode", "1");

                                }

                                // Closes the entry area and brings the switch row back before
                                // syncing, on the UI thread.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mIsSettingPwd = false;
                                        mLlPwdSwitchButton.setVisibility(View.VISIBLE);
                                        syncSettings();
                                    }
                                });

                            }else {
                                if ("0".equals(content)) {
                                    // A refused set clears the entry mode and redraws; a refused
                                    // switch change only re-syncs so the switch matches the stored
                                    // settings.
                                    if (purviewType.equals("CUSTOMER_IDENTITY")) {
                                        WinToast.show(mActivity, R.string.set_secure_password_error);
                                        mIsSettingPwd = false;
                                        refresh();

                                    } else {
                                        syncSettings();
                                    }

                                }

                            }
                        } else {
                            // Transport errors show only a toast and leave the entry state as it
                            // is.
                            WinToast.show(mActivity, R.string.set_secure_password_exception);
                        }
                    }
                }));
        winprotocol499.sendRequest(true);

    }

    /**
     * 显示密码键盘
     */
    private void showPayPasswordDialog(boolean isPwdRight) {

        // The dialog gets -1 while no attempt has failed, otherwise the attempts left: after one
        // wrong password mRetryCount is 2, so the dialog gets 2.
        int n = mRetryCount;
        if (n == 3) {
            n = -1;
        }

        RetailSalerGridPsdDialog dlg = new RetailSalerGridPsdDialog(mActivity, isPwdRight, n);
        dlg.setOnCommListener(mOnCommListener);
        dlg.show();
    }

    /**
     * Checks the entered password with the server; a correct one leads to the request that turns
     * the switch off with PaymentCode "0".
     */
    private void checkPassword(final String purviewType, String oId, String nPwd) {

        Winprotocol499 winprotocol499 = new Winprotocol499(mActivity, purviewType, mUserId, oId,
                nPwd, "");
        winprotocol499.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int error_code, Response response, String userParam) {

                removeStrongReference(this);

                String content = null;
                if (response.mError == 0) {
                    try {
                        content = new JSONObject(response.mContent).getString("result");

                    } catch (JSONException e) {
                        WinLog.e(e);
                    }

                    if ("1".equals(content)) {

                        send499Request("CUSTOMER_SETTING", "PaymentCode", "0");

                    } else {
                        if ("0".equals(content)) {
                            // A wrong password costs one attempt and reopens the dialog with
                            // isPwdRight true.
                            mRetryCount--;

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showPayPasswordDialog(true);

                                }
                            });

                        }
                    }
                } else {
                    WinToast.show(mActivity, R.string.set_secure_password_exception);

                    // On a transport error, redraws so the switch shows the cached state again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }
        }));
        winprotocol499.sendRequest(true);

    }

}
