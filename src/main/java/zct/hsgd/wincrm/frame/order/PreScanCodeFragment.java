/*
 * Runs a barcode scan screen: it embeds a scanner view hosted through a LocalActivityManager and
 * waits for scan results sent as local broadcasts. The scanner view is added only after camera
 * permission is granted, either right away or in the permission callback. A non-empty result
 * either goes back to the caller as an activity result or, when a dealer id was passed in, is
 * forwarded to another screen. Either way, the screen then closes. Fragment lifecycle events are
 * passed on to the LocalActivityManager so the embedded scanner activity runs, pauses and is
 * destroyed with this fragment.
 */
package zct.hsgd.wincrm.frame.order;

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

import zct.hsgd.wincrm.R;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.util.SoudPoolUtils;
import zct.hsgd.wincrm.frame.util.UtilsScan;

/**
 * 
 * 扫码页面
 * 
 */
public class PreScanCodeFragment extends WinResBaseFragment {
	private LinearLayout mScanContentLL;
	private String mDealerId;
	private LocalActivityManager mActMng;
	private ScanResultReceiver mScanReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setContentView(R.layout.preorder_frgt_scan_code);
		mScanContentLL = (LinearLayout) findViewById(R.id.scanContentLayout);

		// The local activity manager must get dispatchCreate before the scanner view is built from
		// it in showScanView.
		mActMng = new LocalActivityManager(mActivity, true);
		mActMng.dispatchCreate(savedInstanceState);

		initData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initData() {
		// The launching intent must carry a bundle under "bundledata"; the dealer id inside it may
		// be absent, which selects the return-result path in onScanSuccess.
		mDealerId = mActivity.getIntent().getBundleExtra("bundledata").getString("dealerId");

		mScanReceiver = new ScanResultReceiver();
		IntentFilter filter = new IntentFilter("zct.hsgd.scan.result");
		// The receiver is registered before the scanner can produce results and is unregistered in
		// onDestroy.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, filter);
		
		// 4: 相机权限请求码
		if(UtilsPermission.needPermission(mActivity, UtilsPermission.CAMERA)){
			UtilsPermission.requestPermission(mActivity, UtilsPermission.CAMERA);
		}else {
			showScanView();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(4 == requestCode){
			if(UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)){
				showScanView();
			}else {
				// When permission is denied, a dialog is shown, and its negative button leaves the
				// screen.
				UtilsPermission.permissionDialog(mActivity, "",
						new UtilsPermission.IPermissionDialogCallback() {
							@Override
							public void onNegativieButtonClick() {
								NaviEngine.doJumpBack(mActivity);
							}
						});
			}
		}
	}
	
	private void showScanView() {
		final String searchHint = getString(R.string.retail_scan_search);
		final String title = getResources().getString(R.string.title_scan_code);
		final View scanView = UtilsScan.getScanView(mActivity, mActMng, searchHint, title, "winscanner_capture_search");
		// If no scanner view is returned, the container keeps its current content; otherwise it is
		// emptied so repeated calls never stack two scanners.
		if (scanView != null) {
			mScanContentLL.removeAllViews();
			final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mScanContentLL.addView(scanView, lp1);
		}
	}

	private void onScanSuccess(final String data) {
		SoudPoolUtils.play(mActivity, R.raw.preorder_scan_search_success, 1);

		final Intent intent = new Intent();
		intent.putExtra("scan", data);
		// With no dealer id, the scan text goes back to the calling activity as RESULT_OK under
		// "scan"; otherwise the text and dealer id are forwarded to the "sousuolan" tree-code
		// screen.
		if (TextUtils.isEmpty(mDealerId)) {
			mActivity.setResult(Activity.RESULT_OK, intent);
		} else {
			intent.putExtra("dealerId", mDealerId);
			NaviTreecodeJump.doJump(mActivity,
					intent.getExtras(), "sousuolan");
		}
		// Runs on both paths, so every accepted scan closes this screen.
		NaviEngine.doJumpBack(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the embedded scanner activity along with the fragment.
		mActMng.dispatchResume();
	}

	@Override
	public void onPause() {
		// Passes whether the host is finishing so the embedded activity can be paused accordingly.
		mActMng.dispatchPause(mActivity.isFinishing());
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mActMng.dispatchDestroy(mActivity.isFinishing());
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
		super.onDestroy();
	}

	class ScanResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action again even though the filter already limits it.
			if ("zct.hsgd.scan.result".equals(intent.getAction())) {
				String resultStr = intent.getStringExtra("content");
				// Broadcasts with empty content are ignored, so the screen stays open and keeps
				// scanning.
				if (!TextUtils.isEmpty(resultStr)) {
					onScanSuccess(resultStr);
					WinLog.t(resultStr);
				}
			}
		}
	}
}
