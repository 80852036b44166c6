package zct.hsgd.wincrm.frame.order;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/** The out-of-stock list of one state (valid or not), which shows products and no kinds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OutOfStockValidFragmentTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Asked to show the set-meal kind, the list, which has no kinds, stays as it is. */
    @Test
    public void compositeListWithoutKindsKeepsTheList() {
        SalerJobs.startSignedIn();
        WinStatBaseActivity host = Robolectric.buildActivity(WinStatBaseActivity.class).setup().visible().get();
        OutOfStockValidFragment list = new OutOfStockValidFragment();
        Bundle args = new Bundle();
        args.putString("dealerId", "30001");
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ShadowLooper.idleMainLooper();
        list.setCompositeList();
        assertTrue(list.isResumed());
    }
}
