package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.child;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.open;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * The TV page's tabs: built on the first load even while a head image refresh is pending; an
 * answer with a user but no tags leaves the page without tabs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HuiTvMainNewFragmentTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
        HuiTvJobsTest.startAndSignIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void thePageBuildsItsTabsWhileAHeadRefreshIsPending() {
        UtilsSharedPreferencesCommonSetting.setBooleanValue("update_home_headimg", true);
        FragmentActivity activity = open(new Intent(WinBase.getApplicationContext(), HuiTvMainNewFragment.class));
        ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals("推荐", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void anAnswerWithAUserButNoTagsShowsNoTabs() {
        // The stand-in is down, so the answer below is the first the page gets.
        mServer.stop();
        FragmentActivity activity = open(new Intent(WinBase.getApplicationContext(), HuiTvMainNewFragment.class));
        HuiTvMainNewFragment tv = (HuiTvMainNewFragment) child(activity, HuiTvMainNewFragment.class);
        TabTagPojo answer = new TabTagPojo();
        answer.setUser(new UserPojo());
        tv.onTabTags(answer);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());
    }
}
