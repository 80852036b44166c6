package zct.hsgd.wincrm.frame.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;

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
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void naviFetchThenAutoLogin() {
        // The first start goes on to the login page (signing out) once it has stored the document.
        SalerJobs.firstStart();
        NaviHelper navi = NaviHelper.getInstance(WinBase.getApplicationContext());
        assertEquals(Arrays.asList("http://127.0.0.1:18765/navi"), navi.getAllNaviAddrs());
        assertEquals("standin-salt-7d2f", navi.getSalt());

        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Intent second = start();
        assertEquals("zct.hsgd.component.common.temp.ZctMainActivity", second.getComponent().getClassName());
    }

    /** Starts the start screen and returns the activity it goes on to. */
    private static Intent start() {
        ActivityController<StartFragmentActivity> controller = Robolectric.buildActivity(StartFragmentActivity.class).setup();
        controller.windowFocusChanged(true);
        return SalerJobs.next(controller.get());
    }
}
