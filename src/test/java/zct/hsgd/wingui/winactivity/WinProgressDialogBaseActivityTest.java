package zct.hsgd.wingui.winactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.R;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * The activity's progress dialog is closed when the activity goes away, and a hide closes a
 * delayed show that has not opened yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WinProgressDialogBaseActivityTest {

    private ActivityController<WinStatBaseActivity> mController;
    private WinStatBaseActivity mActivity;

    @Before
    public void setUp() {
        WinBase.setApplication(RuntimeEnvironment.getApplication());
        SalerJobs.storageAllowed();
        mController = Robolectric.buildActivity(WinStatBaseActivity.class).setup();
        mActivity = mController.get();
    }

    @Test
    public void destroyClosesTheShowingDialog() {
        mActivity.showProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        mController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void hideBeforeTheDelayKeepsTheDialogClosed() {
        mActivity.showProgressDialog(R.string.start_activity_waiting, 500);
        mActivity.hideProgressDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress == null || !progress.isShowing());
    }
}
