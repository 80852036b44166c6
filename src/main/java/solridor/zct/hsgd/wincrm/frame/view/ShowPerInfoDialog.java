/*
 * Prompts the user to complete their store information when the user profile's notPerfectPrompt
 * value differs from Const.IS_PERFECT_INFO. If a rejection reason is stored, a verification-failed
 * dialog shows that reason with a resubmit button. Otherwise a generic prompt with a complete-info
 * button is shown. Both OK actions navigate to MineStoreFragment through NaviEngine. Any exception
 * is logged and swallowed, so in that case no dialog appears.
 */
package solridor.zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.storeinfo.MineStoreFragment;

import zct.hsgd.component.Const;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class ShowPerInfoDialog
{
    public static void showDialog(final Activity context)
    {
        try
        {
            IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
            // With no user info, nothing is shown.
            if (userInfo != null)
            {
                final String perfect = userInfo.getString("notPerfectPrompt");
                // Calling equals on the constant means a null prompt value counts as "not perfect"
                // and still leads to a dialog.
                if (!Const.IS_PERFECT_INFO.equals(perfect))
                {
                    // A non-empty reason selects the verification-failed dialog, and the reason
                    // becomes its message.
                    String rectmsg = userInfo.getString("notPerfectPromptReason");
                    if (!TextUtils.isEmpty(rectmsg))
                    {
                        WinDialog dialog = WinDialogHelper.create(context, new WinDialogParam(
                                        11).setTitleTxt(context.getString(R.string.buns_verify_fail))
                                        .setMsgTxt(rectmsg).setOkBtnTxt(context.getString(R.string.again_submit))
                                        .setmOkBtnTextColor(context.getResources().getColor(R.color.C0))
                                        .setOnOK(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                Intent intent = new Intent(context, MineStoreFragment.class);
                                                NaviEngine.doJumpForward(context, intent);

                                            }
                                        }));

                        // The statistics event is recorded when the dialog is built and shown,
                        // before any button is tapped.
                        WinStatHelper.getInstance().addClickEvent(context, "RETAIL_USER_EVPI_RESUBMIT_CLICK", "", "",
                                        context.getString(R.string.RETAIL_USER_EVPI_RESUBMIT_CLICK));

                        // A tap outside dismisses the dialog without navigating.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    else
                    {
                        WinDialog dialog = WinDialogHelper.create(context, new WinDialogParam(
                                        11)
                                        .setMsgTxt(context.getString(R.string.perfect_info_tip))
                                        .setOkBtnTxt(context.getString(R.string.go_perfect))
                                        .setmOkBtnTextColor(context.getResources().getColor(R.color.C0))
                                        .setOnOK(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                Intent intent = new Intent(context, MineStoreFragment.class);
                                                NaviEngine.doJumpForward(context, intent);
                                            }
                                        }));

                        // This logs a different event name from the rejection branch, so the two
                        // prompts can be counted apart.
                        WinStatHelper.getInstance().addClickEvent(context, "RETAIL_USER_EVPI_GO_PERFECT_CLICK", "", "",
                                        context.getString(R.string.RETAIL_USER_EVPI_GO_PERFECT_CLICK));

                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The error is only logged; the caller gets no signal that the dialog failed.
            WinLog.e(e);
        }
    }
}
