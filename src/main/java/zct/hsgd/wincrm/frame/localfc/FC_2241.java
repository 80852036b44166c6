/*
 * Local function executor that shows a confirm dialog with the crm_fc2241 layout and a warning
 * text. On OK it hands the activity to WinResourceHelper.execute.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.libadapter.winresource.WinResourceHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * @brief FC_2241 兼容问题修复
 */
public class FC_2241 implements WinLocalFCHelper.ILocalFCExecutor{



	@Override
	public boolean execute(final Activity acvt, ResourceObject res) {
		// Posting keeps dialog creation on the main thread; the activity must implement
		// IActivityDialog for the cast below.
		UtilsThread.getUIHandler().post(new Runnable(){
			@Override
			public void run(){
		WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL).setLayoutResid(R.layout.crm_fc2241)
				.setMsgTxt(acvt.getString(R.string.wincrm_fix_warining))
				.setOnOK(new Runnable() {
					@Override
					public void run() {
						// Reached only when the user presses OK; execute has already returned true
						// by then.
						WinResourceHelper.execute(acvt);
					}
				});
				((IActivityDialog)acvt).createDialog(param).show();
			}
		});
		return true;
	}
}
