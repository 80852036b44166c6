/*
 * Shows a personal-center screen with four text entries, and each entry opens another fragment
 * that slides in from the right. onCreateView sets the layout and looks up the four views.
 * initFragment makes this fragment their click listener, and onClick picks the target fragment by
 * view id. The title-bar back button and the hardware back key both go back through
 * NaviEngine.doJumpBack.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;

/**
 * Desc: 我的中心页面
 */
public class RetailSalerMyCenterInfoFragment extends WinResBaseFragment implements
        View.OnClickListener {

    private TextView mStoreConfig; // 店铺配置

    private TextView mAddressMgr; // 地址管理

    private TextView mBusinessLicense; // 营业执照

    private TextView mIdCardTv; // 身份证认证
    /**
     * Shared by every click branch and overwritten each time, so it only ever holds the most
     * recent navigation intent.
     */
    private Intent mIntent;

    /**
     * 导航动画 -- 从右划入
     */
    public static final int NAVI_ANIMATION_FLIP_FROM_RIGHT = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All four fields are assigned here; initFragment calls setOnClickListener on each of them
        // and would throw if any lookup had returned null.
        setContentView(R.layout.saler_frgt_my_center_info);
        mStoreConfig = (TextView) findViewById(R.id.store_configuration);
        mAddressMgr = (TextView) findViewById(R.id.address_manager);
        mBusinessLicense = (TextView) findViewById(R.id.business_license);
        mIdCardTv = (TextView) findViewById(R.id.tv_idcard);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.winretail_my_center));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        // The title-bar back button goes through NaviEngine, the same way the hardware back key is
        // handled in onKeyDown.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        mStoreConfig.setOnClickListener(this);
        mAddressMgr.setOnClickListener(this);
        mBusinessLicense.setOnClickListener(this);
        mIdCardTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each branch builds a new intent for a fragment class and jumps forward with animation
        // code 2 (NAVI_ANIMATION_FLIP_FROM_RIGHT); an id outside the four registered views does
        // nothing.
        switch (v.getId()) {
            // 店铺配置
            case R.id.store_configuration:
                mIntent = new Intent(mActivity, RetailSalerWrdMyinfoFragment.class);
                NaviEngine.doJumpForward(mActivity, mIntent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;

            // 地址管理
            case R.id.address_manager:
                mIntent = new Intent(mActivity, RetailSalerAddressCheckFragment.class);
                // Passes checkAddress as false to the address screen; the other three targets get
                // no extras.
                mIntent.putExtra("checkAddress", false);
                NaviEngine.doJumpForward(mActivity, mIntent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;

            // 营业执照
            case R.id.business_license:
                mIntent = new Intent(mActivity, RetailSalerBusinessLicenceFragment.class);
                NaviEngine.doJumpForward(mActivity, mIntent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;

            // 身份证认证
            case R.id.tv_idcard:
                mIntent = new Intent(mActivity, RetailSalerIdCardFragment.class);
                NaviEngine.doJumpForward(mActivity, mIntent, NAVI_ANIMATION_FLIP_FROM_RIGHT);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base class never sees it; every other key
        // is passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NaviEngine.doJumpBack(mActivity);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
