/*
 * Tests that send the warehouse tab's class, brand and product requests through ProdManager, and a
 * product's dealer lookup through MallManager, to the server from SalerJobs.signedInServer. Each
 * ProdManager call goes through send, which hands the call a callback, waits for the Response and
 * requires an error code of 0. The answers are then parsed with Gson into the protocol models, or
 * read as raw JSON. The dealer test sends two lookups at once and collects both outcomes in one
 * list.
 */
package zct.hsgd.wincrm.frame.manager;

import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M753Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Request;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;

/**
 * The warehouse's class and brand tabs (753, 755, 701 by class) and a product's dealers (1314)
 * through the app's managers and protocols against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreMoreServerTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test runs against its own server.
     */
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
    public void warehouseClassesBrandsAndProductsOfAClass() throws Exception {
        // A single ProdManager sends all four requests of this test.
        ProdManager manager = new ProdManager();
        M753Request classes = new M753Request();
        classes.setDealerId("30001");
        classes.setBrandCode("B003");
        // The class list comes back as first-level classes, each with its own second-level list,
        // and here that is one class with two subclasses.
        M753Response kinds = UtilsGson.parseJsonWithGson(
                send(c -> manager.getClassList(classes, c)).mContent, M753Response.class);
        List<? extends IKindLeverOne> firsts = kinds.getProdClassList();
        assertEquals(1, firsts.size());
        assertEquals("食品零食", firsts.get(0).getLeverName());
        assertEquals(2, firsts.get(0).getKindLeverTwo().size());

        M755Request brands = new M755Request();
        brands.setDealerId("30001");
        brands.setProdClassId("K1");
        List<M755Response.BrandList> list = UtilsGson.parseJsonWithGson(
                send(c -> manager.getBrandList(brands, c)).mContent, M755Response.class).getBrandList();
        assertEquals(3, list.size());
        assertEquals("示例牌", list.get(0).getBrandName());

        // The class tab's products: in stock, dearest first.
        M701Request products = new M701Request();
        products.setDealerId("30001");
        products.setProdKindLevel("1");
        products.setProdKindId("K1");
        products.setIsAnyStock("1");
        products.setSortType("4");
        // Page 1 with a page size of 20, so all three matching products fit in one page.
        JSONArray found = new JSONObject(send(c -> manager.getProdList(products, 1, 20, c)).mContent)
                .getJSONArray("productList");
        assertEquals(3, found.length());
        assertEquals("示例牛奶 250ml*12", found.getJSONObject(0).getString("prodName"));

        // The brand tab's products.
        M701Request brand = new M701Request();
        brand.setDealerId("30001");
        brand.setBrandName("好味牌");
        // This request sets only the dealer and a brand name, with no class or stock filter.
        assertEquals(2, new JSONObject(send(c -> manager.getProdList(brand, 1, 20, c)).mContent)
                .getJSONArray("productList").length());
    }

    @Test
    public void theDealersOfAProduct() {
        MallManager mall = new MallManager();
        List<Object> result = new ArrayList<>();
        // One callback serves both lookups and records either the success count or "fail "
        // followed by the status code.
        IMallCallback<Integer> callback = new IMallCallback<Integer>() {
            @Override
            public void onSucc(Integer count, String content) {
                result.add(count);
            }

            @Override
            public void onFail(int status, String text, String content) {
                result.add("fail " + status);
            }
        };
        // Both lookups are sent before waiting, so their answers may arrive in either order.
        mall.getDealers("10001", "70004", "", mContext, callback);
        mall.getDealers("10001", "79999", "", mContext, callback);
        waitFor(() -> result.size() == 2);
        // Order-free contains checks, with the whole list as the failure message.
        assertTrue(result.toString(), result.contains(1) && result.contains("fail 131401"));
    }

    /**
     * The call's callback stores its Response in a one-element array, the only way a lambda can
     * write back. Waiting until that array is filled turns the asynchronous call into a blocking
     * one. A non-zero error fails the test here rather than later during parsing.
     */
    private static Response send(Consumer<IOnResultCallback> request) {
        Response[] reply = new Response[1];
        request.accept((pid, response, msg) -> reply[0] = response);
        waitFor(() -> reply[0] != null);
        assertEquals(0, reply[0].mError);
        return reply[0];
    }
}
