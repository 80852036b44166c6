package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerAllBrandFragment;
import stubserver.StubServer;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * Brand job: "all brands" shows the store's brands (67100) and the brands of the first catalog
 * (67101); a brand opens the dealer warehouse page (tree code yhxdgggn) for that brand.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerBrandJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aBrandOpensItsProducts() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Activity brands = SalerJobs.open(RetailSalerAllBrandFragment.class);
        View used = brands.findViewById(R.id.ll_scrllView_child);
        SalerJobs.waitFor(() -> SalerJobs.texts(used).contains("好味牌"));
        assertTrue(SalerJobs.texts(used), SalerJobs.texts(used).contains("示例牌") && SalerJobs.texts(used).contains("好味牌"));

        WinRecyclerView right = (WinRecyclerView) brands.findViewById(R.id.recyclerview_right);
        SalerJobs.waitFor(() -> SalerJobs.texts(right).contains("清爽牌"));
        String shown = SalerJobs.texts(right);
        assertTrue(shown, shown.contains("示例牌") && shown.contains("清爽牌"));
        assertFalse(shown, shown.contains("好味牌"));

        RecyclerView list = right.getRecyclerView();
        list.getChildAt(1).findViewById(R.id.ll_detail_content).performClick();
        Intent warehouse = SalerJobs.next(brands);
        assertEquals("B002", warehouse.getBundleExtra("bundledata").getString("brandCode"));
        assertEquals("yhxdgggn", warehouse.getBundleExtra("bundledata").getString("treecode"));
    }
}
