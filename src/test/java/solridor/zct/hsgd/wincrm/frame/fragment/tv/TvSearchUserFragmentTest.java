package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.child;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.names;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.open;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;

/** Refreshing the user search once the user info is gone sends no search and keeps the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TvSearchUserFragmentTest {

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
    public void refreshingWithoutUserInfoKeepsTheList() {
        FragmentActivity search = open(new Intent(WinBase.getApplicationContext(), TvSearchResultFragment.class));
        EditText edit = search.findViewById(R.id.edt_search);
        edit.setText("超市");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TvSearchUserFragment users = (TvSearchUserFragment) child(search, TvSearchUserFragment.class);
        waitFor(() -> names(users, R.id.user_list).size() == 1);

        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).logout(WinBase.getApplicationContext());
        users.onRefresh();
        assertEquals("[张姐超市]", names(users, R.id.user_list).toString());
    }
}
