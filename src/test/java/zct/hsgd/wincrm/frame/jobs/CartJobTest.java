/*
 * Seeds the stub server's cart with two products for the test customer, signs in, opens the home
 * node "gouwuche" and checks the cart's names, total and item count. It then taps + on the first
 * line and checks both the shown total and the server's stored quantity. Finally it renders the
 * title bar's back button to a bitmap to check that it sits on an opaque, non-white shape, and
 * taps it to see the main activity started.
 */
package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import zct.hsgd.component.common.temp.ZctMainActivity;
import zct.hsgd.component.widget.TitleBarView;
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
        // The cart is filled before sign-in so the first load of the page already sees both lines.
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70002", 1);
        Activity main = WincrmJobs.startSignedIn();
        Activity cart = WincrmJobs.openNode(main, "gouwuche");
        TextView total = (TextView) cart.findViewById(R.id.tv_state);
        TextView count = (TextView) cart.findViewById(R.id.retail_saler_prodlist_numcount_view);
        SalerJobs.waitFor(() -> SalerJobs.texts(cart.getWindow().getDecorView()).contains("示例绿茶 500ml"));
        String shown = SalerJobs.texts(cart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("示例矿泉水 550ml") && shown.contains("示例绿茶 500ml"));
        // With 2 of 70001 at 1.50 and 1 of 70002 at 2.80, the total is 3.00 + 2.80 = 5.80, and the
        // count is 2 + 1 = 3.
        assertTrue(total.getText().toString(), total.getText().toString().contains("5.80"));
        assertTrue(count.getText().toString(), count.getText().toString().contains("3"));

        // findViewById returns the first btn_increase, which belongs to the 70001 line, as the
        // server check below confirms.
        SalerJobs.click(cart.findViewById(R.id.btn_increase));
        ShadowLooper.idleMainLooper();
        // One more at 1.50 gives 3 × 1.50 + 2.80 = 7.30.
        SalerJobs.waitFor(() -> total.getText().toString().contains("7.30"));
        assertTrue(total.getText().toString(), total.getText().toString().contains("7.30"));
        assertEquals(Integer.valueOf(3), mServer.data().cart(WincrmJobs.CUSTOMER).get("70001"));

        // The title bar's back button shows its word on a coloured shape, and a tap on it opens the main tabs.
        TextView back = ((TitleBarView) cart.findViewById(R.id.title_bar)).getBackButton();
        // The button is drawn onto a bitmap at its laid-out size, so a zero width or height would
        // make createBitmap throw before any pixel is read.
        Bitmap drawn = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(drawn));
        int shape = drawn.getPixel(back.getWidth() / 2, back.getHeight() / 8);
        assertTrue("the back button's shape: " + Integer.toHexString(shape), Color.alpha(shape) == 255 && shape != Color.WHITE);
        assertEquals("返回", (back.getText().length() > 0 ? back.getText() : back.getHint()).toString());
        SalerJobs.click(back);
        assertEquals(ZctMainActivity.class.getName(), SalerJobs.next(cart).getComponent().getClassName());
    }
}
