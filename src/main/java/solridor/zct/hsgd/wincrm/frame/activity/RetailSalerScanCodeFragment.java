/*
 * Shows a camera scanner inside this page and passes on the scanned text. The scanner view comes
 * from UtilsScan, given a LocalActivityManager that this fragment drives through create, resume,
 * pause and destroy. If the camera permission is missing it is requested first, and the view
 * appears once a result with code 4 grants it. Results arrive as a "zct.hsgd.scan.result" local
 * broadcast. Non-empty content either becomes the activity result (no dealer id) or is forwarded
 * with the dealer id to the "sousuolan" tree code page, and the page then closes.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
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

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.utils.SoudPoolUtils;
import solridor.zct.hsgd.wincrm.frame.utils.UtilsScan;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 扫一扫
 */
public class RetailSalerScanCodeFragment extends WinResBaseFragment {
    private LinearLayout mScanContentLL;
    /**
     * Created in single mode with the host activity; onCreateView passes it the saved state, and
     * the lifecycle callbacks below keep it in step with this fragment.
     */
    private LocalActivityManager mActMng;
    private String mDealerId;
    private ScanResultReceiver mScanReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_scan_code);
        mScanContentLL = (LinearLayout) findViewById(R.id.scanContentLayout);
        mActMng = new LocalActivityManager(mActivity, true);
        mActMng.dispatchCreate(savedInstanceState);
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Description：初始化数据
     */
    private void initData() {
        Intent intent = mActivity.getIntent();
        // The launching intent must carry a "bundledata" Bundle. Its dealerId may be absent, which
        // selects the setResult path in onScanSuccess.
        Bundle bundle = intent.getBundleExtra("bundledata");
        mDealerId = bundle.getString("dealerId");
        mScanReceiver = new ScanResultReceiver();
        IntentFilter intentFilter = new IntentFilter("zct.hsgd.scan.result");
        // Registered whatever the outcome of the permission check, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, intentFilter);
        if (UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA)) {
            UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
        } else {
            showScanView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4 is handled. A denial shows the permission dialog, whose negative
        // button leaves the page.
        if (4 == requestCode) {
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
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

    /**
     * Description: 显示扫描界面
     */
    private void showScanView() {
        String title = getString(R.string.retail_scan_search);
        String tip = getResources().getString(R.string.title_scan_code);
        // If no view is returned, the container keeps its current content. removeAllViews keeps
        // repeated calls from stacking scanner views.
        View scanView = UtilsScan.getScanView(mActivity, mActMng, title, tip, "winscanner_capture_search");
        if (scanView != null) {
            mScanContentLL.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mScanContentLL.addView(scanView, params);
        }
    }

    /**
     * Description:  扫描成功之后处理
     */
    private void onScanSuccess(String result) {
        // Both branches put the text under "scan". With no dealer id it becomes this activity's
        // RESULT_OK data; otherwise it goes with "dealerId" to the "sousuolan" page. The page is
        // closed in both cases.
        SoudPoolUtils.play(mActivity,R.raw.product_scan_search_success,1);
        Intent intent = new Intent();
        intent.putExtra("scan", result);
        if (TextUtils.isEmpty(mDealerId)) {
            mActivity.setResult(Activity.RESULT_OK, intent);
        } else {
            intent.putExtra("dealerId", mDealerId);
            NaviTreecodeJump.doJump(mActivity, intent.getExtras(), "sousuolan");
        }
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        // Passes whether the host activity is finishing, so the manager can finish the activities
        // it hosts instead of only pausing them.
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
     * Description: 扫码管理类
     */
    class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, and empty content is ignored, so only a non-empty
            // result closes the page.
            if ("zct.hsgd.scan.result".equals(intent.getAction())) {
                String result = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(result)) {
                    onScanSuccess(result);
                    WinLog.t(result);
                }
            }
        }
    }
}
