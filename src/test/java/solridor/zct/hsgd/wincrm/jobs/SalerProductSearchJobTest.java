package solridor.zct.hsgd.wincrm.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.productsearch.RetailSalerProdSearchMainFragment;
import stubserver.StubServer;
import zct.hsgd.winbase.WinBase;

/**
 * Search jobs: the search page asks 6101 for a key and lists the products that match it; its
 * filter button asks 753 for the classes of the store's dealer, and a chosen category narrows the
 * search to its products.
 */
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
        Activity screen = searchFor("好味");
        View list = screen.findViewById(R.id.rcl_prod_view);
        SalerJobs.waitFor(() -> SalerJobs.texts(list).contains("示例饼干"));
        String shown = SalerJobs.texts(list);
        assertTrue(shown, shown.contains("示例方便面") && shown.contains("示例饼干"));
        assertFalse(shown, shown.contains("示例可乐"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_emptyinfo).getVisibility());
    }

    @Test
    public void aChosenCategoryNarrowsTheSearch() {
        Activity screen = searchFor("示例");
        View list = screen.findViewById(R.id.rcl_prod_view);
        SalerJobs.waitFor(() -> SalerJobs.texts(list).contains("示例矿泉水"));

        SalerJobs.click(screen, R.id.tv_filter);
        PopupWindow[] popup = new PopupWindow[1];
        SalerJobs.waitFor(() -> (popup[0] = shadowOf((Application) WinBase.getApplicationContext())
                .getLatestPopupWindow()) != null && SalerJobs.texts(popup[0].getContentView()).contains("休闲零食"));
        View content = popup[0].getContentView();
        String classes = SalerJobs.texts(content);
        assertTrue(classes, classes.contains("酒水乳品") && classes.contains("食品零食"));

        // The second class (食品零食: 方便食品, 休闲零食): choose 休闲零食.
        GridView grid = (GridView) ((ViewGroup) content.findViewById(R.id.body_layout))
                .getChildAt(1).findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        content.findViewById(R.id.confrim_button).performClick();
        ShadowLooper.idleMainLooper();
        SalerJobs.waitFor(() -> !SalerJobs.texts(list).contains("示例矿泉水"));
        String shown = SalerJobs.texts(list);
        assertTrue(shown, shown.contains("示例饼干"));
        assertFalse(shown, shown.contains("示例矿泉水") || shown.contains("示例方便面"));
    }

    /** Starts the app, signs the seeded store in and opens the search page for keyword. */
    private static Activity searchFor(String keyword) {
        SalerJobs.start();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        Intent search = new Intent(WinBase.getApplicationContext(), RetailSalerProdSearchMainFragment.class);
        search.putExtra(RetailSalerProdSearchMainFragment.EXTRA_KEYWORD, keyword);
        return SalerJobs.open(search);
    }
}
