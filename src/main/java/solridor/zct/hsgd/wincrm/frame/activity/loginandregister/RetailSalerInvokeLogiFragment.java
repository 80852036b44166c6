/*
 * Entry screen with two ways forward, each opened with the preUserName extra copied from this
 * screen's intent. One button leads to the phone-number input screen and the other to the QR-code
 * scan screen. Location updates start when the view is created. The fragment is its own click
 * listener and routes both buttons through one onClick by view id.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.naviengine.NaviEngine;

public class RetailSalerInvokeLogiFragment extends WinResBaseFragment implements View.OnClickListener {
    private android.widget.Button mButton;
    private android.widget.Button mInputButton;
    /**
     * Only carried through to the next screen; null if the extra was absent from the intent.
     */
    private String mPreUserPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_login);
        mPreUserPhone = getIntent().getStringExtra("preUserName");
        initTitleBar();
        initView();
        // The phone-number screen starts the location service again in its own onCreateView.
        startLocation();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initTitleBar() {
        mTitleBarView.setTitle(getString(R.string.invoke_login));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void initView() {
        mButton = (Button) findViewById(R.id.btn_invoke_store);
        mButton.setOnClickListener(this);
        mInputButton = (Button) findViewById(R.id.btn_invoke_invoke);
        mInputButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons register this listener, so any other id falls through the switch
        // with no action.
        switch (v.getId()) {
            case R.id.btn_invoke_invoke:
                // The key preUserName matches the one the input screen reads in onCreateView.
                Intent sIntent = new Intent(mActivity, RetailSalerIncokeStoreInputInviteCodeFragment.class);
                sIntent.putExtra("preUserName", mPreUserPhone);
                NaviEngine.doJumpForward(mActivity,sIntent);
                break;
            case R.id.btn_invoke_store:
                Intent intent = new Intent(mActivity, RetailSalerInvokeStoreScanQrCodeFragment.class);
                intent.putExtra("preUserName", mPreUserPhone);
                NaviEngine.doJumpForward(mActivity,intent);
                break;
        }
    }

    private void startLocation() {
        BaiduMapHelper.startLocationService(mActivity);
    }
}
