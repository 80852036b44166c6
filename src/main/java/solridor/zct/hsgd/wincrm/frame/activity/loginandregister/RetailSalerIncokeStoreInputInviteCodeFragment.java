/*
 * Screen where a phone number is typed and submitted with protocol 138, together with the
 * preUserName value from the intent and the current location. The submit button is enabled only
 * while the trimmed input passes UtilsUserAccountMatcher.isPhoneNum. Location updates start when
 * the view is created. If no location is available when the button is tapped, a message is shown
 * and the screen goes back. On a zero error code the submitted values are forwarded to
 * RetailSalerInvokeCheckInfoFragment; otherwise the message mapped from the error code is toasted.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol138;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

public class RetailSalerIncokeStoreInputInviteCodeFragment extends WinResBaseFragment {

    private android.widget.EditText mEtPhoneNum;
    private android.widget.Button mBtnGoInvokeStore;
    /**
     * Taken from the preUserName extra, so it is null when the caller did not set it; it is sent
     * with the request and passed on as preUserPhone.
     */
    private String mPreUserPhone;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_store_input_invite_code);
        initTitle();
        initView();
        mPreUserPhone = getIntent().getStringExtra("preUserName");
        // Starting location here gives the service time to get a fix before invokestore asks
        // LocHelper for one on tap.
        startLocation();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitle() {
        mTitleBarView.setTitle(getString(R.string.winretail_sr_invoke));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initView() {
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s and trims it, so a number with surrounding spaces
                // still enables the button.
                String phoneIn = mEtPhoneNum.getText().toString().trim();
                if (UtilsUserAccountMatcher.isPhoneNum(phoneIn)) {
                    mBtnGoInvokeStore.setEnabled(true);
                } else {
                    mBtnGoInvokeStore.setEnabled(false);
                }
            }
        });

        mBtnGoInvokeStore = (Button) findViewById(R.id.btn_go_invoke_store);
        mBtnGoInvokeStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokestore();
            }
        });
    }

    private void invokestore() {
        // Read again at tap time; because the button is enabled only for valid input, this value
        // passed isPhoneNum on the last edit.
        final String sPhoneNum = mEtPhoneNum.getText().toString().trim();
        final WinLocation sLocation = LocHelper.getSuitLocation();
        // Without a location the request is never sent.
        if (sLocation != null) {
            final WinProtocol138 sProtocol138 = new WinProtocol138(mActivity, sPhoneNum,
                    mPreUserPhone, String.valueOf(sLocation.getLatitude()), String.valueOf(sLocation.getLongitude()));

            // The callback is wrapped by getWRP; removeStrongReference(this) as its first step is
            // the matching release once the result arrives.
            sProtocol138.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int protocol, Response response, String tag) {
                    removeStrongReference(this);
                    // An mError of 0 is the success case; any other code is turned into a user
                    // message by ErrorInfoConstants.
                    if (response.mError == 0) {
                        // Forwards exactly the number, the preUserName value and the location
                        // strings that were sent, so the next screen works with what was
                        // submitted.
                        Intent sIntent = new Intent(mActivity, RetailSalerInvokeCheckInfoFragment.class);
                        sIntent.putExtra("srMobile", sPhoneNum);
                        sIntent.putExtra("preUserPhone", mPreUserPhone);
                        sIntent.putExtra("latitude", String.valueOf(sLocation.getLatitude()));
                        sIntent.putExtra("longitude", String.valueOf(sLocation.getLongitude()));
                        NaviEngine.doJumpForward(mActivity,sIntent);
                    } else {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                    }
                    // Runs after both the success branch and the error branch, detaching the
                    // callback from the protocol.
                    sProtocol138.removeCallback();
                }
            }));
            sProtocol138.sendRequest(false);
        } else {
            WinToast.show(mActivity, getString(R.string.no_location_info));
            NaviEngine.doJumpBack(mActivity);
        }
    }

    private void startLocation() {
        BaiduMapHelper.startLocationService(mActivity);
    }
}
