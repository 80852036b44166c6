/*
 * Scans a QR code and opens the matching order. onCreateView builds a LocalActivityManager, then
 * initData registers a local receiver for scan results and either requests the camera permission
 * or shows the scan view. A received code is turned into a parameter map, and the order id under
 * key "o" is sent in a 731 request through MallManager. mCallback731 parses the reply, opens the
 * first order's detail, then jumps back. Recognition and request failures show a toast and restart
 * scanning through showScanError, and the lifecycle callbacks forward to the manager and
 * unregister the receiver on destroy.
 */
package zct.hsgd.hxdorder.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.pos.WinMposHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.winscanner.UtilsScan;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M731Request;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.hxdorder.R;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.utils.UtilsStringUrl;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;

/**
 * 扫码
 * 
 */

public class FC_SCAN_CODE_Fragment extends WinResBaseFragment {
    /**
     * Passed to UtilsScan.getScanViewQr to build the scan view; onResume, onPause and onDestroy
     * forward the lifecycle to it.
     */
    private LocalActivityManager mActMng;
    private LinearLayout mScanContentLL;
    private ScanResultReceiver mScanReceiver;
    /**
     * Query key in the scanned content that carries the order id.
     */
    private final static String ORDER_NUMBER_KEY = "o";

    /**
     * Photo flags copied from the 731 reply and passed to the order detail screen as isNeedPhoto
     * and isSkipPhoto.
     */
    private String mIsNeedPhoto;
    private String mIsSkipPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.dealer_frgt_scan_qrcode);
        mScanContentLL = (LinearLayout) findViewById(R.id.scanContentLayout);

        // Must be created and dispatched before initData, which may call showScanView and hand
        // this manager to the scanner.
        mActMng = new LocalActivityManager(mActivity, true);
        mActMng.dispatchCreate(savedInstanceState);

        initData();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        mScanReceiver = new ScanResultReceiver();
        IntentFilter filter = new IntentFilter("zct.hsgd.scan.result");
        // Registered here and unregistered in onDestroy; the action must match the one checked in
        // ScanResultReceiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, filter);
        // Without camera permission, the scan view waits for onRequestPermissionsResult.
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        } else {
            showScanView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4 is handled: a grant shows the scan view, and a refusal shows a
        // dialog whose negative button leaves the screen.
        if (4 == requestCode) {
            if (UtilsPermission.isSuccessfulGetPermission(requestCode,grantResults)) {
                showScanView();
            } else {
                UtilsPermission.permissionDialog(mActivity, "", new UtilsPermission.IPermissionDialogCallback() {
                    @Override
                    public void onNegativieButtonClick() {
                        NaviEngine.doJumpBack(mActivity);
                    }
                });
            }
        }
    }

    private void showScanView() {
        String searchHint = mActivity
                .getString(R.string.retail_scan_search_dimensional);
        String title = mActivity.getString(R.string.title_scan_code);

        View scanView = UtilsScan.getScanViewQr(mActivity, mActMng,
                searchHint, title, "winscanner_capture_search");

        if (scanView != null) {
            // Old views are removed first, so a scan restarted after an error does not stack a
            // second scan view; a null view leaves the layout as is.
            mScanContentLL.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mScanContentLL.addView(scanView, params);
        }
    }

    // 获取扫码结果，并进行查单操作
    private void onScanSuccess(String content) {

        // Content without parsable query parameters is rejected before any request; a map holding
        // o=123 yields order id 123.
        Map<String, String> params = UtilsStringUrl.getParamsMapFromUri(content);
        if (params == null || params.isEmpty()) {
            showScanError(mActivity,
                    mActivity.getString(R.string.scan_error_code_match));
            return;
        }

        String orderId = params.get(ORDER_NUMBER_KEY);
        if (!TextUtils.isEmpty(orderId)) {
            // 进行查单操作
            M731Request req = new M731Request();
            req.setOrderId(orderId);
			// Org and user ids are added only when user info is present; the order id is always
			// set.
			if (mUserInfo != null) {
				req.setOrgId(mUserInfo.getString("orgId"));
				req.setUserId(mUserInfo.getId());
			}
            MallManager.getOrdersBy731(mActivity, req,
                    getWRPFromField(mCallback731));

        } else {
            // 订单号无法识别
            showScanError(mActivity,
                    mActivity.getString(R.string.scan_error_code_match));
        }
    }

    /**
     * 显示识别错误，并重新开始扫码
     */
    private void showScanError(Activity context, String errorMsg) {
        WinToast.show(getApplicationContext(), errorMsg);
        if (UtilsPermission.needPermission(context, UtilsPermission.CAMERA)) {
            UtilsPermission.requestPermission(context, UtilsPermission.CAMERA);
        } else {
            showScanView();
        }
    }

    private void lookOrderInfo(M731Response res) {
        Intent data = new Intent();
        data.putExtra("extra_order_info", res);
        data.putExtra("extra_order_state", 1);
        // The order spec comes from the fragment's resource object, not from the reply.
        data.putExtra("extra_order_spec", mResObj.getResData().getProductCode());
        data.putExtra("extra_pay_type_spec", WinMposHelper.getDeviceIsPos());
        data.putExtra("isNeedPhoto", mIsNeedPhoto);
        data.putExtra("isSkipPhoto", mIsSkipPhoto);
        
        // The detail screen is opened first, and this scan screen is left right after.
        WinRetailHelper.toRetailDealerOrderInfo(mActivity, data, null);
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * 731 查单接口回调
     */
    private IOnResultCallback mCallback731 = new IOnResultCallback() {

        @Override
        public void onProtocolResult(int callbackId, Response response,
                                     String info) {
            // An mError of 0 is success; any other code shows its mapped message and restarts
            // scanning.
            if (response.mError == 0) {// 校验成功

                List<M731Response> orders = null;
                try {
                    JSONObject object = new JSONObject(response.mContent);
                    // A missing or empty results array leaves orders null, which falls into the
                    // error branch below.
                    JSONArray jsonArray = object.optJSONArray("results");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        orders = new ArrayList<M731Response>();
                        M731Response response731 = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            response731 = new M731Response(jsonArray.optJSONObject(i));
                            orders.add(response731);
                        }
                    }
                    // The photo flags are stored before the order check, so lookOrderInfo passes
                    // the flags of this reply.
                    mIsNeedPhoto = object.optString("isNeedPhoto");
                    mIsSkipPhoto = object.optString("isSkipPhoto");
                    if (!UtilsCollections.isEmpty(orders)) {
                        // Only the first returned order is opened; further results are ignored.
                        M731Response res = orders.get(0);
                        if (res != null) {
                            lookOrderInfo(res);
                        } else {// 显示识别错误状态
                            showScanError(mActivity, mActivity
                                    .getString(R.string.scan_error_code_match));
                        }
                    } else {// 显示识别错误状态
                        showScanError(mActivity, mActivity
                                .getString(R.string.scan_error_code_match));
                    }
                } catch (Exception e) {// 显示识别错误状态
                    showScanError(mActivity, mActivity
                            .getString(R.string.scan_error_code_match));
                    WinLog.e(e);
                }

            } else { // 显示错误信息
                showScanError(mActivity,
                        ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    };

    class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, or empty content, counts as an unrecognized code and restarts
            // scanning.
            if ("zct.hsgd.scan.result".equals(intent.getAction())) {
                String result = intent
                        .getStringExtra("content");
                if (!TextUtils.isEmpty(result)) {
                    // 识别成功，进行查单操作
                    onScanSuccess(result);
                } else {
                    // 显示识别错误状态
                    showScanError(mActivity,
                            mActivity.getString(R.string.scan_error_code_match));
                }

            } else {
                // 显示识别错误状态
                showScanError(mActivity,
                        mActivity.getString(R.string.scan_error_code_match));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        // Pause is forwarded before super, and destroy before unregistering; isFinishing tells the
        // manager whether the activity is going away.
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mActMng.dispatchDestroy(mActivity.isFinishing());

        LocalBroadcastManager.getInstance(mActivity)
                .unregisterReceiver(mScanReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through NaviEngine and returns false; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NaviEngine.doJumpBack(mActivity);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
