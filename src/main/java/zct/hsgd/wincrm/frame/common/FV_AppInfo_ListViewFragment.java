/*
 * Shows an about screen with the app icon, the version text, a filing notice and, for some
 * packages, the device ID. The icon and notice text depend on whether the package name equals one
 * fixed value. The version line combines the installed versionName with a configured parameter.
 * Tapping the notice opens a web page in the JS bridge content fragment when one is registered.
 * The title bar consumes long clicks for FC_7000 and gets a disabled cart button showing 0 for
 * FC_3410.
 */
package zct.hsgd.wincrm.frame.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.utils.UtilsGetResTitleOrActionName;
import zct.hsgd.winbase.property.WinProperty;
import zct.hsgd.winbase.utils.DeviceIdUtil;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;

public class FV_AppInfo_ListViewFragment extends WinResBaseFragment {
    private ImageView mIconView;
    private TextView versionInfo;
    private TextView memoInfo;
    private TextView deviceInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinLog.t();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WinLog.s();

        setContentView(R.layout.component_acvt_cmmn_fv_appinfo_layout_fragment);
        mTitleBarView.setBackBtnVisiable(View.GONE);
        mIconView = (ImageView) findViewById(R.id.icon);
        versionInfo = (TextView) findViewById(R.id.version_info);
        memoInfo = (TextView) findViewById(R.id.memo_info);
        deviceInfo = (TextView) findViewById(R.id.device_info);

        memoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentDir = "https://beian.miit.gov.cn/";
                Class bridgeContentFragment = WinJSBridgeHelper.getBridgeContentFragment();
                // If no bridge fragment class is registered, the tap does nothing.
                if(bridgeContentFragment != null){
                    Intent intent = new Intent(mActivity, bridgeContentFragment);
                    // These extras pass the page address and its title to the bridge fragment.
                    intent.putExtra("contentdir", contentDir);
                    intent.putExtra("contenttitle" , "备案信息");
                    NaviEngine.doJumpForward(mActivity, intent);
                }
            }
        });

        setAppVersionInfo();
        WinLog.s();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void setAppVersionInfo(){
        PackageManager packageManager = getContext().getPackageManager();
        String packageName = getContext().getPackageName();
        // Only this exact package name gets the dealer icon and keeps the device line hidden;
        // every other package gets the saler icon and shows the device ID.
        if("goodyear.winretaildealer.zct.hsgd.wincrm".equals(packageName)){
            mIconView.setImageResource(R.drawable.dealer);
            memoInfo.setText("ICP备案/许可证号：辽ICP备2023004740号-9A");
        }else{
            mIconView.setImageResource(R.drawable.saler);
            memoInfo.setText("ICP备案/许可证号：辽ICP备2023004740号-10A");
            deviceInfo.setText("设备号：" + DeviceIdUtil.getDeviceId(getContext()));
            deviceInfo.setVisibility(View.VISIBLE);
        }
        // Any failure while reading the parameter or the package info is logged, and the version
        // text is left unset.
        try {
            WinLog.t("packageName--->" + packageName);
            String date = WinProperty.getInstance().getParameter("SVN_ID");
            WinLog.t("date--->" + date);
            String format = packageManager.getPackageInfo(packageName, 0).versionName;
            // With versionName 3.2 and a parameter value of X, the text reads V3.2 ( X ).
            String text = "V" + format + " ( " + date + " )";
            versionInfo.setText(text);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void onDestroy() {
        WinLog.t();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        WinLog.t();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        WinLog.t();
        WinLog.s();

        // Without a resource object the progress dialog is left showing.
        if (mResObj == null) {
            return;
        }
        mActivity.hideProgressDialog();
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle title) {
        WinLog.t();
        if (mTitleBarView != null) {
            // For FC_7000, a long click on the title bar is consumed and does nothing.
            if ("FC_7000".equals(mFcCode)) {
                mTitleBarView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });

            }
            resetCartTitleBar();
        }
        WinLog.t();
    }

    private void resetCartTitleBar() {
        WinLog.t();
        if (mResObj != null) {
            ResourceObjTitle title = mResObj.getTitle();
            // Only FC_3410 with a title present gets the cart button.
            if (mTitleBarView != null && title != null && "FC_3410".equals(mFcCode)) {
                rigthTitleView(title);
                // 右侧按钮disable
                mTitleBarView.setRightBtnTitle(String.valueOf(0));
                mTitleBarView.setRightBtnEnabled(false);
            }
        }
        WinLog.t();
        WinLog.s();
    }

    private void rigthTitleView(ResourceObjTitle title) {
        WinLog.t();
        WinLog.s();

        Drawable iconNor = mActivity.getResources().getDrawable(R.drawable.component_btn_shoppingart_nor);
        Drawable iconPrs = mActivity.getResources().getDrawable(R.drawable.component_btn_shoppingart_prs);
        // The button text is the resource object's action name, shown with normal and pressed cart
        // icons.
        String actionName = UtilsGetResTitleOrActionName.getRinghtText(mResObj);
        mTitleBarView.setRightBtnResource(actionName, iconNor, iconPrs);
        // Anchors the button content to the top end.
        mTitleBarView.setRightBtntGravity(Gravity.TOP | Gravity.END);

        WinLog.t();
        WinLog.s();
    }

    /**
     * Finished image loads are ignored on this screen.
     */
    @Override
    protected void onLoadImageComplete(int code, String url, Bitmap bmp) {

    }
}
