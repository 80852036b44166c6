package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.order.PreOrderDetailFragment;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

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

    /** The confirm page also offers the store's voucher balance (106 voucherBalance). */
    @Test
    public void cartSettlesConfirmsAndCommitsAnOrder() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity confirm = confirmPage("示例矿泉水 550ml");
        String shown = SalerJobs.texts(confirm);
        assertNull("a number wheel on the confirm page", confirm.findViewById(R.id.select_content));
        View row = dealerRow(confirm);
        shown += "|" + SalerJobs.texts(row);
        assertTrue(shown, shown.contains("共1种2件商品") && shown.contains("¥3.00") && shown.contains("示例市示例区示例路1号"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_order_certificate).getVisibility());
        assertTrue(shown, shown.contains("可用代金券余额¥20.00"));

        SalerJobs.click(confirm.findViewById(R.id.ok_button));
        ShadowLooper.idleMainLooper();
        Intent success = SalerJobs.next(confirm);
        assertEquals("zct.hsgd.wincrm.frame.order.PreOldOrderCommitSuccessFragment",
                success.getStringExtra("fragmentclsname"));
        assertTrue(mServer.data().cart(WincrmJobs.CUSTOMER).isEmpty());
        JsonObject order = mServer.data().orders().get(0);
        assertEquals("3.00", order.get("totalprice").getAsString());
        assertEquals("1", order.get("status").getAsString());

        Activity done = SalerJobs.open(success);
        assertEquals("3.00", ((TextView) done.findViewById(R.id.tv_order_money)).getText().toString());
        SalerJobs.click(done.findViewById(R.id.btn_order_look));
        ShadowLooper.idleMainLooper();
        Activity orders = SalerJobs.open(SalerJobs.next(done));
        String orderNo = order.get("orderNo").getAsString();
        SalerJobs.waitFor(() -> SalerJobs.texts(orders.getWindow().getDecorView()).contains(orderNo));
        String listed = SalerJobs.texts(orders.getWindow().getDecorView());
        assertTrue(listed, listed.contains(orderNo) && listed.contains("¥3.00") && listed.contains("共1种商品，2件"));
    }

    /**
     * Vouchers: on the confirm page the 抵用券 row, ticked and set to 5, lowers the total; the
     * commit (709) spends it: the success page shows the lowered amount, and the next order is
     * offered what is left of the balance (106).
     */
    @Test
    public void confirmPageSpendsAVoucher() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70006", 1);
        Activity confirm = confirmPage("示例牛奶 250ml*12");
        View row = dealerRow(confirm);
        SalerJobs.waitFor(() -> SalerJobs.texts(row).contains("已选0/0张"));
        SalerJobs.click(confirm, R.id.certificate_checkBox);
        SalerJobs.waitFor(() -> SalerJobs.texts(confirm).contains("可用代金券余额¥0.00"));
        SalerJobs.click(confirm, R.id.available_certificate_num);
        Dialog voucher = ShadowDialog.getLatestDialog();
        ((TextView) voucher.findViewById(R.id.wgt_input_prod_num_view)).setText("5");
        SalerJobs.click(voucher.findViewById(R.id.win_dialog_right_btn));
        String shown = SalerJobs.texts(confirm);
        assertTrue(shown, shown.contains("|5.00|") && shown.contains("|¥31.00|"));

        SalerJobs.click(confirm.findViewById(R.id.ok_button));
        Activity done = SalerJobs.open(SalerJobs.next(confirm));
        assertEquals("31.00", ((TextView) done.findViewById(R.id.tv_order_money)).getText().toString());
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70006", 1);
        String next = SalerJobs.texts(dealerRow(confirmPage("示例牛奶 250ml*12")));
        assertTrue(next, next.contains("可用代金券余额¥15.00"));
    }

    /**
     * The confirm page's address opens the address list, whose 新增地址 row opens a new address;
     * its area picker lists the provinces (399 AREA_CHILDREN), a province its cities, down to a
     * village: the new address shows the picked area in full, and once saved (152) the address
     * list shows it with that area (111).
     */
    @Test
    public void confirmPageAddressListAddsANewAddress() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity confirm = confirmPage("示例矿泉水 550ml");
        SalerJobs.click(confirm.findViewById(R.id.contact));
        ShadowLooper.idleMainLooper();
        Activity addresses = SalerJobs.open(SalerJobs.next(confirm));
        SalerJobs.waitFor(() -> SalerJobs.texts(addresses).contains("示例市示例区示例路1号"));
        assertTrue(SalerJobs.texts(addresses), SalerJobs.texts(addresses).contains("新增收货地址"));

        ListView list = addresses.findViewById(R.id.list);
        list.performItemClick(null, list.getCount() - 1, 0);
        Intent newAddress = SalerJobs.next(addresses);
        assertEquals("zct.hsgd.wincrm.frame.order.PreAdressNewFragment", SalerJobs.fragmentOf(newAddress));
        Activity page = SalerJobs.open(newAddress);
        Activity picker = SalerJobs.pickArea(page, R.id.address_layout);
        ListView areas = picker.findViewById(R.id.lv_areaList);
        for (String next : new String[] {"示例区", "示例镇", "示例村"}) {
            areas.performItemClick(areas.getChildAt(0), 0, 0);
            SalerJobs.waitFor(() -> next.equals(SalerJobs.texts(areas)));
        }
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        SalerJobs.waitFor(() -> shadowOf(picker).getResultIntent() != null);
        shadowOf(page).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("示例省示例市示例区示例镇示例村", ((TextView) page.findViewById(R.id.address_tv)).getText().toString());

        SalerJobs.type(page, R.id.name_et, "李四");
        SalerJobs.type(page, R.id.mobile_et, "13900000011");
        SalerJobs.type(page, R.id.detail_address_et, "示例村东头八号小院");
        SalerJobs.type(page, R.id.post_code_et, "200001");
        SalerJobs.click(page, R.id.address_save_btn);
        SalerJobs.waitFor(page::isFinishing);
        SalerJobs.click(confirm.findViewById(R.id.contact));
        ShadowLooper.idleMainLooper();
        Intent choose = SalerJobs.next(confirm);
        Activity again = SalerJobs.open(choose);
        SalerJobs.waitFor(() -> SalerJobs.texts(again).contains("示例村东头八号小院"));
        assertTrue(SalerJobs.texts(again), SalerJobs.texts(again).contains("示例省示例市示例区示例镇示例村示例村东头八号小院"));

        ListView books = again.findViewById(R.id.list);
        for (int i = 0; i < books.getCount() - 1; i++) {
            if ("示例村东头八号小院".equals(((AddressBook) books.getItemAtPosition(i)).getAddress1())) {
                books.performItemClick(null, i, 0);
            }
        }
        shadowOf(confirm).receiveResult(choose, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        ShadowLooper.idleMainLooper();
        SalerJobs.click(confirm.findViewById(R.id.ok_button));
        ShadowLooper.idleMainLooper();
        Activity done = SalerJobs.open(SalerJobs.next(confirm));
        SalerJobs.click(done.findViewById(R.id.btn_order_look));
        ShadowLooper.idleMainLooper();
        Activity orders = SalerJobs.open(SalerJobs.next(done));
        String orderNo = mServer.data().orders().get(0).get("orderNo").getAsString();
        SalerJobs.waitFor(() -> SalerJobs.texts(orders).contains(orderNo));
        RecyclerView rows = ((SuperRefreshRecyclerView) orders.findViewById(R.id.retail_orders_recycleview)).getRecyclerView();
        SalerJobs.click(rows.findViewHolderForAdapterPosition(0).itemView);
        Activity detail = SalerJobs.open(SalerJobs.next(orders));
        SalerJobs.waitFor(() -> SalerJobs.texts(detail).contains(orderNo));
        assertTrue(SalerJobs.texts(detail), SalerJobs.texts(detail).contains("示例省示例市示例区示例镇示例村示例村东头八号小院"));
    }

    /** A district without towns ends the picked area: the new address shows its province, city and district only. */
    @Test
    public void aDistrictWithoutTownsEndsTheNewAddressArea() throws Exception {
        JsonObject district = new JsonObject();
        district.addProperty("regionCode", "310102");
        district.addProperty("name", "示例新区");
        district.addProperty("p", "310100");
        district.addProperty("parentId", "310100");
        district.addProperty("zipCode", "200002");
        mServer.data().seed().getAsJsonArray("regions").add(district);
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity confirm = confirmPage("示例矿泉水 550ml");
        SalerJobs.click(confirm.findViewById(R.id.contact));
        ShadowLooper.idleMainLooper();
        Activity addresses = SalerJobs.open(SalerJobs.next(confirm));
        SalerJobs.waitFor(() -> SalerJobs.texts(addresses).contains("示例市示例区示例路1号"));
        ListView list = addresses.findViewById(R.id.list);
        list.performItemClick(null, list.getCount() - 1, 0);
        Activity page = SalerJobs.open(SalerJobs.next(addresses));
        Activity picker = SalerJobs.pickArea(page, R.id.address_layout);
        ListView areas = picker.findViewById(R.id.lv_areaList);
        areas.performItemClick(areas.getChildAt(0), 0, 0);
        SalerJobs.waitFor(() -> "示例区|示例新区".equals(SalerJobs.texts(areas)));
        areas.performItemClick(areas.getChildAt(1), 1, 0);
        SalerJobs.waitFor(() -> shadowOf(picker).getResultIntent() != null);
        shadowOf(page).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("示例省示例市示例新区", ((TextView) page.findViewById(R.id.address_tv)).getText().toString());
    }

    /**
     * With the store's areaQrCodeFlag the confirm page takes the invite code by scan: a sales
     * rep's code made near the store just now keeps to the limits of the store's region (399
     * WR_INVITE_QRCODE_INFO) and becomes the order's invite code.
     */
    @Test
    public void confirmPageScansAnInviteCode() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity confirm = confirmPage("示例矿泉水 550ml");
        View scan = dealerRow(confirm).findViewById(R.id.iv_scan_invite_code);
        assertEquals(View.VISIBLE, scan.getVisibility());
        SalerJobs.click(scan);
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

    /** A scanned code that names no place (no lat / lon) is refused: the scanner says so and returns no code. */
    @Test
    public void anInviteCodeWithoutAPlaceIsRefused() throws Exception {
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70001", 2);
        Activity confirm = confirmPage("示例矿泉水 550ml");
        SalerJobs.click(dealerRow(confirm).findViewById(R.id.iv_scan_invite_code));
        Activity scanner = SalerJobs.open(SalerJobs.next(confirm));
        JSONObject code = new JSONObject().put("inviteCode", "13900000002").put("createTimestamp", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(scanner).sendBroadcast(new Intent("zct.hsgd.scan.result")
                .putExtra("content", ParserUtils.shareEncryptWithoutUrlEnCode(code.toString())));
        ShadowLooper.idleMainLooper();
        assertEquals("扫码失败，请重试", SalerJobs.toastText());
        assertNull(shadowOf(scanner).getResultIntent());
    }

    /**
     * Coupons on the confirm page: with a coupon the store took (227005) whose threshold the
     * order reaches (763), submitting first asks to use it; the chooser runs the check page that
     * 763 names and shows the reduction; back on the confirm page the commit (709) takes it off
     * the order's total and uses it: 我的 -> 优惠券 counts it as used (7638).
     */
    @Test
    public void confirmPageOffersTheCouponAndTheOrderTakesIt() throws Exception {
        mServer.data().takeCoupon("50001", "80001");
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70006", 3);
        Activity confirm = confirmPage("示例牛奶 250ml*12");
        View row = dealerRow(confirm);
        SalerJobs.waitFor(() -> SalerJobs.texts(row).contains("已选0/1张"));
        SalerJobs.click(confirm.findViewById(R.id.ok_button));
        assertTrue(SalerJobs.dialogText(), SalerJobs.dialogText().contains("您还有可用优惠券未使用"));
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_left_btn));

        SalerJobs.click(confirm.findViewById(R.id.coupons_linearlayout));
        Intent choose = SalerJobs.next(confirm);
        Activity chooser = SalerJobs.open(choose);
        WebView page = chooser.findViewById(R.id.wv_couponcheck);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ((ListView) chooser.findViewById(R.id.lv_dealers)).performItemClick(null, 0, 0);
        runScript(page);
        ShadowLooper.idleMainLooper();
        assertTrue(SalerJobs.texts(chooser), SalerJobs.texts(chooser).contains("已优惠¥10.00"));
        SalerJobs.click(chooser, R.id.ok_button);
        shadowOf(confirm).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        SalerJobs.click(confirm.findViewById(R.id.ok_button));
        SalerJobs.waitFor(() -> mServer.data().orders().get(0).has("coupons"));
        JsonObject order = mServer.data().orders().get(0);
        assertEquals("108.00|98.00|1", order.get("totalprice").getAsString() + "|" + order.get("othertotalprice").getAsString()
                + "|" + order.getAsJsonArray("coupons").size());

        Activity main = SalerJobs.mineTab();
        SalerJobs.click(main.findViewById(R.id.ll_coupon));
        Activity coupons = SalerJobs.open(SalerJobs.next(main));
        SalerJobs.waitFor(() -> SalerJobs.texts(coupons).contains("已使用(2)"));
        assertTrue(SalerJobs.texts(coupons), SalerJobs.texts(coupons).contains("可使用(1)|已使用(2)|已过期(1)"));
    }

    /**
     * A voucher chosen first keeps 1.00 to pay: a coupon taken afterwards lowers the total to
     * 98.00, so the voucher of 97.50 is cut to 97.00 and the payable shows ¥1.00.
     */
    @Test
    public void aCouponAfterTheVoucherLeavesOneYuanToPay() throws Exception {
        mServer.data().seed().getAsJsonObject("orderOps").getAsJsonArray("vouchers").get(0).getAsJsonObject()
                .addProperty("balance", "200.00");
        mServer.data().takeCoupon("50001", "80001");
        mServer.data().cart(WincrmJobs.CUSTOMER).put("70006", 3);
        Activity confirm = confirmPage("示例牛奶 250ml*12");
        View row = dealerRow(confirm);
        SalerJobs.waitFor(() -> SalerJobs.texts(row).contains("已选0/1张"));
        SalerJobs.click(confirm, R.id.certificate_checkBox);
        SalerJobs.click(confirm, R.id.available_certificate_num);
        Dialog voucher = ShadowDialog.getLatestDialog();
        ((TextView) voucher.findViewById(R.id.wgt_input_prod_num_view)).setText("97.5");
        SalerJobs.click(voucher.findViewById(R.id.win_dialog_right_btn));
        assertTrue(SalerJobs.texts(confirm), SalerJobs.texts(confirm).contains("|¥10.50|"));

        SalerJobs.click(confirm.findViewById(R.id.coupons_linearlayout));
        Intent choose = SalerJobs.next(confirm);
        Activity chooser = SalerJobs.open(choose);
        WebView page = chooser.findViewById(R.id.wv_couponcheck);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ((ListView) chooser.findViewById(R.id.lv_dealers)).performItemClick(null, 0, 0);
        runScript(page);
        ShadowLooper.idleMainLooper();
        SalerJobs.click(chooser, R.id.ok_button);
        shadowOf(confirm).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
        String shown = SalerJobs.texts(confirm);
        assertTrue(shown, shown.contains("|97.00|") && shown.contains("|¥1.00|"));
    }

    /** Signs in, opens the cart (FC_SHOPPING_CART) showing the product and settles it: the confirm page (106, 111). */
    private static Activity confirmPage(String product) throws Exception {
        Activity cart = WincrmJobs.openNode(WincrmJobs.startSignedIn(), "gouwuche");
        SalerJobs.waitFor(() -> SalerJobs.texts(cart).contains(product));
        SalerJobs.click(cart.findViewById(R.id.btn_ok));
        ShadowLooper.idleMainLooper();
        Activity confirm = SalerJobs.open(SalerJobs.next(cart));
        SalerJobs.waitFor(() -> SalerJobs.texts(confirm).contains("示例市示例区示例路1号"));
        return confirm;
    }

    /** The confirm page's row of the dealer (示例商贸有限公司), scrolled into sight (waits for it). */
    private static View dealerRow(Activity confirm) {
        ListView list = confirm.findViewById(R.id.order_prodlist_listview);
        SalerJobs.waitFor("the dealer's row", () -> SalerJobs.row(list, "示例商贸有限公司") != null);
        return SalerJobs.row(list, "示例商贸有限公司");
    }

    /**
     * Robolectric's WebView runs no script: this does its part with a JS engine. The page it
     * loaded (from the stand-in) defines its functions, then the call last given to it runs,
     * reaching the screen's "callback" interface as the page would.
     */
    private static void runScript(WebView view) throws Exception {
        String page = SalerJobs.loadedPage(view);
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            js.setOptimizationLevel(-1);
            Scriptable scope = js.initStandardObjects();
            ScriptableObject.putProperty(scope, "callback", new PageCallback(shadowOf(view).getJavascriptInterface("callback")));
            js.evaluateString(scope, page.substring(page.indexOf("<script>") + "<script>".length(), page.indexOf("</script>")), "page", 1, null);
            js.evaluateString(scope, shadowOf(view).getLastEvaluatedJavascript().replaceFirst("^javascript:", ""), "call", 1, null);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    /** A product whose list price is above its member price shows both. */
    @Test
    public void listPriceAboveTheMemberPriceShows() {
        SalerJobs.startSignedIn();
        ProdInfo prod = new ProdInfo();
        prod.setProdName("示例矿泉水 550ml");
        prod.setMemberPrice("1.50");
        prod.setPrice("2.00");
        prod.setProdNum(2);
        prod.setAppShow("0");
        ArrayList<ProdInfo> prods = new ArrayList<>();
        prods.add(prod);
        Intent intent = new Intent(WinBase.getApplicationContext(), PreOrderDetailFragment.class)
                .putExtra("extra_dealer_id", "30001").putParcelableArrayListExtra("extra_prod_list", prods);
        Activity detail = SalerJobs.open(intent);
        String shown = SalerJobs.texts(detail);
        assertTrue(shown, shown.contains("1.50") && shown.contains("2.00"));
    }

    /** The page's view of a screen's JavaScript interface: its onCallBack, as a WebView calls it. */
    public static class PageCallback {
        private final Object mInterface;

        PageCallback(Object javascriptInterface) {
            mInterface = javascriptInterface;
        }

        public void onCallBack(String json) throws Exception {
            Method method = mInterface.getClass().getMethod("onCallBack", String.class);
            method.setAccessible(true);
            method.invoke(mInterface, json);
        }
    }
}
