package zct.hsgd.wincrm.frame.common.fragment;

import static org.junit.Assert.assertEquals;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.temp.ZctMainActivity;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.wincrm.R;

/** The home page's rows, built from the server's 399 items. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FcWrHomePageFragmentTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** An item without a type makes no row, and the others still show theirs. */
    @Test
    public void anItemWithoutATypeLeavesTheOtherRows() {
        Set<String> types = new HashSet<>();
        for (JsonElement item : mServer.data().datasrc("WR_HOME")) {
            types.add(item.getAsJsonObject().get("type").getAsString().toLowerCase());
        }
        JsonObject untyped = new JsonObject();
        untyped.addProperty("title", "无类型");
        untyped.addProperty("remark", "无类型");
        mServer.data().datasrc("WR_HOME").add(untyped);
        SalerJobs.firstStart();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
        ZctMainActivity main = Robolectric.buildActivity(ZctMainActivity.class).setup().visible().get();
        XListView[] list = new XListView[1];
        waitFor(() -> (list[0] = (XListView) main.findViewById(R.id.homeContentXVC)) != null
                && rows(list[0].getAdapter()) > 0);
        assertEquals(types.size(), rows(list[0].getAdapter()));
    }

    private static int rows(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            n += adapter.getItem(i) != null ? 1 : 0;
        }
        return n;
    }
}
