/*
 * Each test seeds the stub server's products and the test customer's cart before signing in, opens
 * the cart node "gouwuche" and reads the page through views by id, the toast and the dialog text,
 * comparing them with what the server then holds. The page fills asynchronously, so every test
 * waits for a product name before its first read. openCart waits for the name of the 70001
 * product, so it suits only carts that hold that line.
 */
package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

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
import zct.hsgd.wincrm.frame.order.PreOlderOrderCommitFragment;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * The rules the cart rests on: the totals count the checked lines only, a quantity beyond the
 * stock is refused and leaves line and totals as they were, and settling a line the server no
 * longer holds shows the server's text and opens no confirm page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CartRulesTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private Activity openCart() throws Exception {
        Activity cart = WincrmJobs.openNode(WincrmJobs.startSignedIn(), "gouwuche");
        SalerJobs.waitFor(() -> SalerJobs.texts(cart.getWindow().getDecorView()).contains("示例矿泉水 550ml"));
        return cart;
    }

    @Test
    public void stockLimitHoldsAndUncheckedLinesLeaveTheTotals() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 240);
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70002", 1);
        Activity cart = openCart();
        TextView total = (TextView) cart.findViewById(R.id.tv_state);
        TextView count = (TextView) cart.findViewById(R.id.retail_saler_prodlist_numcount_view);
        // 240 × 1.50 for 70001 plus 1 × 2.80 for 70002 gives 360.00 + 2.80 = 362.80.
        assertTrue(total.getText().toString(), total.getText().toString().contains("362.80"));

        // At 240 the stub refuses one more, so the + must fail and leave the shown count, the
        // server's quantity and the total unchanged.
        SalerJobs.click(cart.findViewById(R.id.btn_increase));
        ShadowLooper.idleMainLooper();
        SalerJobs.waitFor(() -> SalerJobs.toastText().contains("库存不足"));
        assertTrue(SalerJobs.toastText(), SalerJobs.toastText().contains("库存不足"));
        assertEquals("240", ((TextView) cart.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(Integer.valueOf(240), mServer.data().cart(WincrmJobs.CUSTOMER).get("70001"));
        assertTrue(total.getText().toString(), total.getText().toString().contains("362.80"));

        RecyclerView rows = ((WinRecyclerView) cart.findViewById(R.id.mall_prodlist_listview)).getRecyclerView();
        // Row 1's check control is the first child of its choice_layout. Unticking it drops that
        // line's 2.80, so the total falls to 360.00 and the count to 240, which is the other
        // line's quantity alone.
        SalerJobs.click(((ViewGroup) rows.getChildAt(1).findViewById(R.id.choice_layout)).getChildAt(0));
        ShadowLooper.idleMainLooper();
        assertTrue(total.getText().toString(), total.getText().toString().contains("360.00"));
        assertTrue(count.getText().toString(), count.getText().toString().contains("240"));
    }

    /** Tapping the count of an out-of-stock line only says so: no quantity dialog opens for it. */
    @Test
    public void anOutOfStockLinesCountOpensNoQuantityDialog() throws Exception {
        // A stockStatus of "-1" on 70001 makes its line out of stock, so tapping its count must
        // give a toast and leave SalerJobs.dialogText() empty.
        mServer.data().product("70001").addProperty("stockStatus", "-1");
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity cart = openCart();

        SalerJobs.click(cart.findViewById(R.id.tv_count));
        ShadowLooper.idleMainLooper();
        assertTrue(SalerJobs.toastText(), SalerJobs.toastText().contains("缺货"));
        assertEquals("", SalerJobs.dialogText());
    }

    @Test
    public void settlingALineTheServerNoLongerHoldsShowsItsText() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity cart = openCart();
        // Clearing the server's cart after the page has loaded leaves the line on screen while the
        // server no longer holds it; this is the case the settle button must catch.
        mServer.data().cart(WincrmJobs.CUSTOMER).clear();

        SalerJobs.click(cart.findViewById(R.id.btn_ok));
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains("已不在购物车中"));
        String shown = SalerJobs.dialogText();
        assertTrue(shown, shown.contains("示例矿泉水 550ml 已不在购物车中"));
        // Drains every activity start the cart made and checks that none names the confirm page in
        // its fragmentclsname extra; a single next call would inspect only one start.
        for (Intent started; (started = shadowOf(cart).getNextStartedActivity()) != null; ) {
            assertNotEquals(PreOlderOrderCommitFragment.class.getName(), started.getStringExtra("fragmentclsname"));
        }
    }

    /** Goods of two dealers in the cart: each dealer's own goods are listed. */
    @Test
    public void goodsOfTwoDealersAreBothListed() throws Exception {
        // A deep copy of 70002 with a new id, code, name and dealer is appended to the seeded
        // products, giving the cart a line under a second dealer, 30002.
        JsonObject other = mServer.data().product("70002").deepCopy();
        other.addProperty("prodId", "70007");
        other.addProperty("prodCode", "6900000000079");
        other.addProperty("prodName", "示例酱油 500ml");
        other.addProperty("dealerId", "30002");
        other.addProperty("dealerName", "示例副食批发部");
        mServer.data().seed().getAsJsonArray("products").add(other);
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 1);
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70007", 1);
        Activity cart = WincrmJobs.openNode(WincrmJobs.startSignedIn(), "gouwuche");
        // Waiting for the second dealer's product first, then checking for the first dealer's,
        // shows that both groups are on the page together.
        SalerJobs.waitFor(() -> SalerJobs.texts(cart.getWindow().getDecorView()).contains("示例酱油 500ml"));
        String shown = SalerJobs.texts(cart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("示例矿泉水 550ml"));
    }
}
