/*
 * Tests the RB protocol layer in two ways. The first is a live WinProtocol1025 request to a
 * StubServer whose navi document setUp saves. The second parses a fixed reply with Gson into the
 * type a protocol object reports. The first test records successes as positive codes and failures
 * as negated codes, so one list shows which callback ran. It counts onDone separately to check
 * that it fires once after the failure. The second test makes no request.
 */
package zct.hsgd.component.protocol.winretailrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import zct.hsgd.component.protocol.winretailrb.p10xx.WinProtocol1025;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * RB protocols: a request reaches the RB back end (address1 base), a refused reply ends in
 * onFailure and then onDone, and replies parse into the protocol's page type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RBProtocolTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        WinBase.setApplication(ApplicationProvider.getApplicationContext());
        mServer = StubServer.start(0);
        NaviHelper.getInstance(WinBase.getApplicationContext()).saveNaviModel(mServer.naviDocument().toString());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void refusedRequestEndsInFailureThenDone() {
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger done = new AtomicInteger();
        // The server is expected to refuse this request.
        WinProtocol1025 protocol = new WinProtocol1025(null);
        protocol.setCallback(new IRBProtocolCallback() {
            @Override
            public void onSuccessful(RBResponseData responseData) {
                codes.add(responseData.getCode());
            }

            @Override
            public void onFailure(RBResponseData responseData) {
                // Negating the code marks it as a failure: a refused reply with code 403 is stored
                // as -403. The < 0 check below therefore relies on the failure code being
                // positive.
                codes.add(-responseData.getCode());
            }

            @Override
            public void onDone() {
                done.incrementAndGet();
            }
        });
        protocol.sendRequest();
        // The wait is on onDone, not on the code list. By then either callback should have run,
        // and exactly one recorded code shows that they did not both fire.
        waitFor(() -> done.get() == 1);
        assertEquals(1, codes.size());
        assertTrue("refused, got " + codes, codes.get(0) < 0);
        assertEquals(1, done.get());
    }

    @Test
    public void pageReplyParses() {
        // The page object sits under the outer "data", and its own "data" array holds the items.
        String reply = "{\"code\":200,\"message\":\"ok\",\"data\":{\"pageNo\":1,\"totalPages\":3,"
                + "\"data\":[{\"id\":5,\"skuName\":\"Tea\",\"sellMoney\":\"12.50\",\"prodStatus\":1}]}}";
        WinGetMyCommondityProtocol.GetMyCommondityRequestParam params =
                new WinGetMyCommondityProtocol.GetMyCommondityRequestParam();
        RBResponseData<WinGetMyCommondityProtocol.GetMyCommondityPojo> page = new Gson().fromJson(reply,
                new WinGetMyCommondityProtocol(params).getPojoType());
        assertEquals(3, page.getData().getTotalPages());
        WinGetMyCommondityProtocol.MyCommondityPojo item = page.getData().getDataList().get(0);
        // The JSON field skuName is read back through getProdName.
        assertEquals("Tea", item.getProdName());
        // Kept as a BigDecimal, the value keeps its scale, so toPlainString gives "12.50" rather
        // than 12.5.
        assertEquals("12.50", item.getSellMoneyBigDecimal().toPlainString());
        assertEquals(1, item.getProdStatus());
    }
}
