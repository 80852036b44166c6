/*
 * Scans an invite-code QR with a scanner view embedded through a LocalActivityManager, and returns
 * the code only if the scan was close enough and recent enough. The scanner reports back through
 * local broadcasts, which ScanResultReceiver routes to checkResult, scanFail, cameraFailed or
 * cameraNoFocus. checkResult decodes the JSON, measures its distance from the user's first
 * address, then asks protocol 399 for the distance limit, the time limit and the server's current
 * time. On success the invite code goes back through setResult and the page jumps back. On any
 * rejection a start broadcast restarts the scanner. The receiver, the handler and the embedded
 * activity manager are created in onCreateView and released in onDestroy.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p3xx.model.M399QrCodeResponse;
import zct.hsgd.component.usermgr.UserAddress;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsLocation;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.util.UtilsScan;

/**
 * 扫描邀请码二维码，并校验扫码距离与二维码时效
 */
public class PreScanInviteCodeFragment extends WinResBaseFragment {
    /**
     * Container that receives the scanner view; its previous children are cleared each time
     * showScanView succeeds.
     */
    private LinearLayout mLlScanContent;
    private ScanResultReceiver mScanReceiver;
    private LocalActivityManager mActMng;
    /**
     * Reference position taken from the first user address; every scanned location is measured
     * against it.
     */
    private double mSalerLat;
    private double mSalerLon;
    /**
     * Distance from the reference position to the scanned location, written by checkResult and
     * read later inside the async protocol callback.
     */
    private double mDistance;
    /**
     * Creation time read from the QR JSON; it stays 0 when the key is absent.
     */
    private long mCreateTimestamp;
    private String mMobile;
    private TextView mNoAutoFocusTv;
    /**
     * Page start time, used to report how long the scan took up to a passed check.
     */
    private long mStartTime;
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_acvt_invoke_store_scan_qr_code);
        // Takes element 0 of the address list, so the user must have at least one address by the
        // time this page opens.
        UserAddress address = mUserInfo.getAddresses(mActivity).get(0);
        mSalerLat = address.getLatitude();
        mSalerLon = address.getLongtitude();
        mMobile = mUserInfo.getString("mobile");
        // The embedded scanner activity lives in this manager, so every dispatch call below must
        // mirror the fragment's own lifecycle.
        mActMng = new LocalActivityManager(mActivity, true);
        mActMng.dispatchCreate(savedInstanceState);
        initView();
        mScanReceiver = new ScanResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.scan.result");
        filter.addAction("zct.hsgd.scan.camera_failed");
        filter.addAction("zct.hsgd.scan.no_auto_focus");
        // Registered here and unregistered in onDestroy; the receiver holds the fragment only
        // weakly.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, filter);
        requestPermission();
        setPageInfo("SALER_SCAN_INVITE_CODE_PAGE", null, null, getString(R.string.saler_scan_invite_code_page));
        // Timing starts at view creation, so time spent in the permission dialog is included in
        // the success time.
        mStartTime = System.currentTimeMillis();
        mHandler = new Handler();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mTitleBarView.setTitle(getString(R.string.saler_scan_invite_code));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击ICON_标题栏左固定_返回取消
                onActivityBackPressed();
            }
        });
        mLlScanContent = (LinearLayout) findViewById(R.id.scanContentLayout);
        mNoAutoFocusTv = (TextView) findViewById(R.id.tv_no_auto_focus);
    }

    /**
     * 请求相机权限，已有权限时直接显示扫描界面
     */
    private void requestPermission() {
        // Request code 4 is the camera permission; onRequestPermissionsResult matches the same
        // number.
        if (mActivity.needPermission(4)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        } else {
            showScanView();
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        //点击ICON_标题栏左固定_返回取消
        addClickEvent(mActivity, "SALER_SCAN_INVITE_CODE_BACK_CLICK", "", "",
                getString(R.string.saler_scan_invite_code_back_click));
        // Jumps back before calling the superclass handler, after logging the back click.
        NaviEngine.doJumpBack(mActivity);
        return super.onActivityBackPressed();
    }

    private void showScanView() {
        String tips = getString(R.string.retail_scan_qrcode_tips);
        String centerTitle = mTitleBarView.getCenterTitle();
        // The scanner view may come back null, and then the container keeps whatever it already
        // shows.
        View scanView = UtilsScan.getScanViewQr(mActivity, mActMng, tips, centerTitle, "scan_layout");
        if (scanView != null) {
            mLlScanContent.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLlScanContent.addView(scanView, lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the embedded scanner after the fragment itself resumes; pause and destroy below
        // run in the opposite order.
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Passing isFinishing lets the manager tell a real finish from a configuration teardown.
        mActMng.dispatchDestroy(mActivity.isFinishing());
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
        // Drops the pending no-auto-focus runnable, so it cannot jump back after the page is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4 is handled; results for any other request are ignored.
        if (4 == requestCode) {
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                showScanView();
            } else {
                UtilsPermission.permissionDialog(mActivity, getResources().getString(R.string.permission_camera), new UtilsPermission.IPermissionDialogCallback() {
                    @Override
                    public void onNegativieButtonClick() {
                        // Choosing the negative button in the permission dialog leaves the page;
                        // there is no scanner without the camera.
                        NaviEngine.doJumpBack(mActivity);
                    }
                });
            }
        }
    }

    /**
     * 返回： lat	纬度
     * lon 经度
     * inviteCode 邀请码
     * createTimestamp 二维码创建时间
     *
     * @param code 解密后的二维码内容
     */
    private void checkResult(final String code) {
        try {
            JSONObject jsonObject = new JSONObject(code);
            // optString returns an empty string when a key is missing, and Double.valueOf on that
            // throws NumberFormatException, which the outer catch sends to scanFail.
            String lat = jsonObject.optString("lat");
            String lon = jsonObject.optString("lon");
            final String sInviteCode = jsonObject.optString("inviteCode");
            mCreateTimestamp = jsonObject.optLong("createTimestamp");
            // The distance is computed locally before the request, so the callback only needs the
            // server's limits.
            mDistance = UtilsLocation.getDistance(mSalerLat, mSalerLon, Double.valueOf(lat), Double.valueOf(lon));
            showProgressDialog(R.string.saler_scan_success);
            DataSrcEntity qrCodeInfo = DataSrcEntity.getQrCodeInfo(mUserInfo.getId());
            final WinProtocol399 sProtocol = new WinProtocol399(mActivity, qrCodeInfo);
            sProtocol.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int protocolID, Response response, String brief) {
                    hideProgressDialog();
                    // Runs before any branch can return early, so it happens on every outcome of
                    // the request.
                    removeStrongReference(this);
                    if (response.mError == 0) {
                        String mContent = response.mContent;
                        if (!TextUtils.isEmpty(mContent)) {
                            try {
                                JSONObject jsonObject = new JSONObject(mContent);
                                M399QrCodeResponse m399QrCodeResponse = new M399QrCodeResponse(jsonObject);
                                int distanceLimit = m399QrCodeResponse.getDistanceLimit();
                                int fimiteTimeLimit = m399QrCodeResponse.getFimiteTimeLimit();
                                long currentTimestamp = m399QrCodeResponse.getmCurrentTimestamp();
                                // Uses the server's current time rather than the device clock, so
                                // a wrong phone clock does not affect the expiry check.
                                long diffTime = currentTimestamp - mCreateTimestamp;
                                // Example: with a limit of 500 and a measured 620, the scanner
                                // restarts and a distance toast is shown.
                                if (mDistance > distanceLimit) {
                                    resetScanCamera();
                                    WinToast.show(mActivity, R.string.saler_scan_distance_error);
                                    addEvent(R.string.saler_scan_invite_code_distance_out, "SALER_SCAN_INVITE_CODE_DISTANCE_OUT");
                                    return;
                                }
                                // The limit is in minutes and is converted to milliseconds.
                                // Example: limit 5 gives 300000, so a code created at 1000000 and
                                // checked at 1400000 (diff 400000) is rejected as timed out.
                                if (diffTime > fimiteTimeLimit * 60 * 1000) {
                                    resetScanCamera();
                                    WinToast.show(mActivity, R.string.saler_scan_time_error);
                                    addEvent(R.string.saler_scan_invite_code_timeout, "SALER_SCAN_INVITE_CODE_TIMEOUT");
                                    return;
                                }
                                //扫码邀请码校验结果成功
                                addClickEvent(mActivity, "SALER_SCAN_INVITE_CODE_SUCCESS", "", "",
                                        getString(R.string.saler_scan_invite_code_success));
                                //扫码邀请码校验成功，扫码开始至拿到邀请码（校验通过）耗时
                                long currentTimeMillis = System.currentTimeMillis();
                                long time = currentTimeMillis - mStartTime;
                                WinLog.t("SALER_SCAN_INVITE_CODE_SUCCESS_TIME = " + time);
                                String text = String.format(getString(R.string.saler_scan_invite_code_success_time), time + "");
                                addClickEvent(mActivity, "SALER_SCAN_INVITE_CODE_SUCCESS_TIME", "", "", text);
                                Intent intent = new Intent();
                                intent.putExtra("scan_invite_code", sInviteCode);
                                // The caller receives the decoded invite code under the key
                                // scan_invite_code, with RESULT_OK.
                                setResult(Activity.RESULT_OK, intent);
                                NaviEngine.doJumpBack(mActivity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                scanFail();
                            }
                        }
                    } else {
                        // A protocol error restarts scanning and shows the message mapped from the
                        // error code, instead of leaving the page.
                        resetScanCamera();
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                    }
                    // Reached after the error and empty-content branches, but the distance and
                    // timeout branches return before this line.
                    sProtocol.removeCallback();
                }
            }));
            // The request is sent only after the callback is attached, so no result can arrive
            // before it is set.
            sProtocol.sendRequest(true);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            scanFail();
        }
    }

    /*
     *	重新开启二维码扫描
     */
    private void resetScanCamera() {
        // The embedded scanner listens for this action and starts capturing again; every rejection
        // path ends up here.
        Intent it = new Intent("zct.hsgd.scan.start");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(it);
    }

    private void addEvent(int resId, String event) {
        // The event text formats the resource string with the user's mobile number, so each such
        // resource needs one placeholder.
        String text = String.format(getString(resId), mMobile);
        addClickEvent(mActivity, event, "", "", text);
    }

    /**
     * 扫描结果失败处理方法
     */
    private void scanFail() {
        resetScanCamera();
        addEvent(R.string.saler_scan_invite_code_error, "SALER_SCAN_INVITE_CODE_ERROR");
        WinToast.show(mActivity, getString(R.string.saler_scan_fail));
    }

    /**
     * 相机打开失败，返回结果码1000
     */
    private void cameraFailed() {
        // Leaves without an intent; the caller tells this case apart only by the result code.
        setResult(RetailConstants.RESULT_CAMERA_FAILED_CODE, null);
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * 相机不支持自动对焦，延时提示手动输入邀请码并返回结果码1001
     */
    private void cameraNoFocus() {
        mNoAutoFocusTv.setVisibility(View.VISIBLE);
        // The hint text appears at once, but the page waits 20000 ms before asking for manual
        // entry and jumping back. onDestroy cancels the wait if the page closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WinToast.appendB(new WinToastParam().setMsgid(R.string.please_input_invite_code));
                // A distinct result code tells the caller to switch to manual invite-code entry.
                setResult(RetailConstants.RESULT_CAMERA_NO_AUTO_FOCUS_CODE, null);
                NaviEngine.doJumpBack(mActivity);
            }
        }, 20000L);
    }

    private static class ScanResultReceiver extends BroadcastReceiver {
        /**
         * A weak reference keeps a registered receiver from holding the fragment after it is gone.
         * A cleared reference makes onReceive do nothing.
         */
        private final WeakReference<PreScanInviteCodeFragment> mWrfP;

        public ScanResultReceiver(PreScanInviteCodeFragment fragment) {
            mWrfP = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PreScanInviteCodeFragment fragment = mWrfP.get();
            if (fragment == null) {
                return;
            }
            String action = intent.getAction();
            if ("zct.hsgd.scan.result".equals(action)) {
                // 处理扫描结果
                String content = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    //特殊符号也进行了Url Encode 处理，所以在解码时需要调用另外一个方法
                    String shareDecryptWithoutUrlEnCode = ParserUtils
                            .shareDecryptWithoutUrlEnCode(content);
                    fragment.checkResult(shareDecryptWithoutUrlEnCode);
                } else {
                    // An empty scan result counts as a failed scan, so the scanner restarts.
                    fragment.scanFail();
                }
            } else if ("zct.hsgd.scan.camera_failed".equals(action)) {
                // 处理相机打开失败
                fragment.addEvent(R.string.saler_scan_invite_code_open_camera_failed,
                        "SALER_SCAN_INVITE_CODE_OPEN_CAMERA_FAILED");
                fragment.cameraFailed();
            } else if ("zct.hsgd.scan.no_auto_focus".equals(action)) {
                // 相机不具备自动对焦功能
                fragment.addEvent(R.string.saler_scan_invite_code_camera_no_auto_focus,
                        "SALER_SCAN_INVITE_CODE_CAMERA_NO_AUTO_FOCUS");
                fragment.cameraNoFocus();
            } else {
                // Any unrecognised action is also handled as a failed scan.
                fragment.scanFail();
            }

        }
    }
}
