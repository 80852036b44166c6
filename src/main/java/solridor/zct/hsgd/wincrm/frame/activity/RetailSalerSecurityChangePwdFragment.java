/*
 * Screen for changing an existing payment security password. Submit checks three fields locally,
 * then sends one "CUSTOMER_IDENTITY" Winprotocol499 request carrying the UtilsCrypto hashes of the
 * old and new passwords. The reply's "result" decides the outcome. "1" queues a success message
 * and replaces this screen with the security center. "0" clears all three fields, and any other
 * value shows a generic error.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p4xx.Winprotocol499;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsCrypto;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 修改密码
 *
 */

public class RetailSalerSecurityChangePwdFragment extends WinResBaseFragment {

    /**
     * Old, new and confirmation password inputs, assigned in initView.
     */
    private EditText mGpvOldPwd, mGpvNewPwd, mGpvConfrimPwd;
    private Button mBtnSubmit;
    private String mUserId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.saler_frgt_security_change_pwd);
        // With no user info, mUserId stays null and only a log entry is written.
        if (mUserMgr.getUserInfo() != null) {
            mUserId = mUserMgr.getUserInfo().getId();
        }else{
            WinLog.el();
        }
        initTitleBarView();
        initView();

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String oldPwd = mGpvOldPwd.getText().toString().trim();
                String newPwd = mGpvNewPwd.getText().toString().trim();
                String confirmPwd = mGpvConfrimPwd.getText().toString().trim();

                // Checks run in order and stop at the first failure with its own toast, so an
                // empty old password is reported before anything about the new one.
                if (TextUtils.isEmpty(oldPwd)) {
                    WinToast.show(mActivity, R.string.secure_old_password_isempty);
                    return;
                }

                // Length is counted in bytes from getBytes, so six ASCII digits give exactly 6.
                if (oldPwd.getBytes().length != 6) {
                    WinToast.show(mActivity, R.string.secure_old_password_length);
                    return;
                }

                if (TextUtils.isEmpty(newPwd)) {
                    WinToast.show(mActivity, R.string.secure_new_password_isempty);
                    return;
                }

                if (newPwd.getBytes().length != 6 ) {
                    WinToast.show(mActivity, R.string.secure_new_password_length);
                    return;
                }

                if (!newPwd.equals(confirmPwd)) {
                    WinToast.show(mActivity, R.string.register_err_pwd_not_cosistent);
                    return;
                }

                // The old password's hash goes in as oId and the new one's as nPwd, so the server
                // can check the first before storing the second.
                send499Request("CUSTOMER_IDENTITY", UtilsCrypto.hashString(oldPwd), UtilsCrypto.hashString(newPwd));

            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void send499Request(final String purviewType, String oId, String nPwd) {
        Winprotocol499 winprotocol499 = new Winprotocol499(mActivity, purviewType, mUserId, oId, nPwd, "");
        winprotocol499.setCallback(getWRP(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int error_code, Response response,
                                         String userParam) {

                removeStrongReference(this);

                // Starts empty, so a reply with no usable result falls through to the generic
                // error toast.
                String content = "";
                if (response.mError == 0) {
                    try {
                        content = new JSONObject(response.mContent).getString("result");

                        if ("1".equals(content)) {
                            // The message is queued through appendB instead of show, just before
                            // this screen is finished.
                            WinToast.appendB(new WinToastParam().setMsgid(R.string.change_secure_password_success));

                            Intent intent = new Intent(mActivity, RetailSalerSecurityCenterFragment.class);
                            NaviEngine.doJumpForwardFinish(mActivity, intent);

                        }else if ("0".equals(content)) {

                            WinToast.show(mActivity, R.string.change_secure_password_exception);
                            // Field clearing touches views, so it is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mGpvOldPwd.setText("");
                                    mGpvNewPwd.setText("");
                                    mGpvConfrimPwd.setText("");

                                }
                            });

                        }else{
                            WinToast.show(mActivity, R.string.set_secure_password_exception);
                        }

                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                } else {
                    // Transport errors show the generic error, and the fields keep their input.
                    WinToast.show(mActivity, R.string.set_secure_password_exception);
                }

            }
        }));
        winprotocol499.sendRequest(true);

    }

    private void initView() {
        mGpvOldPwd = (EditText) findViewById(R.id.et_old_secure_password);
        mGpvNewPwd = (EditText) findViewById(R.id.et_new_secure_password);
        mGpvConfrimPwd = (EditText) findViewById(R.id.et_confirm_secure_password);
        mBtnSubmit = (Button) findViewById(R.id.btn_pwd_submit);
    }

    private void initTitleBarView() {

        mTitleBarView.setTitle(mActivity.getString(R.string.change_secure_password));
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

    }
}
