package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.productsearch.RetailSalerProdSearchMainFragment;
import stubserver.StubServer;
import zct.hsgd.winbase.WinBase;

/** Search job: the search page asks 6101 for a key and lists the products that match it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SalerProductSearchJobTest {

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
    public void searchByKeyListsTheMatches() {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Intent search = new Intent(WinBase.getApplicationContext(), RetailSalerProdSearchMainFragment.class);
        search.putExtra(RetailSalerProdSearchMainFragment.EXTRA_KEYWORD, "好味");
        Activity screen = SalerJobs.open(search);
        View list = screen.findViewById(R.id.rcl_prod_view);
        SalerJobs.waitFor(() -> SalerJobs.texts(list).contains("示例饼干"));
        String shown = SalerJobs.texts(list);
        assertTrue(shown, shown.contains("示例方便面") && shown.contains("示例饼干"));
        assertFalse(shown, shown.contains("示例可乐"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_emptyinfo).getVisibility());
    }
}
