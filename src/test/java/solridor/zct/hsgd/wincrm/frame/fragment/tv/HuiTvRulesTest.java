/*
 * Robolectric tests with a paused looper that drive the HuiTv screens against the stub server from
 * SalerJobs, with a user already signed in. Each test opens a screen with HuiTvJobsTest.open, acts
 * through clicks, editor actions or direct fragment callbacks, and then polls with waitFor until
 * the expected text, list size or toast appears. The helpers child and names, from HuiTvJobsTest,
 * find a child fragment and read the item names shown in one of its lists. The server's seed data
 * can be changed in place before a request goes out, so a test can choose what the server answers.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.child;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.names;
import static solridor.zct.hsgd.wincrm.frame.fragment.tv.HuiTvJobsTest.open;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTabFragment;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.temp.ZctMainActivity;
import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;

/**
 * Rules the HuiTv jobs rest on: following on a user's page toggles (a mutual follow shows as
 * followed; the official account's follow cannot be cancelled), a tag page loads further pages
 * until an empty one says there is no more, refusing the protocol leaves the TV tab for the first
 * one, a nickname needs 2 to 8 letters. The page builds its tabs on the first load even while a
 * head image refresh is pending, and an answer with a user but no tags leaves it without tabs; the
 * find page fetches again once attached after an answer that came while it was detached; a user
 * search refreshed once the user info is gone sends nothing and keeps the list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HuiTvRulesTest {

    /**
     * The server for the current test, stopped in tearDown; one test stops it early, so it is
     * stopped a second time there.
     */
    private StubServer mServer;

    /**
     * Each test gets its own server and a signed-in session before any screen is opened.
     */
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
    public void followOnAUsersPageToggles() {
        FragmentActivity page = userPage("50002");
        TextView follow = page.findViewById(R.id.tv_att_info);
        // The label must first settle on the unfollowed text; otherwise the first click could run
        // before the page has loaded the follow state.
        waitFor(() -> "+ 关注".contentEquals(follow.getText()));
        SalerJobs.click(page.findViewById(R.id.ll_att_info));
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", follow.getText().toString());
        SalerJobs.click(page.findViewById(R.id.ll_att_info));
        waitFor(() -> "+ 关注".contentEquals(follow.getText()));
        assertEquals("+ 关注", follow.getText().toString());

        // User 90001 loads with the followed label already set, and its follow control is disabled
        // rather than toggled.
        FragmentActivity official = userPage("90001");
        TextView followed = official.findViewById(R.id.tv_att_info);
        waitFor(() -> "已关注".contentEquals(followed.getText()));
        assertFalse(official.findViewById(R.id.ll_att_info).isEnabled());
    }

    @Test
    public void aTagPageLoadsMorePagesUntilNoMore() {
        FragmentActivity activity = open(new Intent(WinBase.getApplicationContext(), HuiTvMainNewFragment.class));
        HuiTvTabFragment recommend = (HuiTvTabFragment) child(activity, HuiTvTabFragment.class);
        // The first page fills the list with 10 names. The next call adds exactly one name (index
        // 10), and the call after that adds none, so the server's third page is empty.
        waitFor(() -> names(recommend, R.id.new_tv_recyclerview).size() == 10);

        recommend.onLoadMore();
        waitFor(() -> names(recommend, R.id.new_tv_recyclerview).size() == 11);
        assertEquals("便民服务角", names(recommend, R.id.new_tv_recyclerview).get(10));
        // A page that still brings items must not show the no-more toast.
        assertFalse(toasted("没有更多视频了"));

        recommend.onLoadMore();
        waitFor(() -> toasted("没有更多视频了"));
        assertTrue(toasted("没有更多视频了"));
        // The empty page shows the toast and leaves the list at 11 rather than clearing it.
        assertEquals(11, names(recommend, R.id.new_tv_recyclerview).size());
    }

    @Test
    public void refusingTheProtocolLeavesTheTvTab() {
        ZctMainActivity main = HuiTvJobsTest.openTvTab();
        // Each call pops one intent the main screen started on its own, until none is left. After
        // that, the next intent read can only come from refusing the protocol.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages the main screen opened on its own
        }
        SalerJobs.click(HuiTvJobsTest.protocolButton(zct.hsgd.wingui.R.id.win_dialog_left_btn));
        // A one-slot array lets the waitFor lambda store the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ZctMainActivity.class.getName(), next[0].getComponent().getClassName());
        // The -1 default makes a missing pageIndex extra fail; 0 means the first tab.
        assertEquals(0, next[0].getIntExtra("pageIndex", -1));
        assertFalse(UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_protocol"));
    }

    @Test
    public void aOneLetterNicknameIsNotSaved() {
        Intent edit = new Intent(WinBase.getApplicationContext(), HuiTvModifyInfoFragment.class)
                .putExtra(HuiTvModifyInfoFragment.MODIFY_KEY, HuiTvModifyInfoFragment.MODIFY_NICK)
                .putExtra(HuiTvModifyInfoFragment.MODIFY_CONTENT, "王记便利店");
        FragmentActivity page = open(edit);
        ((EditText) page.findViewById(R.id.edit_info)).setText("王");
        SalerJobs.click(((TitleBarView) page.findViewById(R.id.title_bar)).getRightButton().getDefaultView());
        waitFor(() -> toasted("昵称须为2至8个字"));
        assertTrue(toasted("昵称须为2至8个字"));
        // The edit page stays open after the refusal. Reopening the mine page shows the nickname
        // unchanged, which proves nothing was sent.
        assertFalse(page.isFinishing());

        FragmentActivity mine = open(new Intent(WinBase.getApplicationContext(), HuiTvMineFragment.class));
        TextView nick = mine.findViewById(R.id.mnick_name);
        waitFor(() -> nick.getText().length() > 0);
        assertEquals("王记便利店", nick.getText().toString());
    }

    @Test
    public void thePageBuildsItsTabsWhileAHeadRefreshIsPending() {
        // The flag is set before the page opens, so the first load sees a head image refresh
        // pending.
        UtilsSharedPreferencesCommonSetting.setBooleanValue("update_home_headimg", true);
        FragmentActivity activity = open(new Intent(WinBase.getApplicationContext(), HuiTvMainNewFragment.class));
        ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        // Three tabs are built, and the one at position 1 carries the recommend title.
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
        // The answer is handed in directly: it has a user and no tag list was ever set. The count
        // is read right after, with no waiting.
        tv.onTabTags(answer);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());
    }

    @Test
    public void anAnswerWhileDetachedLetsThePageFetchWhenAttachedAgain() {
        // No published videos: the find page is answered empty.
        JsonArray videos = mServer.data().seed().getAsJsonObject("huitv").getAsJsonArray("videos");
        // The published list is copied before the seed array is emptied. The seed's own array is
        // emptied in place, so the same object is later refilled.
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
        // Polls until two seconds of wall-clock time have passed, so the refresh is answered,
        // still empty, while the fragment is detached. The videos are put back only after that.
        long answered = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > answered);
        videos.addAll(published);
        find.getParentFragmentManager().beginTransaction().attach(find).commitNow();
        // Ten names after re-attaching show the page fetched again and got the restored videos.
        waitFor(() -> names(find, R.id.new_tv_recyclerview).size() > 0);
        assertEquals(10, names(find, R.id.new_tv_recyclerview).size());
    }

    @Test
    public void refreshingWithoutUserInfoKeepsTheList() {
        FragmentActivity search = open(new Intent(WinBase.getApplicationContext(), TvSearchResultFragment.class));
        EditText edit = search.findViewById(R.id.edt_search);
        edit.setText("超市");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TvSearchUserFragment users = (TvSearchUserFragment) child(search, TvSearchUserFragment.class);
        // The search is sent through the editor's search action. The user list then holds one
        // match before the user info is removed.
        waitFor(() -> names(users, R.id.user_list).size() == 1);

        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).logout(WinBase.getApplicationContext());
        users.onRefresh();
        // The list is checked right after the refresh without waiting, and still holds the one
        // earlier match.
        assertEquals("[张姐超市]", names(users, R.id.user_list).toString());
    }

    private static FragmentActivity userPage(String userCode) {
        // The user code travels as the user_code extra of the intent that opens the other user's
        // page.
        return open(new Intent(WinBase.getApplicationContext(), HuiTvMineOtherFragment.class).putExtra("user_code", userCode));
    }

    /** Whether WinToast showed or queued the text. */
    private static boolean toasted(String text) {
        // Toasts still waiting in WinToast's queue count as well as shown ones, so a message that
        // has not been displayed yet is still found.
        for (WinToastParam param : WinToast.mTqueue) {
            if (text.equals(param.getMsg())) {
                return true;
            }
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Shown toasts are matched through the text view inside their custom view. A toast
            // with no view, or one without that text view, never matches.
            View view = toast.getView() == null ? null : toast.getView().findViewById(zct.hsgd.winbase.R.id.winsdk_toast_tv);
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return true;
            }
        }
        return false;
    }
}
