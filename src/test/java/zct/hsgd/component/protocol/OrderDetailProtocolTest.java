/*
 * Runs the order-detail protocols against a signed-in StubServer, using the real protocol classes
 * sent through SalerJobs.send and reading each reply's mContent or mError. The single test follows
 * one order through the steps in order: lines by 2681, logistics by 733, receipt by 762, then
 * logistics again to see the change, a repeated receipt that is refused, and unknown-order lookups
 * refused by both 2681 and 733. setUp starts a server for each test and tearDown stops it.
 */
package zct.hsgd.component.protocol;

import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.send;
import static org.junit.Assert.assertEquals;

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


import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.p2xx.WinProtocol2681;
import zct.hsgd.component.protocol.p7xx.WinProtocol733;
import zct.hsgd.component.protocol.p7xx.WinProtocol762;
import zct.hsgd.component.protocol.p7xx.model.M733Request;
import zct.hsgd.component.protocol.p7xx.model.M733Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.winbase.WinBase;

/**
 * The order detail jobs through the app's protocol classes against the stand-in: the lines (2681)
 * and logistics (733) of a shipped order and receiving it (762); unknown orders and repeated
 * operations are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderDetailProtocolTest {

    private StubServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown can stop this server after the test.
        mServer = SalerJobs.signedInServer();
        mContext = WinBase.getApplicationContext();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void shippedOrderDetailLogisticsAndReceipt() throws Exception {
        // Takes the last order with status 6 in the server's data. If there is none, shipped stays
        // null and the next line throws.
        JsonObject shipped = null;
        for (JsonObject order : mServer.data().orders()) {
            if (order.get("status").getAsInt() == 6) {
                shipped = order;
            }
        }
        String orderNo = shipped.get("orderNo").getAsString();

        JSONArray lines = new JSONObject(send(new WinProtocol2681(mContext, orderNo, "in")).mContent)
                .getJSONArray("data");
        // One detail line per product that the order holds in the server's data.
        assertEquals(shipped.getAsJsonArray("products").size(), lines.length());
        assertEquals("示例矿泉水 550ml", lines.getJSONObject(0).getString("productName"));
        assertEquals("12", lines.getJSONObject(0).getString("quantity"));
        assertEquals("0", lines.getJSONObject(0).getString("skuNum"));

        M733Response trace = logistics(orderNo);
        // isShowConfirmArrival reads "1" before receipt and "0" after the 762 call below.
        assertEquals("1", trace.getIsShowConfirmArrival());
        assertEquals(2, trace.getDetails().size());
        assertEquals("已发货", trace.getDetails().get(0).getDeliveryActionName());

        // Error 0 means the receipt was accepted. It changes the order on the server, which the
        // next 733 call and the repeated 762 then see.
        assertEquals(0, send(new WinProtocol762(mContext, receive(orderNo))).mError);
        trace = logistics(orderNo);
        assertEquals("0", trace.getIsShowConfirmArrival());
        assertEquals("已签收", trace.getDetails().get(0).getDeliveryActionName());
        // Sending the same receipt a second time is refused with 76201.
        assertEquals(76201, send(new WinProtocol762(mContext, receive(orderNo))).mError);

        // Order number "SO-none" is not in the server's data, and both 2681 and 733 answer it with
        // the same code, 26811.
        assertEquals(26811, send(new WinProtocol2681(mContext, "SO-none", "in")).mError);
        M733Request unknown = new M733Request();
        unknown.setOrderNo("SO-none");
        assertEquals(26811, send(new WinProtocol733(mContext, unknown)).mError);
    }

    private M733Response logistics(String orderNo) throws Exception {
        M733Request request = new M733Request();
        request.setOrderNo(orderNo);
        // The 733 reply body is parsed into M733Response through its JSONObject constructor.
        return new M733Response(new JSONObject(send(new WinProtocol733(mContext, request)).mContent));
    }

    /**
     * Receipt request for customer 10001, the user the asserts in this file work with. It is built
     * fresh for each call, so the repeated receipt sends identical fields.
     */
    private static M762Request receive(String orderNo) {
        M762Request request = new M762Request();
        request.setCustomerId("10001");
        request.setOrderNo(orderNo);
        request.setOperType(5);
        request.setmTripType("1");
        return request;
    }
}
