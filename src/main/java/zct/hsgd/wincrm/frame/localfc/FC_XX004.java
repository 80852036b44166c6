/*
 * Local function executor that shows a repeat-commit notice. It reads a stored boolean flag and
 * shows the notice only when the flag is false.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class FC_XX004 implements WinLocalFCHelper.ILocalFCExecutor {
    @Override
    public boolean execute(Activity activity, ResourceObject resObj) {
        final Activity acvt = activity;

        // A missing key reads as true, so no notice appears until the flag is stored as false.
        boolean r = WinBaseShared.getBooleanShared(activity, "rfshxl_show_question", true);

        if(!r) {
            // Unlike the posted executors, this dialog is built on the calling thread. The
            // activity must implement IActivityDialog.
            WinLog.t();
            ((IActivityDialog) acvt).createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                    .setTitleTxt(acvt.getString(R.string.notice))
                    .setMsgTxt(acvt.getString(R.string.repeat_commit))
                    .setOkBtnTxt(acvt.getString(R.string.confirm)))
                    .show();
        }
        return true;
    }
}
