package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.wincrm.R;

/**
 * The order job: from the cart (FC_SHOPPING_CART) the settle button prepares the order (106), the
 * confirm page shows its lines, total and delivery address (111), and its submit commits it
 * (709): the success page opens, the lines leave the cart, and its "look at the order" button
 * opens the store's order list (731), which shows the order with its total.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderCommitJobTest {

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
    public void cartSettlesConfirmsAndCommitsAnOrder() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity main = WincrmJobs.startSignedIn();
        Activity cart = WincrmJobs.openNode(main, "gouwuche");
        SalerJobs.waitFor(() -> SalerJobs.texts(cart.getWindow().getDecorView()).contains("示例矿泉水 550ml"));

        cart.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Activity confirm = SalerJobs.open(SalerJobs.next(cart));
        SalerJobs.waitFor(() -> SalerJobs.texts(confirm.getWindow().getDecorView()).contains("示例市示例区示例路1号"));
        String shown = SalerJobs.texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("共1种2件商品") && shown.contains("¥3.00") && shown.contains("示例市示例区示例路1号"));

        confirm.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent success = SalerJobs.next(confirm);
        assertEquals("zct.hsgd.wincrm.frame.order.PreOldOrderCommitSuccessFragment",
                success.getStringExtra("fragmentclsname"));
        assertTrue(mServer.data().cart(WincrmJobs.CUSTOMER).isEmpty());
        JsonObject order = mServer.data().orders().get(0);
        assertEquals("3.00", order.get("totalprice").getAsString());
        assertEquals("1", order.get("status").getAsString());

        Activity done = SalerJobs.open(success);
        done.findViewById(R.id.btn_order_look).performClick();
        ShadowLooper.idleMainLooper();
        Activity orders = SalerJobs.open(SalerJobs.next(done));
        String orderNo = order.get("orderNo").getAsString();
        SalerJobs.waitFor(() -> SalerJobs.texts(orders.getWindow().getDecorView()).contains(orderNo));
        String listed = SalerJobs.texts(orders.getWindow().getDecorView());
        assertTrue(listed, listed.contains(orderNo) && listed.contains("¥3.00") && listed.contains("共1种商品，2件"));
    }

    /** The confirm page's address opens the address list, whose 新增地址 row opens a new address. */
    @Test
    public void confirmPageAddressListAddsANewAddress() throws Exception {
        Activity confirm = confirmPage();
        confirm.findViewById(R.id.contact).performClick();
        ShadowLooper.idleMainLooper();
        Activity addresses = SalerJobs.open(SalerJobs.next(confirm));
        SalerJobs.waitFor(() -> SalerJobs.texts(addresses).contains("示例市示例区示例路1号"));
        assertTrue(SalerJobs.texts(addresses), SalerJobs.texts(addresses).contains("新增收货地址"));

        ListView list = addresses.findViewById(R.id.list);
        list.performItemClick(null, list.getCount() - 1, 0);
        assertEquals("zct.hsgd.wincrm.frame.order.PreAdressNewFragment", SalerJobs.fragmentOf(SalerJobs.next(addresses)));
    }

    /**
     * With the store's areaQrCodeFlag the confirm page takes the invite code by scan: a sales
     * rep's code made near the store just now keeps to the limits of the store's region (399
     * WR_INVITE_QRCODE_INFO) and becomes the order's invite code.
     */
    @Test
    public void confirmPageScansAnInviteCode() throws Exception {
        Activity confirm = confirmPage();
        View scan = confirm.findViewById(R.id.iv_scan_invite_code);
        assertEquals(View.VISIBLE, scan.getVisibility());
        scan.performClick();
        Intent open = SalerJobs.next(confirm);
        Activity scanner = SalerJobs.open(open);
        JSONObject code = new JSONObject().put("lat", "31.2310").put("lon", "121.4740")
                .put("inviteCode", "13900000002").put("createTimestamp", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(scanner).sendBroadcast(new Intent("zct.hsgd.scan.result")
                .putExtra("content", ParserUtils.shareEncryptWithoutUrlEnCode(code.toString())));
        SalerJobs.waitFor(() -> shadowOf(scanner).getResultIntent() != null);
        shadowOf(confirm).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(SalerJobs.texts(confirm), SalerJobs.texts(confirm).contains("13900000002"));
    }

    /** The cart's lines settled: the confirm page with its address. */
    private Activity confirmPage() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity cart = WincrmJobs.openNode(WincrmJobs.startSignedIn(), "gouwuche");
        SalerJobs.waitFor(() -> SalerJobs.texts(cart).contains("示例矿泉水 550ml"));
        cart.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        Activity confirm = SalerJobs.open(SalerJobs.next(cart));
        SalerJobs.waitFor(() -> SalerJobs.texts(confirm).contains("示例市示例区示例路1号"));
        return confirm;
    }
}
