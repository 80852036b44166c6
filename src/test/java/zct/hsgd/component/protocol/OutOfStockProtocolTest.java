/*
 * Runs the 708 out-of-stock wish protocol end to end against a signed-in StubServer. Each request
 * is an M708Request whose opType picks the action ("1" registers, "0" lists, "3" drops). It is
 * wrapped in WinProtocol708 and sent through SalerJobs.send, which returns the parsed Response.
 * The single test depends on call order, because the drop needs the wish id that only a listing
 * returns. Each test gets its own server from setUp, and tearDown stops it.
 */
package zct.hsgd.component.protocol;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import zct.hsgd.component.protocol.p7xx.WinProtocol708;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;

/**
 * The warehouse's out-of-stock registration (708: register, list, drop) through the app's own
 * classes against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutOfStockProtocolTest {

    private StubServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.signedInServer();
        mContext = WinBase.getApplicationContext();
        WinBase.setCustomerId("10001");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void registrationIsListedUntilDropped() throws Exception {
        M708Request register = request("1");
        register.mProdId = "70002";
        // The test expects a wish quantity of "0" to be refused with error 70802. The same request
        // object is then resent with "6", so the quantity is the only difference between the
        // refused send and the accepted one.
        register.mWishProdNum = "0";
        assertEquals(70802, send(register).mError);
        register.mWishProdNum = "6";
        assertEquals(0, send(register).mError);

        List<ProductItem> listed = list();
        assertEquals(1, listed.size());
        assertEquals("70002", listed.get(0).getProdId());
        // The registered line comes back with its product id and an mWishFlag of "1".
        assertEquals("1", listed.get(0).mWishFlag);

        M708Request drop = request("3");
        // The drop names the registration by the mWishId the server assigned, read from the
        // listing, not by product id.
        drop.mWishId = listed.get(0).mWishId;
        assertEquals(0, send(drop).mError);
        // list() asserts the list call itself succeeded before parsing.
        assertEquals(0, list().size());
    }

    private List<ProductItem> list() throws Exception {
        Response response = send(request("0"));
        assertEquals(0, response.mError);
        List<ProductItem> products = new M701Response(new JSONObject(response.mContent)).getProducts();
        // getProducts() may return null when nothing is registered, so an empty list is returned
        // instead and the size check after the drop reads 0.
        return products != null ? products : new ArrayList<>();
    }

    private static M708Request request(String opType) {
        M708Request request = new M708Request();
        // Every request here uses reqType "2"; only opType varies between register, list and drop.
        request.setReqType("2");
        request.mOptType = opType;
        return request;
    }

    private Response send(M708Request request) {
        // Returns only after the reply is parsed, so callers can check mError directly without
        // waiting.
        return SalerJobs.send(new WinProtocol708(mContext, request, 1, 20));
    }
}
