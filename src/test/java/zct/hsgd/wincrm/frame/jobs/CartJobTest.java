package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.wincrm.R;

/**
 * The cart job (FC_SHOPPING_CART from the home node): the cart shows the server's lines grouped by
 * dealer with their totals, and the + of a line raises its quantity on the server and the totals.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CartJobTest {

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
    public void cartShowsTheLinesAndAPlusRaisesQuantityAndTotals() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70002", 1);
        Activity main = WincrmJobs.startSignedIn();
        Activity cart = WincrmJobs.openNode(main, "gouwuche");
        TextView total = (TextView) cart.findViewById(R.id.tv_state);
        TextView count = (TextView) cart.findViewById(R.id.retail_saler_prodlist_numcount_view);
        SalerJobs.waitFor(() -> SalerJobs.texts(cart.getWindow().getDecorView()).contains("示例绿茶 500ml"));
        String shown = SalerJobs.texts(cart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("示例矿泉水 550ml") && shown.contains("示例绿茶 500ml"));
        assertTrue(total.getText().toString(), total.getText().toString().contains("5.80"));
        assertTrue(count.getText().toString(), count.getText().toString().contains("3"));

        SalerJobs.click(cart.findViewById(R.id.btn_increase));
        ShadowLooper.idleMainLooper();
        SalerJobs.waitFor(() -> total.getText().toString().contains("7.30"));
        assertTrue(total.getText().toString(), total.getText().toString().contains("7.30"));
        assertEquals(Integer.valueOf(3), mServer.data().cart(WincrmJobs.CUSTOMER).get("70001"));
    }
}
