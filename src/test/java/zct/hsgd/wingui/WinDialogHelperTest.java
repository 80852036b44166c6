/*
 * Exercises dialogs built from a WinDialogParam, through WinDialogHelper.create or the activity's
 * createDialog. The title, message and button texts must land in the expected views, and each
 * button must run its Runnable and close the dialog, with the dismiss Runnable after the OK one.
 * It also covers the one-dialog-per-activity rule: a PRIORITY_0 dialog that is still showing is
 * handed back in place of a new one. The special, network-change and list-select dialogs are
 * covered too, along with two count-down dialogs driven by moving the main looper's clock. All
 * record() Runnables append to the shared mCalls in run order, so each assertion compares an exact
 * sequence.
 */
package zct.hsgd.wingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinCountDownDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.windialog.WinDotCountDownDialog;
import zct.hsgd.wingui.windialog.WinNetWorkChangeDialog;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * The dialogs screens open through WinDialogHelper / IActivityDialog: their texts, their buttons'
 * callbacks, the count-down dialogs, and the one-dialog-per-activity priority rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinDialogHelperTest {

    /**
     * Built fresh before each test, so dialogs from one test never carry into the next.
     */
    private WinStatBaseActivity mActivity;
    /**
     * Names appended by record() Runnables in the order they run; tests clear it or compare the
     * whole list.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        SalerJobs.storageAllowed();
        mActivity = Robolectric.buildActivity(WinStatBaseActivity.class).setup().get();
    }

    /**
     * Returns a Runnable that appends name to mCalls when it runs, so the call order can be
     * asserted.
     */
    private Runnable record(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                mCalls.add(name);
            }
        };
    }

    /**
     * Casts the view to TextView, so id must name a TextView in the dialog's layout; a missing id
     * gives a NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task already queued on the main looper without moving its clock; used after show
     * and clicks so posted work finishes before asserting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogShowsItsTextsAndEachButtonRunsItsRunnableThenCloses() {
        Dialog ok = mActivity.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setTitleTxt("Agreement").setMsgTxt("Accept the terms?")
                .setOkBtnTxt("Agree").setCancelBtnTxt("Exit")
                .setOnOK(record("ok")).setOnCancel(record("cancel")).setOnDismiss(record("dismiss")));
        ok.show();
        idle();
        assertEquals("Agreement", text(ok, R.id.dlg_cmmn_alert_title));
        assertEquals("Accept the terms?", text(ok, R.id.dlg_cmmn_alert_msg));
        assertEquals("Agree", text(ok, R.id.win_dialog_right_btn));
        assertEquals("Exit", text(ok, R.id.win_dialog_left_btn));

        // The right button is the OK button. Its Runnable runs first and the dismiss Runnable
        // follows, giving ["ok", "dismiss"].
        SalerJobs.click(ok.findViewById(R.id.win_dialog_right_btn));
        idle();
        assertFalse(ok.isShowing());
        assertEquals(Arrays.asList("ok", "dismiss"), mCalls);

        mCalls.clear();
        // No title or button texts are set here; only the cancel path is checked.
        Dialog cancel = mActivity.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setMsgTxt("Leave?").setOnOK(record("ok")).setOnCancel(record("cancel")));
        cancel.show();
        SalerJobs.click(cancel.findViewById(R.id.win_dialog_left_btn));
        idle();
        assertFalse(cancel.isShowing());
        // Only "cancel" appears: OK must not run, and this dialog has no dismiss Runnable.
        assertEquals(Arrays.asList("cancel"), mCalls);
    }

    @Test
    public void messageDialogButtonRunsOkOnceAndCloses() {
        Dialog dialog = WinDialogHelper.create(mActivity, new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                .setTitleTxt("Notice").setMsgTxt("Saved").setOkBtnTxt("Got it").setOnOK(record("ok")));
        dialog.show();
        idle();
        // The latest dialog shown is the very object the helper returned.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Saved", text(dialog, R.id.dlg_cmmn_alert_msg));
        assertEquals("Got it", text(dialog, R.id.win_dialog_one_btn));
        SalerJobs.click(dialog.findViewById(R.id.win_dialog_one_btn));
        // No idle before this check: the one-button dialog closes within the click itself.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("ok"), mCalls);
    }

    @Test
    public void priorityZeroDialogIsKeptUntilItClosesThenReplaced() {
        Dialog first = mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL)
                .setMsgTxt("must read").setPriority(WinDialogParam.PRIORITY_0));
        first.show();
        Dialog second = mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt("other"));
        // While the PRIORITY_0 dialog is showing, createDialog returns that same instance for the
        // new param.
        assertSame(first, second);
        assertTrue(first.isShowing());

        // Once it is dismissed, the next createDialog builds a separate dialog.
        first.dismiss();
        Dialog third = mActivity.createDialog(new WinDialogParam(WinDialogParam.MESSAGE_NORMAL).setMsgTxt("other"));
        assertNotSame(first, third);
    }

    @Test
    public void specialNetworkAndSelectDialogsReportTheChoice() {
        final List<Object> clicks = new ArrayList<>();
        // The listener records the id of the view it receives, which shows which button was
        // pressed.
        Dialog special = WinDialogHelper.showSpecialDlg(mActivity, "Call us", "Call", 0, v -> clicks.add(v.getId()));
        idle();
        assertTrue(special.isShowing());
        assertEquals("Call us", text(special, R.id.dlg_cmmn_alert_msg));
        SalerJobs.click(special.findViewById(R.id.win_dialog_one_btn));
        // The listener got the single button's view, and the dialog closed after the click.
        assertEquals(Arrays.<Object>asList(R.id.win_dialog_one_btn), clicks);
        assertFalse(special.isShowing());

        // Built directly rather than through the helper; its right button runs the Runnable given
        // to setOkRunnable.
        WinNetWorkChangeDialog network = new WinNetWorkChangeDialog(mActivity);
        network.setOkRunnable(record("play"));
        network.show();
        SalerJobs.click(network.findViewById(R.id.win_dialog_right_btn));
        assertEquals(Arrays.asList("play"), mCalls);

        // The listener records "item" plus the picked index.
        AlertDialog select = (AlertDialog) WinDialogHelper.showSelectDialog(mActivity,
                new String[]{"camera", "gallery"}, (d, which) -> clicks.add("item" + which));
        assertTrue(select.isShowing());
        // Clicking item 1 picks the second entry, "gallery", so the last record is "item1".
        shadowOf(select).clickOnItem(1);
        assertEquals("item1", clicks.get(clicks.size() - 1));
    }

    @Test
    public void countDownDialogsEnableTheButtonOrFireWhenTimeIsUp() {
        WinCountDownDialog countDown = new WinCountDownDialog(mActivity);
        // The timeout is in seconds, as the two-second clock advance below confirms.
        countDown.setTimeOut(2);
        countDown.setMsg("Read the notice");
        countDown.setBtnOnClickListener(record("read"));
        countDown.show();
        // Set after show; while counting, the remaining seconds are appended in brackets, giving
        // "OK(2)".
        countDown.setMessageBtnText("OK");
        idle();
        TextView button = countDown.findViewById(R.id.dialog_confirm_btn);
        assertEquals("OK(2)", button.getText().toString());
        // The button stays disabled until the count reaches zero.
        assertFalse(button.isEnabled());
        // Moves the looper clock two seconds, running each tick; at zero the bracket suffix is
        // gone and the button is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("OK", button.getText().toString());
        assertTrue(button.isEnabled());
        // The click runs the listener and closes the dialog.
        SalerJobs.click(button);
        assertEquals(Arrays.asList("read"), mCalls);
        assertFalse(countDown.isShowing());

        WinDotCountDownDialog dot = new WinDotCountDownDialog(mActivity);
        dot.setTimeOut(3);
        dot.setBtnOnClickListener(record("auto"));
        dot.show();
        // Called after show. The button then shows the remaining seconds followed by "S", so a
        // three-second timeout reads "3S".
        dot.setDelayed();
        idle();
        assertEquals("3S", ((TextView) dot.findViewById(R.id.dialog_confirm_btn)).getText().toString());
        // After three seconds the listener fires with no click and the dialog closes. "read" stays
        // first because mCalls was not cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("read", "auto"), mCalls);
        assertFalse(dot.isShowing());
    }
}
