/*
 * Hosts an embedded QR scanner, takes the scanned text from a local broadcast, pulls two
 * eleven-digit phone numbers out of it, and, when the second equals the phone passed in the
 * launching intent, sends a WinProtocol138 request with the current location before moving on to
 * RetailSalerInvokeCheckInfoFragment. onCreateView registers the receiver, starts location and
 * either shows the scanner or asks for camera permission, and onRequestPermissionsResult shows the
 * scanner once it is granted. The LocalActivityManager created there receives resume, pause and
 * destroy from the fragment so the embedded scan view follows its lifecycle. A wrong code, missing
 * location or failed scan shows a toast and jumps back.
 */
package solridor.zct.hsgd.wincrm.frame.activity.loginandregister;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsScan;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p1xx.WinProtocol138;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsUserAccountMatcher;

/**
 * desc: 拜访员服务—扫描二维码
 */

public class RetailSalerInvokeStoreScanQrCodeFragment extends WinResBaseFragment {

    /**
     * Read from the "preUserName" extra; the second scanned number must equal it for the scan to
     * be accepted.
     */
    private String mPreUserPhone;
    private LinearLayout mLlScanContent;
    /**
     * Holds the numbers found in the latest broadcast and is overwritten on each one.
     */
    private ArrayList mList;
    /**
     * Hosts the embedded activity that supplies the scan view; it is created in onCreateView and
     * then receives each lifecycle call this fragment gets.
     */
    private LocalActivityManager mActMng;
    private ScanResultReceiver mScanReceiver;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_store_scan_qr_code);
        mPreUserPhone = getIntent().getStringExtra("preUserName");

        mActMng = new LocalActivityManager(mActivity, true);
        // Must run before requestPermission, which can call showScanView and use this manager
        // straight away.
        mActMng.dispatchCreate(savedInstanceState);

        initView();

        // 广播接收者
        mScanReceiver = new ScanResultReceiver(this);
        // onReceive checks this same action again and treats any other action as a failed scan.
        IntentFilter iFilter = new IntentFilter("zct.hsgd.scan.result");
        // Unregistered in onDestroy with the same receiver instance.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, iFilter);

        requestPermission();//判断相机权限

        startLocation();//开始定位

        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }

    private void initView(){
        mTitleBarView.setTitle(getString(R.string.invoke_scan_qr_coke_));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

        mLlScanContent = (LinearLayout) findViewById(R.id.scanContentLayout);
    }

    /**
     * 开始定位
     */
    private void startLocation(){
        // 开启定位
        BaiduMapHelper.startLocationService(mActivity);
    }

    /**
     * 根据权限展示view
     */
    private void showScanView(){
        String tips = getString(R.string.retail_scan_qrcode_tips);
        String title = mTitleBarView.getCenterTitle();
        // A null view leaves the content layout as it was, so the screen stays empty without an
        // error.
        View scanView = UtilsScan.getScanViewQr(mActivity, mActMng, tips, title, "scan_layout");
        if (scanView != null) {
            // Clears any earlier scan view so a second call, such as one after a permission grant,
            // does not stack views.
            mLlScanContent.removeAllViews();
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLlScanContent.addView(scanView, lParams);
        }
    }

    /**
     * 扫描成功
     *
     * @param preUserPhone 督导手机号
     * @param srMobile     零售员手机号
     */
    private void onScanSuccess(String preUserPhone, final String srMobile) {
        // getPhone only returns eleven-character numbers, so on the broadcast path the outcome
        // turns on whether the scanned supervisor number equals mPreUserPhone.
        if (TextUtils.equals(preUserPhone, mPreUserPhone) && srMobile.length() == 11) {
            // Without a usable location no request is sent; the user gets a toast and is sent
            // back.
            final WinLocation sLocation = LocHelper.getSuitLocation();
            if (sLocation != null) {
                final WinProtocol138 sProtocol138 = new WinProtocol138(
                        mActivity, srMobile, mPreUserPhone, String.valueOf(sLocation.getLatitude()), String.valueOf(sLocation.getLongitude()));
                sProtocol138.setCallback(getWRP(new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int code, Response data, String tag) {
                        removeStrongReference(this);
                        // An mError of 0 counts as success, and the same mobiles and coordinates
                        // sent to the server are handed to the check-info screen.
                        if (data.mError == 0) {
                            Intent iCheckInfo = new Intent(
                                    mActivity, RetailSalerInvokeCheckInfoFragment.class);
                            iCheckInfo.putExtra("srMobile", srMobile);
                            iCheckInfo.putExtra("preUserPhone", mPreUserPhone);
                            iCheckInfo.putExtra("latitude", String.valueOf(sLocation.getLatitude()));
                            iCheckInfo.putExtra("longitude", String.valueOf(sLocation.getLongitude()));
                            NaviEngine.doJumpForward(mActivity, iCheckInfo);
                        } else {
                            // Any other error code is turned into a message and the user stays on
                            // this screen.
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(data.mError));
                        }
                        // The callback is detached after every response, success or failure.
                        sProtocol138.removeCallback();
                    }
                }));
                sProtocol138.sendRequest(false);
            } else {
                // 当前无法获取定位信息
                WinToast.appendB(new WinToastParam().setMsgid(R.string.no_location_info));
                NaviEngine.doJumpBack(mActivity);
            }
        } else {
            WinToast.appendB(new WinToastParam().setMsgid(R.string.invoke_store_qr_code_err));
            NaviEngine.doJumpBack(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        // The manager is paused before super.onPause, and isFinishing tells it whether the host is
        // going away for good.
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mActMng.dispatchDestroy(mActivity.isFinishing());
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
        super.onDestroy();
    }

    /**
     * 从内容中获取手机号
     */
    private List getPhone(String content) {
        List<String> phoneList = new ArrayList<>();
        // Matches runs of digits and dots, so "13800000000." is one 12-character match and is
        // dropped, while "a13800000000b13900000000" gives two 11-digit runs that are kept if each
        // passes isPhoneNum.
        Pattern pattern = Pattern.compile("[0-9\\.]+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // The length check comes first, so only 11-character runs reach isPhoneNum.
            if (matcher.group().length() == 11) {
                String phone = matcher.group();
                if (UtilsUserAccountMatcher.isPhoneNum(phone)) {
                    phoneList.add(phone);
                }
            }
        }
        return phoneList;
    }

    /**
     * 扫描失败
     */
    private void scanFail() {
        // 扫描失败
        WinToast.appendB(new WinToastParam().setMsgid(R.string.scan_fail));
        NaviEngine.doJumpBack(mActivity);
    }

    // 广播接收者
    private static class ScanResultReceiver extends BroadcastReceiver {

        /**
         * A weak reference lets the fragment be collected while the receiver is still registered;
         * onReceive then does nothing.
         */
        private final WeakReference<RetailSalerInvokeStoreScanQrCodeFragment> mWrfP;

        public ScanResultReceiver(RetailSalerInvokeStoreScanQrCodeFragment fragment) {
            mWrfP = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            RetailSalerInvokeStoreScanQrCodeFragment fragment = mWrfP.get();
            if (fragment == null) {
                return;
            }
            if ("zct.hsgd.scan.result".equals(intent.getAction())) {
                // 扫描结果
                String content = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    fragment.mList = (ArrayList) fragment.getPhone(content);
                    // Exactly two numbers are required: the first is taken as the retail saler
                    // mobile and the second as the supervisor phone, so one or three numbers are
                    // rejected.
                    if (fragment.mList != null && fragment.mList.size() == 2) {
                        String srMobile = fragment.mList.get(0).toString();
                        String preUserPhone = fragment.mList.get(1).toString();
                        fragment.onScanSuccess(preUserPhone, srMobile);
                    } else {
                        // 该二维码无权访问
                        WinToast.appendB(new WinToastParam().setMsgid(R.string.invoke_store_qr_code_err));
                        NaviEngine.doJumpBack(fragment.mActivity);
                    }
                } else {
                    // A broadcast with no content is treated as a failed scan.
                    fragment.scanFail();
                }
            } else {
                fragment.scanFail();
            }
        }
    }

    /**
     * 请求打开相机的权限
     */
    private void requestPermission(){
        // The same request code 4 is what onRequestPermissionsResult checks for, so the two must
        // stay in step.
        if(mActivity.needPermission(4)){
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        }else{
            showScanView();
        }

    }

    /**
     * 请求权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored here.
        if(4 == requestCode){
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                showScanView();
            }else{
                //授权失败的弹框 点击否定按钮后回退到上一个页面
                UtilsPermission.permissionDialog(mActivity, getResources().getString(R.string.permission_camera), new UtilsPermission.IPermissionDialogCallback() {
                    @Override
                    public void onNegativieButtonClick() {
                        NaviEngine.doJumpBack(mActivity);
                    }
                });
            }
        }
    }
}
