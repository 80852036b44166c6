/*
 * Edits one profile field, nickname or signature, chosen by the MODIFY_KEY extra and prefilled
 * from MODIFY_CONTENT. Save checks the length, builds a request that carries the user code and
 * only that field, and sends it through HuiTvManager. On success the edited text goes back with
 * RESULT_OK under MODIFY_CONTENT and the screen closes. On failure the server's sub-message is
 * shown and the screen stays open. The caller opens it with MODIFY_NICK_CODE or
 * MODIFY_SIGNATURE_CODE to tell the two results apart.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.UpdateUserInfoProtocol;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

public class HuiTvModifyInfoFragment extends WinResBaseFragment {

    /**
     * 修改类型
     */
    public static final String MODIFY_KEY = "modify_user";
    public static final String MODIFY_NICK = "modify_nick";

    /**
     * Request code the caller passes when opening the nickname editor; it comes back in the
     * caller's onActivityResult.
     */
    public static final int MODIFY_NICK_CODE = 110;

    /**
     * 修改签名
     */
    public static final String MODIFY_SIGNATURE = "modify_signature";

    public static final int MODIFY_SIGNATURE_CODE = 111;

    /**
     * 修改后内容
     */
    public static final String MODIFY_CONTENT = "content";

    private EditText mInfoEt;

    private String mModifyType;

    /**
     * Rebuilt by initRequest on every save.
     */
    protected UpdateUserInfoProtocol.RequestPara mParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_hui_tv_modify_info);
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mTitleBarView.setRightBtnTitle(getString(R.string.hui_tv_info_save));
        mTitleBarView.setRightColor(getResources().getColor(R.color.C11));
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mInfoEt = (EditText) this.findViewById(R.id.edit_info);
        // The launching intent must carry extras; they are read here without a null check.
        Bundle mBundle = getIntent().getExtras();
        String content = mBundle.getString(MODIFY_CONTENT);
        mInfoEt.setText(content);

        mModifyType = mBundle.getString(MODIFY_KEY);
        // Any type other than MODIFY_NICK is laid out as signature editing, but updateInfo sends a
        // request only for the two exact types.
        if (TextUtils.equals(mModifyType, MODIFY_NICK)) {
            mTitleBarView.setTitle(getString(R.string.hui_tv_modify_nick));
            mInfoEt.setHint(R.string.hui_tv_nick_hint);
            // Input is capped at 8 characters, the same upper bound checkNickInfo enforces.
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            mInfoEt.setFilters(filters);

        } else {
            mTitleBarView.setTitle(getString(R.string.hui_tv_modify_singature));
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            mInfoEt.setFilters(filters);
            mInfoEt.setHint(R.string.hui_tv_singature_hint);
        }
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateInfo();
            }
        });
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private boolean checkNickInfo() {
        boolean flag = true;
        String content = mInfoEt.getText().toString();
        // Nicknames must be 2 to 8 characters: "A" (length 1) is rejected with a toast, "Tom"
        // (length 3) passes.
        if (content.length() < 2 || content.length() > 8) {
            flag = false;
            WinToast.show(WinBase.getApplicationContext(),
                    getString(R.string.nick_name_promopt));
        }
        return flag;
    }

    private boolean checkSignature() {
        boolean flag = true;
        String content = mInfoEt.getText().toString();
        // Signatures must be 1 to 20 characters, so an empty field is rejected with a toast.
        if (content.length() < 1 || content.length() > 20) {
            flag = false;
            WinToast.show(WinBase.getApplicationContext(),
                    getString(R.string.autograph_prompt));
        }
        return flag;
    }

    private void initRequest() {
        mParams = new UpdateUserInfoProtocol.RequestPara();
        // The user code is the storeid value from the logged-in user's info.
        String userCode = WinUserManagerHelper.getUserManager(
                WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        mParams.userCode = userCode;
        // The other fields are nulled so the request changes only the one field that updateInfo
        // sets.
        mParams.sex = null;
        mParams.singature = null;
        mParams.userNickName = null;
        mParams.headImg = null;
    }

    private void updateInfo() {
        // A new manager is created for each save.
        HuiTvManager mTvManager = new HuiTvManager();
        if (TextUtils.equals(mModifyType, MODIFY_NICK)) {
            if (checkNickInfo()) {
                initRequest();
                mParams.userNickName = mInfoEt.getText().toString();
                showProgressDialog();
                mTvManager.updateUserInfo(mParams, getWRPFromField(mUpdateUserCallBack));
            }
        } else if (TextUtils.equals(mModifyType, MODIFY_SIGNATURE)) {
            if (checkSignature()) {
                initRequest();
                mParams.singature = mInfoEt.getText().toString();
                showProgressDialog();
                mTvManager.updateUserInfo(mParams, getWRPFromField(mUpdateUserCallBack));
            }
        }
    }

    private IProtocolCallback<String> mUpdateUserCallBack =
            new IProtocolCallback<String>() {

                @Override
                public void onSuccessful(ResponseData<String> responseData) {
                    hideProgressDialog();
                    Intent data = new Intent();
                    // The returned text is read from the field when the reply arrives, not when
                    // the request was sent.
                    data.putExtra(MODIFY_CONTENT, mInfoEt.getText().toString());
                    if (TextUtils.equals(mModifyType, MODIFY_NICK)) {
                        setResult(Activity.RESULT_OK, data);
                    } else if (TextUtils.equals(mModifyType, MODIFY_SIGNATURE)) {
                        setResult(Activity.RESULT_OK, data);
                    }
                    WinToast.appendB(new WinToastParam().setMsgid(R.string.update_onesele_info));
                    NaviEngine.doJumpBack(mActivity);
                }

                @Override
                public void onFailure(ResponseData responseData) {

                    hideProgressDialog();
                    // The screen stays open so the text can be corrected and saved again.
                    WinToast.show(WinBase.getApplicationContext(), responseData.getSubMessage());
                }

                @Override
                public void onDone() {
                }
            };

}
