/*
 * Robolectric test of the hot-products page. A StubServer runs on the default port for each test.
 * The signed-in main screen jumps by tree code to the page, and the test checks which fragment the
 * page hosts, then the order and presence of product names in its visible texts. The h3000dp
 * height lets every row lay out, so the order of the text follows the order of the list.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.naviengine.NaviTreecodeJump;

/**
 * Hot products job: the home's hot-products node (FC_WRS_HOT_PRODS) lists the products ranked by
 * units sold (701, obtainType 1); products nobody bought are not on it. A tall screen shows the
 * whole list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h3000dp")
public class HotProdsJobTest {

    /**
     * Started before each test and stopped after it.
     */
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
    public void hotProductsAreRankedByUnitsSold() {
        Activity main = SalerJobs.open(SalerJobs.startSignedIn());
        NaviTreecodeJump.jumpByTreecode(main, "rexiaoshangpin");
        Activity hot = SalerJobs.open(SalerJobs.next(main));
        assertEquals(RetailSalerWrsHotProdsFragment.class.getName(), SalerJobs.fragmentOf(hot.getIntent()));

        // Waits for the lower-ranked cola before reading, so the list has loaded. indexOf compares
        // positions in the joined text: the water must come first, and the green tea must be
        // absent.
        SalerJobs.waitFor(() -> SalerJobs.texts(hot).contains("示例可乐 330ml"));
        String texts = SalerJobs.texts(hot);
        assertTrue(texts, texts.indexOf("示例矿泉水 550ml") >= 0 && texts.indexOf("示例矿泉水 550ml") < texts.indexOf("示例可乐 330ml"));
        assertFalse(texts, texts.contains("示例绿茶 500ml"));
    }
}
