/*
 * Runs more order protocols against a signed-in StubServer, reading each reply's mContent or
 * mError and, where useful, the server's data directly. One test places an order from a cart item,
 * reads and sets its pay type, then deletes the customer's address. One loads meal and activity
 * product details through OrderInfoManagerImpl callbacks. One walks the trace-code stocking steps,
 * where the location check, scans, receipt and the lines read back each depend on calls made
 * before them. setUp starts a server for each test and tearDown stops it.
 */
package zct.hsgd.component.protocol;

import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.manager.ordermanager.impl.OrderInfoManagerImpl;
import zct.hsgd.component.protocol.p2xx.WinProtocol2680;
import zct.hsgd.component.protocol.p2xx.WinProtocol2681;
import zct.hsgd.component.protocol.p2xx.WinProtocol2682;
import zct.hsgd.component.protocol.p1xx.WinProtocol119;
import zct.hsgd.component.protocol.p1xx.model.g133.M119Request;
import zct.hsgd.component.protocol.p6xx.WinProtocol663;
import zct.hsgd.component.protocol.p6xx.WinProtocol670;
import zct.hsgd.component.protocol.p6xx.model.M663Request;
import zct.hsgd.component.protocol.p6xx.model.M663Response;
import zct.hsgd.component.protocol.p6xx.model.M670Request;
import zct.hsgd.component.protocol.p6xx.model.M670Response;
import zct.hsgd.component.protocol.p7xx.WinProtocol709;
import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.component.protocol.p7xx.model.M715Request;
import zct.hsgd.component.protocol.p7xx.model.M715Response;
import zct.hsgd.component.protocol.p7xx.model.M798Request;
import zct.hsgd.component.protocol.p7xx.model.M798Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * The rest of the order side through the app's protocol classes against the stand-in: choosing
 * a placed order's pay type (663, 670) and deleting an address of its list (119), the detail
 * lines of meal and activity products (715, 798) and stocking a received order by its goods'
 * trace codes (2682, 2680, then 2681).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderMoreProtocolTest {

    /**
     * Step paths for the trace protocols: the first two are passed to 2682, and the last two are
     * passed to 2680 through scan().
     */
    private static final String POSITIONING = "/api/traceability/auth/positioningTimeliness";
    private static final String DISTANCE = "/api/traceability/auth/caculateDistance";
    private static final String CHECK = "/app/traceability/spQrCode/checkQrCodeAndRetSkuData";
    private static final String RECEIPT = "/app/traceability/spQrCode/retaliterReceiptAndShipp";

    private StubServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.signedInServer();
        mContext = WinBase.getApplicationContext();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void payTypesOfAPlacedOrderAndAnAddressDeleted() throws Exception {
        // Puts one unit of product 70006 in customer 10001's cart, so the 709 call has something
        // to place.
        mServer.data().cart("10001").put("70006", 1);
        M709Request placed = new M709Request();
        placed.setUserid("10001");
        placed.setAddressId("1");
        // The order number comes from the 709 reply and ties every later call in this test to that
        // order.
        String orderNo = new JSONObject(send(new WinProtocol709(mContext, placed)).mContent).getString("orderNo");

        M663Request types = new M663Request();
        types.setOrderNo(orderNo);
        assertEquals("36.00", new M663Response(send(new WinProtocol663(mContext, types)).mContent).getOriginalTotal());
        M670Request choice = new M670Request();
        choice.setOrderId(orderNo);
        choice.setCustomerId("10001");
        choice.setPayType("31");
        M670Response chosen = new M670Response();
        // The 670 reply is filled into M670Response through Json.from rather than through a
        // constructor.
        Json.from(send(new WinProtocol670(mContext, choice)).mContent, chosen);
        // 0.72 against the 36.00 total is 2%.
        assertEquals("0.72", chosen.payOccurrenceDiscount);
        // Reading 663 again shows the choice was kept on the server: the second pay type entry is
        // now marked selected.
        assertEquals("1", new M663Response(send(new WinProtocol663(mContext, types)).mContent).getPayTypesInfos().get(1).getSelected());
        // Reuses the same request with only the pay type changed; pay type 99 is refused with
        // 76202.
        choice.setPayType("99");
        assertEquals(76202, send(new WinProtocol670(mContext, choice)).mError);

        M119Request delete = new M119Request();
        delete.setCustomerId("10001");
        // Checked through the server's data below: after this call the customer's address list is
        // empty.
        delete.setOpType("2");
        delete.setAddressId("1");
        assertEquals("1", new JSONObject(send(new WinProtocol119(mContext, delete)).mContent).getString("code"));
        assertEquals(0, mServer.data().account("13800000001").customer.getAsJsonArray("addresses").size());
        // Deleting the same address a second time does not succeed.
        assertTrue(send(new WinProtocol119(mContext, delete)).mError != 0);
    }

    @Test
    public void mealAndActivityProductDetails() throws Exception {
        M715Request meal = new M715Request();
        meal.setProId("70006");
        // Meal 70006 comes back as one formatted string per item, each with its count and price.
        Object[] result = detail(callback -> new OrderInfoManagerImpl().orderDetailMeal(meal, callback));
        assertEquals(Arrays.asList("示例牛奶 250ml*12 ×1  ¥36.00", "示例饼干 200g ×2  ¥9.00"),
                ((M715Response) result[0]).getList());
        meal.setProId("70001");
        result = detail(callback -> new OrderInfoManagerImpl().orderDetailMeal(meal, callback));
        // Product 70001 makes the meal load fail, and its code 70401 arrives through onFail in
        // slot 1.
        assertEquals(70401, result[1]);

        M798Request activity = new M798Request();
        activity.setProId("70003");
        activity.setRelDealerId("30001");
        // Activity product 70003 of dealer 30001 returns its promotion text and two list entries.
        result = detail(callback -> new OrderInfoManagerImpl().loadOrderDetail(activity, callback));
        assertEquals("满10件赠矿泉水2瓶", ((M798Response) result[0]).getProdPromotion());
        assertEquals(2, ((M798Response) result[0]).getList().size());
    }

    @Test
    public void stockAReceivedOrderByTraceCodes() throws Exception {
        String received = null;
        String shipped = null;
        // Keeps the last order with status 7 as received and the last with status 6 as shipped. If
        // either is missing, its variable stays null and the scans send null as the order number.
        for (JsonObject order : mServer.data().orders()) {
            if (order.get("status").getAsInt() == 7) {
                received = order.get("orderNo").getAsString();
            } else if (order.get("status").getAsInt() == 6) {
                shipped = order.get("orderNo").getAsString();
            }
        }
        // Positioning answers "-1" before any distance call and "0" after the near distance call
        // below, so these 2682 results depend on call order.
        assertEquals("-1", trace(new WinProtocol2682(mContext, POSITIONING, null, null)).getString("code"));
        // This point lies 0.1° of longitude east of the near point. It is checked only by its
        // message prefix, while the near point returns a warehouse id.
        JSONObject far = trace(new WinProtocol2682(mContext, DISTANCE, "121.5737", "31.2304"));
        assertTrue(far.getString("msg").startsWith("当前位置距门店仓库9"));
        assertEquals("WH50001", trace(new WinProtocol2682(mContext, DISTANCE, "121.4740", "31.2300"))
                .getJSONObject("data").getString("warehouseId"));
        assertEquals("0", trace(new WinProtocol2682(mContext, POSITIONING, null, null)).getString("code"));

        // A valid trace code returns the SKU it belongs to, and TR0017-0 is answered with a
        // message instead.
        JSONObject checked = trace(scan(received, CHECK, "TR0017-5"));
        assertEquals("6900000000017", checked.getJSONObject("data").getString("skuCode"));
        assertEquals("无效的溯源码", trace(scan(received, CHECK, "TR0017-0")).getString("msg"));

        // Three codes are received in one call, and CHECK then reports the first of them with a
        // different message.
        assertEquals("0", trace(scan(received, RECEIPT, "TR0017-5", "TR0017-6", "TR0048-1")).getString("code"));
        assertEquals("该溯源码已入库", trace(scan(received, CHECK, "TR0017-5")).getString("msg"));
        // Six more TR0048 codes are refused as a batch. The lines read next show that none of them
        // was counted.
        assertEquals("入库数量不能大于商品数量", trace(scan(received, RECEIPT, "TR0048-2", "TR0048-3", "TR0048-4",
                "TR0048-5", "TR0048-6", "TR0048-7")).getString("msg"));
        JSONArray lines = new JSONObject(send(new WinProtocol2681(mContext, received, "in")).mContent).getJSONArray("data");
        assertEquals("2", lines.getJSONObject(0).getString("skuNum"));
        assertEquals("1", lines.getJSONObject(1).getString("skuNum"));
        // The same receipt step on the shipped order is answered with a message.
        assertEquals("订单签收后才能验收入库", trace(scan(shipped, RECEIPT, "TR0017-7")).getString("msg"));
    }

    private WinProtocol2680 scan(String orderNo, String step, String... codes) {
        // Every scan uses direction "in" and warehouse WH50001, the id returned by the near
        // DISTANCE call.
        return new WinProtocol2680(mContext, orderNo, "in", Arrays.asList(codes), step, "WH50001");
    }

    private static JSONObject trace(WinProtocolBase protocol) throws Exception {
        return new JSONObject(send(protocol).mContent);
    }

    /** The result of a detail load: {response, null} or {null, error code}. */
    private static Object[] detail(java.util.function.Consumer<IMallCallback> load) {
        // Slot 0 takes the response and slot 1 the failure code. An array is used because the
        // anonymous callback cannot assign to a local variable.
        Object[] result = new Object[2];
        load.accept(new IMallCallback() {
            @Override
            public void onSucc(Object response, String url) {
                result[0] = response;
            }

            @Override
            public void onFail(int code, String message, String url) {
                result[1] = code;
            }
        });
        // Returns once either slot is set. If both callbacks fire, both slots may hold values.
        waitFor(() -> result[0] != null || result[1] != null);
        return result;
    }
}
