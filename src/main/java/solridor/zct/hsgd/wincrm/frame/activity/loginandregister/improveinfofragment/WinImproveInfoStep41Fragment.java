/*
 * Collects a legal representative's name and mobile number on a shared basic-info layout, hiding
 * the ID card, agreement and divider rows and marking labels as required. Tapping the
 * identification button first validates the name, which stores it in mUserName, then checks the
 * phone length. Only when both pass does nextStep send WinProtocol122. A reply whose errorCode is
 * "0" moves the parent WinImproveInfoFragment to its page at index 4, and any other errorCode
 * toasts the server's errorMsg. A name already saved during registration is pre-filled and locked.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister.improveinfofragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.RetailConstants;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p1xx.WinProtocol122;
import zct.hsgd.component.resmgr.utils.UtilsRegisterSharePreference;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;
import zct.hsgd.winbase.winlog.WinLog;

public class WinImproveInfoStep41Fragment extends WinResBaseFragment {
    /**
     * Trimmed name captured by checkUserName; nextStep sends this value rather than re-reading the
     * field, so it is only current after a validation pass.
     */
    private String mUserName;
    private EditText mEtName;
    private EditText mEtPhone;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_win_improve_info_step0);
        mEtName = (EditText) mFragmentView.findViewById(R.id.et_name);
        mEtPhone = (EditText) mFragmentView.findViewById(R.id.et_phone);
        SfaRegexInputFilter filter = new SfaRegexInputFilter(UtilsUserAccountMatcher.szPhonePattern);
        // setFilters replaces any filters the layout declared on the phone field with this single
        // pattern filter.
        mEtPhone.setFilters(new InputFilter[]{filter});
        mFragmentView.findViewById(R.id.line2).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.line3).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.ll_id_card).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.ll_id_card_type).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.ll_retail_agreement).setVisibility(View.GONE);
        ((TextView)mFragmentView.findViewById(R.id.tv_name)).setText("法定代表人姓名");
        ((TextView)mFragmentView.findViewById(R.id.tv_phone)).setText("法定代表人手机号");
        mFragmentView.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        // Labels are marked after their text is set because setRequire prefixes whatever text the
        // label holds at that moment; the ID card labels are marked even though their rows are
        // hidden.
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_name));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_idcard_type));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_idcard));
        setRequire((TextView) mFragmentView.findViewById(R.id.tv_phone));

        mFragmentView.findViewById(R.id.btn_identification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: && short-circuits, so checkUserName runs first and sets the
                // mUserName that nextStep uses. The phone passes only at exactly 11 characters
                // after trimming, so a 10-digit entry shows the hint and stops here.
                if (checkUserName()&&checkInputLength(mEtPhone.getText().toString().trim(), "请输入11位的手机号码", 11, 0)) {
                    nextStep();
                }
            }
        });
        WinLog.t();
        setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));

        // A name already held in the register preferences is shown and the field disabled, so the
        // user cannot change it.
        String userName = (new UtilsRegisterSharePreference(mActivity).getRegisterInfo()).getString(RetailConstants.USER_NAME);
        if (!TextUtils.isEmpty(userName)) {
            mEtName.setText(userName);
            mEtName.setEnabled(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Prefixes the label with a red "*" to mark the field as required.
    private void setRequire(TextView textView) {
        String str = "*" + textView.getText().toString();
        SpannableString styledText = new SpannableString(str);
        styledText.setSpan(new ForegroundColorSpan(Color.RED),0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(styledText);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setPageInfo("SALER_REGISTER_NAMEINPUT_PAGE", null, null, getString(R.string.saler_basic_information));
        }
    }

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle("实名认证");
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnVisiable(View.GONE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WinImproveInfoFragment) getParentFragment()).onActivityBackPressed();
            }
        });
    }

    private void nextStep() {
        showProgressDialog();
        // Sends the current user's id, the validated name and the trimmed phone; the progress
        // dialog shown above is hidden in the callback whatever the outcome.
        WinProtocol122 protocol = new WinProtocol122(mActivity,mUserInfo.getId(), mUserName,mEtPhone.getText().toString().trim());
        protocol.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int id, Response response, String strResponse) {
                removeStrongReference(this);
                hideProgressDialog();
                // On a transport error only the dialog is dismissed, and a body that fails to
                // parse only prints a stack trace, so in both cases the user stays on this page
                // with no message.
                if (response.mError == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.mContent);
                        String errorCode = jsonObject.optString("errorCode");
                        String errorMsg= jsonObject.optString("errorMsg");
                        if("0".equals(errorCode)){
                            ((WinImproveInfoFragment) getParentFragment()).showFragmentByIndex(4);
                        }else{
                            WinToast.show(getActivity(), errorMsg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        protocol.sendRequest(true);
    }


    @Override
    protected void initFragment() {
        // Each time initFragment runs it broadcasts the preorder-finish action through the parent
        // fragment's activity, so this fragment must be hosted inside a parent fragment.
        Intent intent = new Intent();
        intent.setAction("zct.hsgd.action.ACTION_PREORDER_FINISH");
        getParentFragment().getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean checkUserName() {
        // The click event is logged before validation, so failed attempts are recorded too.
        addClickEvent(mActivity,"RETAIL_REGISTER_MY_INFO_PAGE","","",getString(R.string.RETAIL_REGISTER_MY_INFO_PAGE));
        UtilsInputMethod.hideInputMethod(mActivity);

        mUserName = mEtName.getText().toString().trim();
        String filteredName = UtilsUserAccountMatcher.stringFilter(mUserName);
        byte[] strByte = mUserName.getBytes();
        // Passes only with 2 to 20 characters, at least 5 bytes in the default charset, at least
        // one Chinese character, and nothing removed by stringFilter. Under UTF-8 a two-character
        // Chinese name gives 6 bytes and passes, while "ab" fails both the byte and Chinese
        // checks.
        if (mUserName.length() < 2 || mUserName.length() > 20 || TextUtils.isEmpty(mUserName) || strByte.length < 5 || !UtilsUserAccountMatcher.isContainChinese(mUserName) || !filteredName.equals(mUserName)) {
            WinToast.show(getActivity(), "姓名至少为2个汉字(4个字符)，最多10个汉字(20个字符)");

            return false;
        }
        return true;
    }

    /**
     * Returns true when str has exactly oneLength characters, or, when twoLength is non-zero,
     * either of the two lengths; a twoLength of 0 means one allowed length. Empty input always
     * fails, and every failure shows the same hint.
     */
    private boolean checkInputLength(String str, String hint, int oneLength, int twoLength) {

        if (TextUtils.isEmpty(str)) {
            WinToast.show(mActivity, hint);
            return false;
        }
        if (twoLength == 0) {
            if (str.length() != oneLength) {
                WinToast.show(mActivity, hint);
                return false;
            }
        } else {
            if (str.length() != oneLength && str.length() != twoLength) {
                WinToast.show(mActivity, hint);
                return false;
            }
        }
        return true;
    }

}
