/*
 * Robolectric test that the speech-search result screen shows the cart count stored before it
 * opens. The store signs in, MallLocalizeUtil is given 3, and the screen opens with "可乐" as its
 * speech_content extra.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.winbase.WinBase;

/** The speech search's result screen of the signed-in store. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpeechSearchProdsFragmentTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server comes from SalerJobs.server() rather than StubServer.start, and is stopped
        // after each test.
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opened while the cart holds 3 goods, the screen shows 3 beside the cart. */
    @Test
    public void theCountShowsTheGoodsInTheCart() {
        SalerJobs.startSignedIn();
        MallLocalizeUtil.setShopCartCount(3);
        Activity screen = SalerJobs.open(new Intent(WinBase.getApplicationContext(), SpeechSearchProdsFragment.class)
                .putExtra("speech_content", "可乐"));
        // Read straight after opening: both count views must already show the stored 3.
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_shoppingcount)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.txt_numcount)).getText().toString());
    }
}
