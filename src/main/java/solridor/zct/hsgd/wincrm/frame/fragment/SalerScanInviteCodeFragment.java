/*
 * Hosts an embedded QR scanner and checks a scanned invite QR against the saler's position and
 * limits sent by the server. onCreateView reads the first address's coordinates and the mobile
 * number, registers a receiver for the scanner's local broadcasts, and asks for the camera before
 * showing the scanner. A scan result is decrypted and passed to checkResult, which parses the
 * code, computes the distance and sends protocol 399; its callback checks distance, then age, and
 * on success returns the invite code with RESULT_OK. A rejected scan broadcasts a restart to the
 * scanner, while camera failure and missing autofocus return codes 1000 and 1001.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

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

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsScan;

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

/**
 * Title:扫描邀请二维码（补全邀请码）
 */
public class SalerScanInviteCodeFragment extends WinResBaseFragment {
    /**
     * Hosts the scanner activity; onResume, onPause and onDestroy forward each lifecycle step to
     * it.
     */
    private LocalActivityManager mActMng;
    private LinearLayout mLlScanContent;
    private ScanResultReceiver mScanReceiver;
    private TextView mNoAutoFocusTv;
    /**
     * Taken from the first stored address and used as the saler's end of the distance computed in
     * checkResult.
     */
    private double mSalerLat, mSalerLon;
    private String mMobile;//用户手机号
    /**
     * Set by checkResult before the request is sent and read later in the protocol callback.
     */
    private long mCreateTimestamp;//二维码生成时间
    private double mDistance;//扫码距离
    /**
     * Set at the end of onCreateView, so the success cost time includes the permission prompt and
     * scanning.
     */
    private long mStartTime;
    /**
     * onDestroy clears its callbacks, which cancels the pending 20 s jump posted by cameraNoFocus.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        setContentView(R.layout.saler_acvt_invoke_store_scan_qr_code);
        // get(0) assumes the user has at least one address; an empty list would throw here.
        UserAddress address = mUserInfo.getAddresses(mActivity).get(0);
        mSalerLat = address.getLatitude();
        mSalerLon = address.getLongtitude();
        mMobile = mUserInfo.getString("mobile");
        // dispatchCreate must run before the scanner activity is started through this manager in
        // showScanView.
        mActMng = new LocalActivityManager(mActivity, true);
        mActMng.dispatchCreate(_savedInstanceState);
        initView();

        // The receiver holds only a weak reference to this fragment and is unregistered in
        // onDestroy.
        mScanReceiver = new ScanResultReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("zct.hsgd.scan.result");
        filter.addAction("zct.hsgd.scan.camera_failed");
        filter.addAction("zct.hsgd.scan.no_auto_focus");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, filter);

        requestPermission();
        setPageInfo("SALER_SCAN_INVITE_CODE_PAGE", null, null, getString(R.string.saler_scan_invite_code_page));
        mStartTime = System.currentTimeMillis();
        mHandler = new Handler();
        return super.onCreateView(_inflater, _container, _savedInstanceState);
    }

    private void initView() {
        mTitleBarView.setTitle(getString(R.string.saler_scan_invite_code));
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActivityBackPressed();
            }
        });
        mLlScanContent = (LinearLayout) findViewById(R.id.scanContentLayout);
        mNoAutoFocusTv = (TextView) findViewById(R.id.tv_no_auto_focus);
    }

    /**
     * 请求摄像头权限
     */
    private void requestPermission() {
        // The code 4 is the same one onRequestPermissionsResult checks; with permission already
        // held, the scanner is shown at once.
        if (mActivity.needPermission(4)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        } else {
            showScanView();
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        addClickEvent(mActivity, "SALER_SCAN_INVITE_CODE_BACK_CLICK", "", "", getString(R.string.saler_scan_invite_code_back_click));
        NaviEngine.doJumpBack(mActivity);
        return super.onActivityBackPressed();
    }

    private void showScanView() {
        String tips = getString(R.string.retail_scan_qrcode_tips);
        String centerTitle = mTitleBarView.getCenterTitle();
        // If null is returned, the content layout is left unchanged.
        View view = UtilsScan.getScanViewQr(mActivity, mActMng, tips, centerTitle, "scan_layout");
        if (view != null) {
            // Clearing first keeps repeated calls from stacking scanner views.
            mLlScanContent.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLlScanContent.addView(view, params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mActMng.dispatchDestroy(mActivity.isFinishing());
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
        // Without this, the delayed runnable could call doJumpBack after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4 is handled; a denial offers a dialog whose negative button leaves
        // the page.
        if (4 == requestCode) {
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                showScanView();
            } else {
                UtilsPermission.permissionDialog(mActivity, getResources().getString(R.string.permission_camera), new UtilsPermission.IPermissionDialogCallback() {
                    @Override
                    public void onNegativieButtonClick() {
                        //用户拒绝了摄像头权限，界面跳转到上一个界面
                        NaviEngine.doJumpBack(mActivity);
                    }
                });
            }
        }
    }

    //检查二维码内容是否合法
    private void checkResult(String result) {
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString gives an empty string for a missing key, so Double.valueOf throws
            // NumberFormatException, which lands in scanFail.
            String lat = jsonObject.optString("lat");
            String lon = jsonObject.optString("lon");
            final String sInviteCode = jsonObject.optString("inviteCode");
            // A missing value gives 0, so timeDiff becomes the whole server timestamp and fails
            // any smaller limit.
            mCreateTimestamp = jsonObject.optLong("createTimestamp");
            // The distance is compared as is with the server's distanceLimit in the callback.
            mDistance = UtilsLocation.getDistance(mSalerLat, mSalerLon, Double.valueOf(lat), Double.valueOf(lon));

            showProgressDialog(R.string.saler_scan_success);

            // The request carries only the user id; the server returns the limits and its current
            // timestamp, none of the scanned data.
            final DataSrcEntity entity = DataSrcEntity.getQrCodeInfo(mUserInfo.getId());
            final WinProtocol399 sProtocol = new WinProtocol399(mActivity, entity);
            sProtocol.setCallback(getWRP(new IOnResultCallback() {
                @Override
                public void onProtocolResult(int _protocolId, Response _response, String _exInfo) {
                    hideProgressDialog();
                    // Pairs with getWRP, dropping the strong hold on this callback once it has
                    // run.
                    removeStrongReference(this);
                    if (_response.mError == 0) {
                        String json = _response.mContent;
                        // With no error and empty content, nothing else happens: no toast, and the
                        // scanner is not restarted.
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                M399QrCodeResponse m3XX = new M399QrCodeResponse(jsonObject);
                                int distanceLimit = m3XX.getDistanceLimit();//扫码距离上限
                                int fimiteTimeLimit = m3XX.getFimiteTimeLimit();//扫码时间上限(分钟)
                                long code_time = m3XX.getmCurrentTimestamp();
                                // Server time minus QR creation time, in milliseconds because the
                                // limit below is converted to milliseconds.
                                long timeDiff = code_time - mCreateTimestamp;
                                // Distance is checked first, so a code failing both checks shows
                                // only the distance message.
                                if (mDistance > distanceLimit) {
                                    resetScanCamera();
                                    WinToast.show(mActivity, R.string.saler_scan_distance_error);
                                    addEvent(R.string.saler_scan_invite_code_distance_out, "SALER_SCAN_INVITE_CODE_DISTANCE_OUT");
                                    return;
                                }
                                // Minutes to milliseconds: a limit of 5 gives 300000, so a code
                                // 301000 ms older than server time is rejected.
                                if (timeDiff > fimiteTimeLimit * 60 * 1000) {
                                    resetScanCamera();
                                    WinToast.show(mActivity, R.string.saler_scan_time_error);
                                    addEvent(R.string.saler_scan_invite_code_timeout, "SALER_SCAN_INVITE_CODE_TIMEOUT");
                                    return;
                                }
                                addClickEvent(mActivity, "SALER_SCAN_INVITE_CODE_SUCCESS", "", "", getString(R.string.saler_scan_invite_code_success));
                                long endTime = System.currentTimeMillis();
                                // For example, created at 1000 and succeeding at 46000, costTime
                                // is 45000 and goes into the formatted event text.
                                long costTime = endTime - mStartTime;
                                WinLog.t("SALER_SCAN_INVITE_CODE_SUCCESS_TIME = " + costTime);
                                String winningMessage = String.format(getString(R.string.saler_scan_invite_code_success_time), "" + costTime);
                                addClickEvent(mActivity, "SALER_SCAN_INVITE_CODE_SUCCESS_TIME", "", "", winningMessage);

                                // The caller reads the invite code from the "scan_invite_code"
                                // extra.
                                Intent intent = new Intent();
                                intent.putExtra("scan_invite_code", sInviteCode);
                                setResult(Activity.RESULT_OK, intent);
                                NaviEngine.doJumpBack(mActivity);
                            } catch (JSONException ignored) {
                                ignored.printStackTrace();
                                scanFail();
                            }
                        }
                    } else {
                        // A server error restarts scanning and shows the message mapped from the
                        // error code.
                        resetScanCamera();
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(_response.mError));
                    }
                    // The early returns for distance and time skip this line.
                    sProtocol.removeCallback();
                }
            }));
            // Parse failures from the scanned text are caught below; the request is sent only
            // after parsing succeeds.
            sProtocol.sendRequest(true);
        } catch (JSONException | NumberFormatException ignored) {
            ignored.printStackTrace();
            scanFail();
        }
    }

    /**
     * Tells the scanner to resume after a rejected or unreadable result.
     */
    private void resetScanCamera() {
        Intent intent = new Intent("zct.hsgd.scan.start");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void addEvent(int strId, String eventName) {
        // Each event's text is the given string resource with the user's mobile number formatted
        // in.
        String mobile = String.format(getString(strId), mMobile);
        addClickEvent(mActivity, eventName, "", "", mobile);
    }

    /**
     * Restarts the scanner, logs the error event and shows the failure toast, keeping the user on
     * this page.
     */
    private void scanFail() {
        resetScanCamera();
        addEvent(R.string.saler_scan_invite_code_error, "SALER_SCAN_INVITE_CODE_ERROR");
        WinToast.show(mActivity, getString(R.string.saler_scan_fail));
    }

    private void cameraFailed() {
        // Result code 1000 tells the caller the camera could not be opened.
        setResult(1000, null);
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * The notice appears at once; after 20000 ms a toast asks for manual entry and the page
     * returns result 1001.
     */
    private void cameraNoFocus() {
        mNoAutoFocusTv.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WinToast.appendB(new WinToastParam().setMsgid(R.string.please_input_invite_code));
                setResult(1001, null);
                NaviEngine.doJumpBack(mActivity);
            }
        }, 20000);
    }

    /**
     * Static with a weak reference so a registered receiver does not keep the fragment alive.
     */
    private static class ScanResultReceiver extends BroadcastReceiver {
        private final WeakReference<SalerScanInviteCodeFragment> mWrfP;

        public ScanResultReceiver(SalerScanInviteCodeFragment _myWRP) {
            mWrfP = new WeakReference<>(_myWRP);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the fragment was collected, the broadcast is ignored.
            SalerScanInviteCodeFragment stResBaseFragment = mWrfP.get();
            if (stResBaseFragment == null) {
                return;
            }
            String action = intent.getAction();
            if ("zct.hsgd.scan.result".equals(action)) {
                String result = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(result)) {
                    // Content is decrypted before checkResult parses it as JSON; empty content
                    // goes straight to scanFail.
                    String decode = ParserUtils.shareDecryptWithoutUrlEnCode(result);
                    stResBaseFragment.checkResult(decode);
                } else {
                    stResBaseFragment.scanFail();
                }
            } else if ("zct.hsgd.scan.camera_failed".equals(action)) {
                stResBaseFragment.addEvent(R.string.saler_scan_invite_code_open_camera_failed, "SALER_SCAN_INVITE_CODE_OPEN_CAMERA_FAILED");
                stResBaseFragment.cameraFailed();
            } else if ("zct.hsgd.scan.no_auto_focus".equals(action)) {
                stResBaseFragment.addEvent(R.string.saler_scan_invite_code_camera_no_auto_focus, "SALER_SCAN_INVITE_CODE_CAMERA_NO_AUTO_FOCUS");
                stResBaseFragment.cameraNoFocus();
            } else {
                stResBaseFragment.scanFail();
            }
        }
    }
}
