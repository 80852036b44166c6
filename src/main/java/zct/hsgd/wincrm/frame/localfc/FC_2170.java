/*
 * Local function executor for logging out. It asks the user to confirm in a centred dialog and
 * calls Logout.logout only on OK. It returns true at once, before the user answers.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.view.Gravity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.membermgr.mmbrinfomgr.model.Logout;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/****
 * @brief 注销
 */
public class FC_2170 implements WinLocalFCHelper.ILocalFCExecutor{

	@Override
	public boolean execute(final Activity acvt, ResourceObject ro) {
		// Posting to the UI handler builds the dialog on the main thread whatever thread calls
		// execute. The activity must implement IActivityDialog, or the cast throws inside the
		// posted task.
		UtilsThread.getUIHandler().post(new Runnable() {
			@Override
			public void run() {
				((IActivityDialog)acvt).createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
						.setmMsgViewGravity(Gravity.CENTER)
						.setMsgTxt(acvt.getString(R.string.logout_confirm))
						.setOnOK(new Runnable(){
							@Override
							public void run(){
								// Runs only from the OK button of the confirm dialog.
								Logout.logout(acvt);
							}
						})).show();
			}
		});
		return true;
	}


}
