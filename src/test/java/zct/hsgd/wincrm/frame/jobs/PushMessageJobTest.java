package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;

/**
 * The message box job (FC_1120 from the home node): the list shows the server's messages (370) of
 * the signed-in store owner, newest first, and none of another user's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushMessageJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void messageBoxShowsTheOwnersMessagesNewestFirst() throws Exception {
        Activity main = WincrmJobs.startSignedIn();
        Activity box = WincrmJobs.openNode(main, "xiaoxi");
        SalerJobs.waitFor(() -> SalerJobs.texts(box.getWindow().getDecorView()).contains("您的订单已发货"));
        String shown = SalerJobs.texts(box.getWindow().getDecorView());
        int newer = shown.indexOf("新品上市：示例绿茶 500ml 限时特价");
        int older = shown.indexOf("您的订单已发货，请注意查收");
        assertTrue(shown, newer >= 0 && older > newer);
        assertTrue(shown, shown.contains("2026-12-16 10:00:00"));
        assertFalse(shown, shown.contains("别的店主的消息"));
    }
}
