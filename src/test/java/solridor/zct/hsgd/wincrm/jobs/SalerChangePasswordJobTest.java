/*
 * Takes one store through the forced password change on real screens. It signs in with a weak
 * password, accepts the prompt, trips the page's password rule once, saves a valid password and
 * signs in with it. Every step that depends on an answer or a new screen waits through SalerJobs
 * instead of asserting at once.
 */
package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginFragment;
import stubserver.StubServer;
import zct.hsgd.wincrm.frame.membermgr.sign.FC2160ModifyPasswordFragment;

/**
 * Change-password job: a store whose password the server holds weak signs in (102112); the
 * dialog's 立即修改 opens the change-password page, which refuses a password outside its rule with
 * that rule's text; the new password is saved (107) and signs in without the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerChangePasswordJobTest {

    private static final String WEAK_MOBILE = "13800000002";
    private static final String WEAK_PASSWORD = "111111";
    private static final String NEW_PASSWORD = "Change678";

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server starts on StubServer.DEFAULT_PORT because this test goes through the app's
        // real start and login instead of a pre-saved session.
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void weakPasswordDialogOpensTheChangeThenTheNewOneSignsIn() {
        // The first launch fetches the navigation document before the login page is opened.
        SalerJobs.start();
        Activity login = SalerJobs.open(RetailSalerLoginFragment.class);
        SalerJobs.logIn(login, WEAK_MOBILE, WEAK_PASSWORD);
        String weak = login.getString(R.string.modity_weak_password);
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains(weak));
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("立即修改"));
        // The tap must start an intent whose fragment class is the change-password fragment,
        // checked through fragmentOf.
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_right_btn));
        Intent page = SalerJobs.next(login);
        assertEquals(FC2160ModifyPasswordFragment.class.getName(), SalerJobs.fragmentOf(page));

        Activity change = SalerJobs.open(page);
        assertTrue(change.findViewById(R.id.modify_pwd_weak_tip).isShown());
        // open() made the activity visible and laid it out, so the title bar's width can be
        // compared with the decor view's.
        assertEquals("the title bar spans the window", change.getWindow().getDecorView().getWidth(), change.findViewById(R.id.title_bar).getWidth());
        SalerJobs.type(change, R.id.modify_pwd_old, WEAK_PASSWORD);
        // abc123 has six characters, one short of the 7-20 rule, so the page must answer with that
        // rule's toast and stay open.
        SalerJobs.type(change, R.id.modify_pwd_new, "abc123");
        SalerJobs.type(change, R.id.modify_pwd_new_again, "abc123");
        SalerJobs.click(change, R.id.modify_pwd_confirm);
        SalerJobs.waitFor(() -> SalerJobs.toastText().contains("密码需由7-20位数字和字母组成"));
        SalerJobs.type(change, R.id.modify_pwd_new, NEW_PASSWORD);
        SalerJobs.type(change, R.id.modify_pwd_new_again, NEW_PASSWORD);
        SalerJobs.click(change, R.id.modify_pwd_confirm);
        SalerJobs.waitFor(change::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), change.isFinishing());

        // The login activity is still alive, and logIn already ticked the agreements and filled
        // the username, so only the password is retyped.
        SalerJobs.type(login, R.id.et_pwd, NEW_PASSWORD);
        SalerJobs.click(login, R.id.btn_login);
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", SalerJobs.next(login).getComponent().getClassName());
        // An empty dialogText means no dialog is showing, so the weak-password prompt did not come
        // back.
        assertEquals("", SalerJobs.dialogText());
    }
}
