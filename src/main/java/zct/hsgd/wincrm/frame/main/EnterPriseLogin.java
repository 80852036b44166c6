/*
 * Shows a username and password login screen and turns the server's answer into either a message
 * dialog or a jump to the main tab screen. onCreateView reads the login type from the launching
 * intent, creates the listener and the static handler, and then wires up the views. A click checks
 * that both fields are non-empty, shows a progress dialog and passes both strings, the listener
 * and the type to mUserMgr.login101. The listener posts a LOGIN_FINISHED message through the
 * shared static handler, which hides the progress dialog and branches on the error code.
 */
package zct.hsgd.wincrm.frame.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class EnterPriseLogin extends WinResBaseFragment {
    public static final int LOGIN_TYPE_NORAML = 0;
    public static final int LOGIN_TYPE_BIND_DEVICE = 3;
    /**
     * Equals 4 (1 shifted left by 2); like the other types, it reaches login101 unchanged when the
     * launching intent carries it.
     */
    public static final int LOGIN_TYPE_ALWAYS = 1 << 2;
    public static final String LOGINTYPE = "logintype";
    /**
     * Static so that the listener, a static class with no fragment reference, can reach it; each
     * onCreateView replaces it, so results go to the most recently created fragment.
     */
    private static Handler sLoadingHandler;

    private EditText mUsernameEtx;
    private EditText mPasswordEtx;
    private Button mLoginBtn;
    private int mLoginType;
    private LoginStateListener mLoginListener;
    private static final int LOGIN_FINISHED = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_cmmn_login);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1; with no intent at all the field keeps its default 0, the
            // same value as LOGIN_TYPE_NORAML.
            mLoginType = intent.getIntExtra(LOGINTYPE, -1);
        }

        mLoginListener = new LoginStateListener();
        // A no-argument Handler binds to the looper of the thread running onCreateView, so
        // LOGIN_FINISHED is handled on that thread.
        sLoadingHandler = new LoadingHandler(this);
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Assigned as a field initializer, so it is already set when initView registers it on the
     * button.
     */
    View.OnClickListener mLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String username = mUsernameEtx.getText().toString();
            final String password = mPasswordEtx.getText().toString();
            // If either field is empty, processing stops here with a message dialog; no request is
            // sent and no progress dialog appears.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                .setMsgTxt(getString(R.string.login_invalid_userinfo));
                        Dialog dlg = createDialog(param);
                        dlg.show();
                    }
                });
                return;
            }
            // The progress dialog stays up until the handler receives LOGIN_FINISHED.
            showProgressDialog(R.string.login_pd_message);
            mUserMgr.login101(username, password, mLoginListener, mLoginType);
        }
    };

    public void initView() {
        mLoginBtn = (Button) findViewById(R.id.login);
        mLoginBtn.setOnClickListener(mLoginClickListener);
        mUsernameEtx = (EditText) findViewById(R.id.input_name);
        mPasswordEtx = (EditText) findViewById(R.id.input_password);
        initTitleBar();
    }

    public void initTitleBar() {
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        };

        mTitleBarView.setBackListener(mListener);
        mTitleBarView.setTitle(getString(R.string.login_label));
    }

    public void launchMain() {
        WinLog.t();
        Intent intent = ResourceObjBase.getMainTabIntent(getApplicationContext());
        NaviEngine.doJumpForwardDelayFinish(mActivity, intent);
    }

    private static class LoadingHandler extends Handler {
        /**
         * Weak so that a pending message does not keep a destroyed fragment alive; if the fragment
         * has been collected, the message is dropped.
         */
        private final WeakReference<EnterPriseLogin> mRefAcvt;

        public LoadingHandler(EnterPriseLogin acvt) {
            mRefAcvt = new WeakReference<EnterPriseLogin>(acvt);
        }

        @Override
        public void handleMessage(final Message msg) {
            final EnterPriseLogin theAcvt = mRefAcvt.get();
            if (theAcvt == null) {
                return;
            }
            switch (msg.what) {
                case LOGIN_FINISHED: {
                    theAcvt.hideProgressDialog();
                    // arg1 carries Response.mError: any non-zero value shows msg.obj as the dialog
                    // text, while zero means success and opens the main screen.
                    if (msg.arg1 != 0) {
                        theAcvt.runOnUiThread(new Runnable() {
                            public void run() {
                                // Looked up again because the runnable may run after the fragment
                                // is gone.
                                EnterPriseLogin theAcvt = mRefAcvt.get();
                                if (theAcvt == null) {
                                    return;
                                }
                                WinDialogParam param = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                                        .setMsgTxt((String) msg.obj);
                                Dialog dlg = theAcvt.createDialog(param);
                                dlg.show();
                            }
                        });
                    } else {
                        theAcvt.launchMain();
                    }
                }
                break;
            }
        }
    }

    private static class LoginStateListener implements IRequestListener {
        @Override
        public void onUserRequestResult(Response result, String message, Object requestObject) {
            Message msg = sLoadingHandler.obtainMessage(LOGIN_FINISHED);
            // Only the error code and the message string travel to the handler; the Response
            // itself is not kept.
            msg.arg1 = result.mError;
            msg.obj = message;
            sLoadingHandler.sendMessage(msg);
        }
    }
}
