package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.child;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.names;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.open;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.winbase.WinBase;

/** The find page fetches again once attached after an answer that came while it was detached. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TvFindFragmentTest {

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
    public void anAnswerWhileDetachedLetsThePageFetchWhenAttachedAgain() {
        // No published videos: the find page is answered empty.
        JsonArray videos = mServer.data().seed().getAsJsonObject("huitv").getAsJsonArray("videos");
        JsonArray published = videos.deepCopy();
        while (videos.size() > 0) {
            videos.remove(0);
        }
        FragmentActivity page = open(new Intent(WinBase.getApplicationContext(), TvFindFragment.class));
        TvFindFragment find = (TvFindFragment) child(page, TvFindFragment.class);
        waitFor(() -> find.getView().findViewById(R.id.mempty_txt).isShown());

        // The refresh is answered, empty, while the page is detached.
        find.onRefresh();
        find.getParentFragmentManager().beginTransaction().detach(find).commitNow();
        long answered = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > answered);
        videos.addAll(published);
        find.getParentFragmentManager().beginTransaction().attach(find).commitNow();
        waitFor(() -> names(find, R.id.new_tv_recyclerview).size() > 0);
        assertEquals(10, names(find, R.id.new_tv_recyclerview).size());
    }
}
