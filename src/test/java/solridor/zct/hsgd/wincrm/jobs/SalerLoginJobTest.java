package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.RetailSalerLoginOrRegistertMainFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinOtherAppJumpActivity;
import stubserver.StubServer;
import zct.hsgd.wincrm.frame.order.PreShoppingCartFragment;

/**
 * Login jobs: from the start's landing page to the login screen; a wrong password shows the
 * server's message, the seeded account's password opens the main tab; so does the SMS code the
 * screen asked for. A complete store's start stays on the main tabs; another app's jump opens the
 * node it names.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerLoginJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The start's landing page -> 登录: the login screen, its agreements ticked. */
    private static Activity loginScreen() {
        Intent landing = SalerJobs.start();
        assertEquals(RetailSalerLoginOrRegistertMainFragment.class.getName(), SalerJobs.fragmentOf(landing));
        Activity main = SalerJobs.open(landing);
        SalerJobs.click(main, R.id.btn_login);
        Intent login = SalerJobs.next(main);
        assertEquals(RetailSalerLoginFragment.class.getName(), SalerJobs.fragmentOf(login));

        Activity screen = SalerJobs.open(login);
        ((CheckBox) screen.findViewById(R.id.retail_agreement_cb)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.retail_agreement_cb2)).setChecked(true);
        return screen;
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheRightOneSignsIn() {
        Activity screen = loginScreen();
        SalerJobs.type(screen, R.id.et_username, SalerJobs.MOBILE);
        SalerJobs.type(screen, R.id.et_pwd, "wrong123");
        SalerJobs.click(screen, R.id.btn_login);
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains("账号或密码错误"));
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("账号或密码错误"));

        SalerJobs.type(screen, R.id.et_pwd, SalerJobs.PASSWORD);
        SalerJobs.click(screen, R.id.btn_login);
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", SalerJobs.next(screen).getComponent().getClassName());
    }

    /** 获取验证码 sends a code (113); a wrong code is refused, the code sent signs in. */
    @Test
    public void smsCodeSignsInAndAWrongOneIsRefused() {
        Activity screen = loginScreen();
        SalerJobs.type(screen, R.id.et_username, SalerJobs.MOBILE);
        SalerJobs.click(screen, R.id.btn_obtain_verify_code);
        SalerJobs.waitFor(() -> mServer.data().smsCode(SalerJobs.MOBILE) != null);
        String code = mServer.data().smsCode(SalerJobs.MOBILE);
        assertNotNull("no code sent", code);

        SalerJobs.type(screen, R.id.et_pwd, code.equals("000000") ? "111111" : "000000");
        SalerJobs.click(screen, R.id.btn_login);
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains("验证码错误"));
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("验证码错误"));

        SalerJobs.type(screen, R.id.et_pwd, code);
        SalerJobs.click(screen, R.id.btn_login);
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", SalerJobs.next(screen).getComponent().getClassName());
    }

    /** Another app opens a node (nodeAlias) of a signed-in store: the jump opens that node's screen. */
    @Test
    public void anotherAppsJumpOpensTheNode() throws Exception {
        ComponentName jumpActivity = new ComponentName(ApplicationProvider.getApplicationContext(), WinOtherAppJumpActivity.class);
        assertTrue("other apps cannot start the jump",
                ApplicationProvider.getApplicationContext().getPackageManager().getActivityInfo(jumpActivity, 0).exported);
        SalerJobs.open(SalerJobs.startSignedIn());

        Intent jump = new Intent(Intent.ACTION_VIEW, Uri.parse("other://open?nodeAlias=gouwuche")).setComponent(jumpActivity);
        Activity from = Robolectric.buildActivity(WinOtherAppJumpActivity.class, jump).setup().get();
        assertEquals(PreShoppingCartFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(from)));
    }

    /** The seeded store has its name and address: its start stays on the main tabs. */
    @Test
    public void aCompleteStoreStartsOnTheMainTabs() {
        Intent start = SalerJobs.startSignedIn();
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", start.getComponent().getClassName());
        Activity main = SalerJobs.open(start);
        for (Intent next; (next = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(WinImproveInfoFragment.class.getName(), SalerJobs.fragmentOf(next));
        }
    }
}
