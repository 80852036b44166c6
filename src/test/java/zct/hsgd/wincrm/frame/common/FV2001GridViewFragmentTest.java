/*
 * Signs a user in through SalerJobs, opens FV_2001_GridViewFragment as an activity, taps the title
 * bar's right button and confirms the dialog it shows. The test then expects the stored user info
 * to be gone and the page to be finishing. A stub server runs around each test, started in setUp
 * and stopped in tearDown.
 */
package zct.hsgd.wincrm.frame.common;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wincrm.R;

/** The sales guide's grid page (FV_2001): its title bar's button signs the guide out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FV2001GridViewFragmentTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void confirmingTheLogoutSignsOutAndClosesThePage() {
        // Signing in first means user info exists, so the null check below shows that the logout
        // removed it.
        SalerJobs.startSignedIn();
        Activity page = SalerJobs.open(new Intent(WinBase.getApplicationContext(), FV_2001_GridViewFragment.class));
        SalerJobs.click(page, R.id.titleba_right_btn);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text doubles as the failure message, so a wrong dialog shows what it said.
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("是否退出"));
        SalerJobs.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo());
        assertTrue("the page stays open", page.isFinishing());
    }
}
