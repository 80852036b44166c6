/*
 * Shows a cancellation screen where tapping the cancel text opens two dialogs in turn. The first
 * asks the user to confirm that payments, orders, rebates, points and coupons in the account are
 * settled. Its OK opens a second dialog with contact details for cancelling, and that dialog's OK
 * closes the screen. The title bar's back button navigates back through NaviEngine.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class FV_Canclellation_Fragment extends WinResBaseFragment {
	private TextView cancleTV;
	// 扫描数据
	private Map<String, String> mScanCache = new HashMap<String, String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout must be set before initView looks up tv_cancel and before the base class
		// builds the view that is returned.
		setContentView(R.layout.saler_acvt_cancle);
		initView();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitTitleBar() {
		super.onInitTitleBar();
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(mActivity);
			}
		});
	}


	private void initView(){
		cancleTV = (TextView) findViewById(R.id.tv_cancel);
		cancleTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
				.setmMsgViewGravity(Gravity.CENTER)
				.setMsgTxt("请确认账户中付款，订单，返利，积分，优惠券等相关事项已处理完成。")
				.setOkOnClick(new WinDialog.IWinDialogOnClick() {
					@Override
					public void onClick(WinDialog pDialog) {
						// The first dialog is dismissed before the second is created, so only one
						// is on screen at a time.
						pDialog.dismiss();
					    showDialog();
					}
				})
				).show();
			}
		});
	}
	
	private void showDialog() {
		createDialog(new WinDialogParam(
				21).setmMsgViewGravity(
				Gravity.CENTER).setMsgTxt(
				"如若注销，请电话4000000000或发邮件至service@company.example").setOnOK(
				new Runnable() {
					@Override
					public void run() {
						// finish is reached only from the second dialog's OK, so closing the
						// screen this way needs both confirmations.
						finish();
					}
				})).show();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mScanCache.clear(); //clear all result
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
