package zct.hsgd.wincrm.frame.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.winbase.WinBase;

/** The order's product list, which the confirm page's goods row opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreOrderDetailFragmentTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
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
}
