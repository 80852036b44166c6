package solridor.zct.hsgd.wincrm.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.p7xx.WinProtocol709;
import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.windot.WinDot;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

/**
 * My orders job: from the "mine" tab, all orders lists the store's orders (731); tapping one opens
 * its detail with its number and products. The tab's other entries narrow the list by status.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderCheckJobTest {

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
    public void allOrdersListsTheStoresOrdersAndOpensOne() {
        JsonObject order = mServer.data().orders().get(0);
        String orderNo = order.get("orderNo").getAsString();
        String product = order.getAsJsonArray("products").get(0).getAsJsonObject().get("name").getAsString();

        Activity orders = tap(SalerJobs.mineTab(), R.id.rl_all_order);
        SalerJobs.click(orderRow(orders, order).findViewById(R.id.tv_order_no)); // the row, where it shows the number
        Activity detail = SalerJobs.open(SalerJobs.next(orders));
        SalerJobs.waitFor(() -> SalerJobs.texts(detail).contains(product));
        assertTrue(SalerJobs.texts(detail), SalerJobs.texts(detail).contains(orderNo) && SalerJobs.texts(detail).contains(product));
    }

    /**
     * The mine page counts the orders on their way (status 6) on its "to receive" entry (none are
     * unpaid), which lists those only.
     */
    @Test
    public void toReceiveListsOnlyTheOrdersOnTheirWay() {
        String onItsWay = orderNo(6);
        String accepted = orderNo(7);
        Activity main = SalerJobs.mineTab();
        WinDot toReceive = main.findViewById(R.id.windot_receiving_num);
        SalerJobs.waitFor(() -> toReceive.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, toReceive.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.windot_unpay_num).getVisibility());
        Activity orders = tap(main, R.id.rl_receiving);
        SalerJobs.waitFor(() -> SalerJobs.row(list(orders), onItsWay) != null);
        assertTrue(SalerJobs.texts(orders), SalerJobs.row(list(orders), accepted) == null);
    }

    /**
     * With a placed order, one on its way (status 6) and one received (status 7), the mine tab's
     * 已收货 entry lists the received one only, while 全部订单 still lists all three.
     */
    @Test
    public void receivedListsOnlyTheReceivedOrder() {
        Activity main = SalerJobs.mineTab();
        String placed = placeOrder().get("orderNo").getAsString();
        String received = orderNo(7);
        String onItsWay = orderNo(6);
        Activity orders = tap(main, R.id.rl_evaluate);
        SalerJobs.waitFor(() -> SalerJobs.row(list(orders), received) != null);
        assertTrue(SalerJobs.texts(orders), SalerJobs.row(list(orders), onItsWay) == null && SalerJobs.row(list(orders), placed) == null);

        Activity all = tap(main, R.id.rl_all_order);
        SalerJobs.waitFor(() -> SalerJobs.row(list(all), received) != null);
        assertTrue(SalerJobs.texts(all), SalerJobs.row(list(all), onItsWay) != null && SalerJobs.row(list(all), placed) != null);
    }

    /** The number of the stand-in's last order with this status. */
    private String orderNo(int status) {
        String found = null;
        for (JsonObject order : mServer.data().orders()) {
            found = order.get("status").getAsInt() == status ? order.get("orderNo").getAsString() : found;
        }
        return found;
    }

    /**
     * 未付款: a placed order awaiting payment (its dealer takes payment online, so its row offers
     * 立即付款) is counted on the mine tab's 未付款 entry, which lists it (731 status 19).
     */
    @Test
    public void unpaidListsThePlacedOrderAwaitingPayment() {
        SalerJobs.firstStart();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        JsonObject order = placeOrder();
        Activity main = SalerJobs.mineTab();
        WinDot unpaid = main.findViewById(R.id.windot_unpay_num);
        SalerJobs.waitFor(() -> unpaid.getVisibility() == View.VISIBLE);
        Activity orders = tap(main, R.id.rl_un_pay);
        assertEquals(View.VISIBLE, orderRow(orders, order).findViewById(R.id.payNow).getVisibility());
    }

    /** Buying a received order again puts its lines back in the store's cart on the server (704). */
    @Test
    public void buyAgainPutsTheOrdersLinesInTheCart() {
        JsonObject order = mServer.data().orders().stream().filter(o -> o.get("status").getAsInt() == 7).findFirst().get();
        String prodId = order.getAsJsonArray("products").get(0).getAsJsonObject().get("sysno").getAsString();
        String customer = order.get("customer").getAsString();
        Activity orders = tap(SalerJobs.mineTab(), R.id.rl_all_order);
        SalerJobs.click(orderRow(orders, order).findViewById(R.id.orderAgainBtn));
        SalerJobs.waitFor(() -> mServer.data().cart(customer).containsKey(prodId));
        assertTrue(mServer.data().cart(customer).toString(), mServer.data().cart(customer).containsKey(prodId));
    }

    /**
     * Part cancel: a placed order's 部分取消 lists its lines; one line and a reason (700
     * returnReason) chosen, the first tap reckons the refund (7001 opType 1), the second cancels
     * the line on the server (7001 opType 2): the order keeps the other line at the lower total.
     */
    @Test
    public void partCancelTakesTheChosenLineOffAPlacedOrder() {
        Activity main = SalerJobs.mineTab();
        JsonObject order = placeOrder();
        Activity orders = tap(main, R.id.rl_all_order);
        SalerJobs.click(orderRow(orders, order).findViewById(R.id.btn_part_cancel));
        Activity cancel = SalerJobs.open(SalerJobs.next(orders));
        RecyclerView lines = ((WinRecyclerView) cancel.findViewById(R.id.mall_prodlist_listview)).getRecyclerView();
        SalerJobs.waitFor(() -> SalerJobs.row(lines, "示例方便面 五连包") != null);
        SalerJobs.click(((ViewGroup) SalerJobs.row(lines, "示例方便面 五连包").findViewById(R.id.choice_layout)).getChildAt(0));
        SalerJobs.click(cancel, R.id.ll_cancel_reason);
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains("不想要了"));
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.dealerlist);
        reasons.performItemClick(null, 1, 1);
        SalerJobs.click(cancel, R.id.click_button);
        SalerJobs.waitFor(() -> SalerJobs.texts(cancel).contains("¥19.80"));
        SalerJobs.click(cancel, R.id.click_button);
        SalerJobs.waitFor(() -> order.getAsJsonArray("products").size() == 1);
        assertEquals(Arrays.asList("70001", "6.00", "2"), Arrays.asList(order.getAsJsonArray("products").get(0).getAsJsonObject()
                .get("sysno").getAsString(), order.get("othertotalprice").getAsString(), order.get("cancelReason").getAsString()));
    }

    /**
     * Paying a placed order: its row offers 立即付款 (its dealer takes payment online); WeChat pay
     * gets the payment (661), the payment stand-in leaves it unpaid, and the pay result asked
     * after the wait dialog says so: the order stays unpaid and no dialog stays up.
     */
    @Test
    public void payNowLeavesTheOrderUnpaidAndNoDialogUp() {
        Activity main = SalerJobs.mineTab();
        JsonObject order = placeOrder();
        Activity orders = tap(main, R.id.rl_all_order);
        View payNow = orderRow(orders, order).findViewById(R.id.payNow);
        assertEquals(View.VISIBLE, payNow.getVisibility());
        List<Dialog> before = showing();
        SalerJobs.click(payNow);
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish));
        SalerJobs.waitFor(() -> SalerJobs.dialogText().contains("更新订单支付结果"));
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_right_btn));
        SalerJobs.waitFor(() -> before.containsAll(showing()));
        assertTrue(showing().toString(), before.containsAll(showing()));
        assertTrue(SalerJobs.texts(orders), SalerJobs.texts(orderRow(orders, order)).contains("待付款"));
        assertEquals(0, order.get("onlinePayStatus").getAsInt());
    }

    private static List<Dialog> showing() {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        dialogs.removeIf(dialog -> !dialog.isShowing());
        return dialogs;
    }

    /** Puts two lines in the store's cart and commits them (709), as the confirm page does: the placed order. */
    private JsonObject placeOrder() {
        mServer.data().cart("10001").put("70001", 4);
        mServer.data().cart("10001").put("70004", 2);
        M709Request request = new M709Request();
        request.setUserid("10001");
        assertEquals(0, SalerJobs.send(new WinProtocol709(WinBase.getApplicationContext(), request)).mError);
        return mServer.data().orders().get(0);
    }

    /** The row of the order list that shows the order (waits for it). */
    private static View orderRow(Activity orders, JsonObject order) {
        String orderNo = order.get("orderNo").getAsString();
        SalerJobs.waitFor("the row of order " + orderNo, () -> SalerJobs.row(list(orders), orderNo) != null);
        return SalerJobs.row(list(orders), orderNo);
    }

    /** The list of an order list page. */
    private static RecyclerView list(Activity orders) {
        return ((SuperRefreshRecyclerView) orders.findViewById(R.id.retail_orders_recycleview)).getRecyclerView();
    }

    /** Taps an order entry of the mine tab and returns the order list it opens. */
    private static Activity tap(Activity main, int entry) {
        SalerJobs.click(main.findViewById(entry));
        return SalerJobs.open(SalerJobs.next(main));
    }
}
