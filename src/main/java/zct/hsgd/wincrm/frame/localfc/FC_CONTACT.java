/*
 * Local function executor that takes a phone number from the resource and shows a list dialog
 * titled with that number. Picking the first item opens the dialer and the second opens an SMS
 * composer, both through NaviEngine. The dialog is built on the UI thread, and execute returns
 * true before any choice is made.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wincrm.R;

/**
 * 拨打电话或发送短信
 */
public class FC_CONTACT implements WinLocalFCHelper.ILocalFCExecutor{


    @Override
    public boolean execute(final Activity acvt, ResourceObject resObj) {
        // The number comes from the sapCode field of the resource data and is captured for the
        // posted task.
        final String sNumber = resObj.getResData().getSapCode();
        // Posting makes the AlertDialog be built on the main thread.
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                String strTitle = acvt.getString(R.string.chat_dail);
                // The title reads as the dial label, a colon and the number, so "123" gives
                // "<label>: 123".
                strTitle += ": " + sNumber;
                AlertDialog dailog = new AlertDialog.Builder(acvt)
                        .setTitle(strTitle)
                        .setItems(R.array.dail_or_sms,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // Index 0 dials and index 1 sends an SMS, so these indices
                                        // must follow the item order in the dail_or_sms array.
                                        // ACTION_DIAL with "tel:123" opens the dialer with 123
                                        // filled in but does not place the call. Any other index
                                        // does nothing.
                                        if (which == 0) {
                                            Intent dialIntent = new Intent(
                                                    Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + sNumber));
                                            NaviEngine.doJumpForward(acvt, dialIntent);
                                        } else if (which == 1) {
                                            Uri smsto = Uri.parse("smsto:" + sNumber);
                                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsto);
                                            NaviEngine.doJumpForward(acvt, sendIntent);
                                        }
                                    }
                                }).create();
                // Touching outside the dialog closes it without a choice.
                dailog.setCanceledOnTouchOutside(true);
                dailog.show();
            }
        });
        return true;
    }
}
