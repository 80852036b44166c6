package zct.hsgd.wincrm.frame.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsPassword;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;

/**
 * Start job: the first start fetches and stores the navigation document from NAVI_ADDRESS (the
 * stand-in); after the seeded store account has signed in, the next start signs in again with 102
 * and opens the main tab.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NaviAutoLoginTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
        SalerJobs.storageAllowed();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void naviFetchThenAutoLogin() {
        ActivityController<StartFragmentActivity> first = Robolectric.buildActivity(StartFragmentActivity.class).setup();
        first.windowFocusChanged(true);
        waitFor(() -> "standin-salt-7d2f".equals(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()));
        assertEquals("standin-salt-7d2f", NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt());
        // The first start goes on to the login page (signing out) before the account signs in.
        waitFor(() -> shadowOf(first.get()).getNextStartedActivity() != null);

        boolean[] signedIn = new boolean[1];
        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).login102("13800000001",
                UtilsPassword.hashString("abc12345"), null, "1", (response, errMsg, extra) -> signedIn[0] = response.mError == 0);
        waitFor(() -> signedIn[0]);

        Intent second = start();
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", second.getComponent().getClassName());
    }

    /** Starts the start screen and returns the activity it goes on to. */
    private static Intent start() {
        ActivityController<StartFragmentActivity> controller = Robolectric.buildActivity(StartFragmentActivity.class).setup();
        controller.windowFocusChanged(true);
        StartFragmentActivity activity = controller.get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
