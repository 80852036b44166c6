/*
 * Reads the three fields and checks them locally in a fixed order: both old and new filled in, new
 * equal to its repeat, then new passing UtilsUserAccountMatcher.is_7_20CharAdNum. The first check
 * that fails shows a toast and stops. Only when all pass is the keyboard hidden, a progress dialog
 * shown and the request handed to the base class's mUserMgr. The reply is moved to the UI thread,
 * where it closes the dialog and either toasts success and goes back or shows the message for the
 * error code.
 */
package zct.hsgd.wincrm.frame.membermgr.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.IRequestListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.wincrm.R;

/**
 * FC2160: the logged-in user changes the password (old one, new one twice; protocol 107 through
 * the user manager). With the extra "weakPwd" the screen says the current password is too weak.
 */
public class FC2160ModifyPasswordFragment extends WinResBaseFragment implements View.OnClickListener {

    /**
     * Bound in onCreateView, so onClick depends on the view having been created first.
     */
    private EditText mOldPwd;
    private EditText mNewPwd;
    private EditText mNewPwdAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.crm_frgt_mmbr_modify_pwd);
        mOldPwd = (EditText) findViewById(R.id.modify_pwd_old);
        mNewPwd = (EditText) findViewById(R.id.modify_pwd_new);
        mNewPwdAgain = (EditText) findViewById(R.id.modify_pwd_new_again);
        TextView weakTip = (TextView) findViewById(R.id.modify_pwd_weak_tip);
        // A missing intent and a missing extra both count as not weak, which hides the tip.
        boolean weak = getIntent() != null && getIntent().getBooleanExtra("weakPwd", false);
        weakTip.setVisibility(weak ? View.VISIBLE : View.GONE);
        Button confirm = (Button) findViewById(R.id.modify_pwd_confirm);
        confirm.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        // Without a title bar the screen gets neither a title nor this back handler.
        if (mTitleBarView != null) {
            mTitleBarView.setTitle("修改密码");
            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(mActivity);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.modify_pwd_confirm) {
            return;
        }
        // Trimming drops outer spaces, so "  abc " is checked and sent as "abc", and a field of
        // only spaces counts as empty.
        String oldPwd = mOldPwd.getText().toString().trim();
        String newPwd = mNewPwd.getText().toString().trim();
        String again = mNewPwdAgain.getText().toString().trim();
        // The repeat field has no empty check of its own: new "abc1234" with an empty repeat fails
        // at the equality check instead.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            WinToast.show(mActivity, "请输入密码");
            return;
        } else if (!newPwd.equals(again)) {
            WinToast.show(mActivity, R.string.active_password_not_consistent);
            return;
        } else if (!UtilsUserAccountMatcher.is_7_20CharAdNum(newPwd)) {
            WinToast.show(mActivity, R.string.modify_pwd_input_check_numadchar);
            return;
        }
        // The keyboard is hidden before the mUserMgr check, so it closes even when no request
        // follows.
        UtilsInputMethod.hideInputMethod(mActivity);
        // With no user manager, nothing is sent and no dialog or toast appears.
        if (mUserMgr == null) {
            return;
        }
        showProgressDialog();
        mUserMgr.modifyPassword(oldPwd, newPwd, new IRequestListener() {
            @Override
            public void onUserRequestResult(final Response result, String rid, Object object) {
                // The result is posted to the UI handler so the dialog and toasts are touched on
                // the main thread, whichever thread delivers it.
                UtilsThread.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // Success needs both a reply and error code 0; a missing reply is shown
                        // with the message for code -1.
                        if (result != null && result.mError == 0) {
                            WinToast.show(mActivity, "密码修改成功");
                            NaviEngine.doJumpBack(mActivity);
                        } else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(result == null ? -1 : result.mError));
                        }
                    }
                });
            }
        });
    }
}
