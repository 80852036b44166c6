/*
 * Robolectric tests that drive HuiTv pages against the StubServer and check both what the pages
 * show and the server's data. Pages open as NaviEngine opens them, with the fragment intent turned
 * into one for its host activity. Helpers wait for a fragment of a type anywhere in the fragment
 * tree, read a list's video or user names, or join every visible text. Actions the test does not
 * take through a page, such as collecting a video, go straight through HuiTvManager and are
 * awaited before the page is checked.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerTvListFragment;
import solridor.zct.hsgd.wincrm.frame.adapter.TvUserListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.HuiTvTabFragment;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.component.common.temp.ZctMainActivity;
import zct.hsgd.component.naviengine.NaviEngineBase;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.component.protocol.huitv.CollectOperateProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.UserInfoPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p1xx.WinProtocol110;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winkeep.M103Request;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * HuiTv jobs of the seeded store against the stand-in: the main screen's TV tab (the protocol to
 * accept, the title's search and avatar), a tag's videos and the followed users' videos, following
 * a user and finding him in one's attention list, following a fan back and finding his videos on
 * the attention tab, a collected video in "mine collect" and an uncollected one leaving it,
 * searching videos by name, searching users and following one from the list, a changed nickname,
 * a new head image from the album.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HuiTvJobsTest {

    /**
     * Supplied by SalerJobs.server() and stopped after each test.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
        // Runs before every test, so each test begins with the seeded store signed in.
        startAndSignIn();
    }

    /** The app's first start against the stand-in, then the seeded store signs in. */
    static void startAndSignIn() {
        // Static: a protocol dialog left open by an earlier test would keep the next one from showing.
        HuiProtocolFragment.mShowProtocolDlg = false;
        SalerJobs.firstStart();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theTvTabOpensTheTvPageWhichAsksToAcceptTheProtocol() {
        // The flag must still be false before agreeing, so the agree tap is what sets it.
        ZctMainActivity main = openTvTab();
        assertTrue(child(main, HuiTvMainNewFragment.class).isResumed());
        assertFalse(UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_protocol"));

        // The flag is written after the tap has been handled, hence the wait before asserting it.
        SalerJobs.click(agreeButton());
        waitFor(() -> UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_protocol"));
        assertTrue(UtilsSharedPreferencesCommonSetting.getBooleanValue("update_home_protocol"));

        // Drains every activity started so far, so that nextPage below sees only the page opened
        // by the search tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages the main screen opened on its own
        }
        // Runs the main-looper tasks due within the next second before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SalerJobs.click(main.findViewById(R.id.miv_serch_img));
        assertEquals(TvSearchResultFragment.class.getName(), nextPage(main));
        // The view with id tv_cancel_search must open HuiTvMineFragment's page.
        SalerJobs.click(main.findViewById(R.id.tv_cancel_search));
        assertEquals(HuiTvMineFragment.class.getName(), nextPage(main));
    }

    /** The page the activity opens next. */
    static String nextPage(Activity activity) {
        // The one-element array lets the lambda keep the intent it found. An intent without the
        // fragment extra falls back to its component's class name.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        String fragment = next[0].getStringExtra(WinResFragmentActivity.FRAGMENTCLSNAME);
        return fragment != null ? fragment : next[0].getComponent().getClassName();
    }

    @Test
    public void tvPageShowsATagsVideosAndTheFollowedUsersVideos() {
        // The fragment class is given directly; open routes it to its host activity.
        FragmentActivity activity = open(new Intent(WinBase.getApplicationContext(), HuiTvMainNewFragment.class));
        ViewPager pager = activity.findViewById(R.id.id_stickynavlayout_viewpager);
        // Waits for three pages; page 1 must be titled 推荐, and its fragment is the first
        // HuiTvTabFragment found in the tree.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals("推荐", pager.getAdapter().getPageTitle(1));
        Fragment recommend = child(activity, HuiTvTabFragment.class);
        // Waits for exactly ten videos. Two named videos must be in the data and 饮料货架陈列技巧 must
        // not, and one of the names must also appear in the page's visible text.
        waitFor(() -> names(recommend, R.id.new_tv_recyclerview).size() == 10);
        List<String> shown = names(recommend, R.id.new_tv_recyclerview);
        assertTrue(shown.toString(), shown.contains("新品酸奶上架") && shown.contains("王记开业一周年"));
        assertFalse(shown.toString(), shown.contains("饮料货架陈列技巧"));
        assertTrue(texts(recommend.getView()).contains("新品酸奶上架"));

        Fragment attention = child(activity, TvAttentionFragment.class);
        // The attention tab holds four videos, compared in their exact order.
        waitFor(() -> names(attention, R.id.new_tv_recyclerview).size() == 4);
        assertEquals("[新品酸奶上架, 夏季冷饮促销, 店门口海报更换, 便民服务角]", names(attention, R.id.new_tv_recyclerview).toString());
    }

    @Test
    public void followAUserThenFindHimInTheAttentionList() {
        // user_code 50003 selects whose page opens; its follow label must read "+ 关注" before the
        // tap and "已关注" after it.
        Intent other = new Intent(WinBase.getApplicationContext(), HuiTvMineOtherFragment.class).putExtra("user_code", "50003");
        FragmentActivity page = open(other);
        TextView follow = page.findViewById(R.id.tv_att_info);
        waitFor(() -> "+ 关注".contentEquals(follow.getText()));
        SalerJobs.click(page.findViewById(R.id.ll_att_info));
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", follow.getText().toString());

        FragmentActivity mine = open(new Intent(WinBase.getApplicationContext(), HuiTvMineFragment.class));
        // Tab index 1 of the mine page holds the attention list. After the follow it lists two
        // users, with the newly followed one last.
        Fragment attention = tab(mine, 1, MineAttentionFragment.class);
        waitFor(() -> names(attention, R.id.attention_list).contains("张姐超市"));
        assertEquals("[汇TV官方, 张姐超市]", names(attention, R.id.attention_list).toString());
    }

    @Test
    public void aCollectedVideoShowsInMineCollect() {
        // Collects v1002 before the mine page opens, so the collect tab (index 3) loads with two
        // entries in the order shown.
        operateCollect("v1002", "1");

        FragmentActivity mine = open(new Intent(WinBase.getApplicationContext(), HuiTvMineFragment.class));
        Fragment collect = tab(mine, 3, MineCollectFragment.class);
        waitFor(() -> names(collect, R.id.collect_list).size() == 2);
        assertEquals("[冰柜摆放小窍门, 新品酸奶上架]", names(collect, R.id.collect_list).toString());
    }

    /** A video taken out of one's collection leaves "mine collect" when it reloads. */
    @Test
    public void anUncollectedVideoLeavesMineCollect() {
        FragmentActivity mine = open(new Intent(WinBase.getApplicationContext(), HuiTvMineFragment.class));
        // Waits for the single collected video before uncollecting it, so the later empty list
        // comes from the refresh and not from an unfinished first load.
        MineCollectFragment collect = (MineCollectFragment) tab(mine, 3, MineCollectFragment.class);
        waitFor(() -> names(collect, R.id.collect_list).size() == 1);
        operateCollect("v1003", "2");

        // refreshData reloads the list; the empty-state view becoming shown marks the reload as
        // finished.
        collect.refreshData();
        waitFor(() -> collect.getView().findViewById(R.id.layout_null).isShown());
        assertEquals("[]", names(collect, R.id.collect_list).toString());
    }

    /** Following a fan back on one's page adds his videos to the TV page's attention tab. */
    @Test
    public void followingAFanBackAddsHisVideosToTheAttentionTab() throws Exception {
        // Built by hand rather than through open(), so the controller is kept for the pause and
        // resume below.
        Intent host = NaviEngineBase.changeIntent(WinBase.getApplicationContext(),
                new Intent(WinBase.getApplicationContext(), HuiTvMainNewFragment.class));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(host.getComponent().getClassName());
        ActivityController<? extends Activity> tv = Robolectric.buildActivity(cls, host).setup().visible();
        Fragment attention = child((FragmentActivity) tv.get(), TvAttentionFragment.class);
        waitFor(() -> names(attention, R.id.new_tv_recyclerview).size() == 4);

        // The TV page is paused while the mine page is used, then resumed. On resume its attention
        // list must grow from four videos to eight.
        tv.pause();
        FragmentActivity mine = open(new Intent(WinBase.getApplicationContext(), HuiTvMineFragment.class));
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        Fragment fans = child(mine, MineFansFragment.class);
        waitFor(() -> fans.getView().findViewById(R.id.follow) != null);
        SalerJobs.click(fans.getView().findViewById(R.id.follow));
        // The follow button's text turns to 互相关注 once the follow-back has been handled.
        waitFor(() -> "互相关注".contentEquals(((Button) fans.getView().findViewById(R.id.follow)).getText()));

        tv.resume();
        waitFor(() -> names(attention, R.id.new_tv_recyclerview).size() == 8);
        List<String> shown = names(attention, R.id.new_tv_recyclerview);
        assertTrue(shown.toString(), shown.contains("饮料货架陈列技巧") && shown.contains("新品酸奶上架"));
    }

    @Test
    public void searchVideosByName() {
        FragmentActivity search = open(new Intent(WinBase.getApplicationContext(), TvSearchResultFragment.class));
        EditText edit = search.findViewById(R.id.edt_search);
        // Setting the text and firing IME_ACTION_SEARCH imitates pressing search on the keyboard.
        edit.setText("陈列");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fragment videos = child(search, TvSearchVideoFragment.class);
        waitFor(() -> texts(videos.getView()).contains("啤酒堆头陈列"));
        String shown = texts(videos.getView());
        // Both videos whose names contain 陈列 must show, and 冰柜摆放小窍门 must not.
        assertTrue(shown, shown.contains("饮料货架陈列技巧") && shown.contains("啤酒堆头陈列"));
        assertFalse(shown, shown.contains("冰柜摆放小窍门"));
    }

    @Test
    public void searchUsersByNameAndFollowOne() {
        FragmentActivity search = open(new Intent(WinBase.getApplicationContext(), TvSearchResultFragment.class));
        EditText edit = search.findViewById(R.id.edt_search);
        edit.setText("超市");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fragment users = child(search, TvSearchUserFragment.class);
        // Exactly one user matches 超市. Its button must go from "+ 关注" to "已关注" after the tap.
        waitFor(() -> names(users, R.id.user_list).size() == 1);
        assertEquals("[张姐超市]", names(users, R.id.user_list).toString());
        waitFor(() -> users.getView().findViewById(R.id.follow) != null);
        Button follow = users.getView().findViewById(R.id.follow);
        assertEquals("+ 关注", follow.getText().toString());
        SalerJobs.click(follow);
        waitFor(() -> "已关注".contentEquals(((Button) users.getView().findViewById(R.id.follow)).getText()));
        assertEquals("已关注", ((Button) users.getView().findViewById(R.id.follow)).getText().toString());
    }

    /**
     * A newly registered store (110, 103: no htvnew) gets the old video list on the TV tab: its
     * channels (399), the first one's videos with a short video second (286, 270); a tap plays one (288).
     */
    @Test
    public void aNewStoresTvTabListsTheChannelsVideosAndPlaysOne() {
        // Registers a new store: protocol 110 is sent for the mobile number, then the registration
        // request carries the hashed password and the SMS code the server recorded for that
        // number.
        String mobile = "13900000019";
        SalerJobs.send(new WinProtocol110(WinBase.getApplicationContext(), mobile, "1"));
        M103Request request = new M103Request();
        request.setMobile(mobile);
        request.setPassword(UtilsPassword.hashString("new12345"));
        request.setSmCode(mServer.data().smsCode(mobile));
        // Registration answers through a callback; the one-element array carries its success out
        // of the lambda.
        boolean[] done = new boolean[1];
        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).register(request,
                (response, errMsg, extra) -> done[0] = response.mError == 0);
        waitFor(() -> done[0]);
        assertTrue(done[0]);

        // For this store, the TV tab hosts RetailSalerTvListFragment, whose videos sit in an
        // XListView.
        Fragment tv = child(tapTvTab(), RetailSalerTvListFragment.class);
        XListView list = tv.getView().findViewById(R.id.retail_tv_videos_listview);
        List<String> shown = new ArrayList<>();
        // videos refills the shared list on every poll, so the wait ends when exactly six
        // M286Response items are in the adapter. The channel tab texts must then be 推荐 and 陈列,
        // joined by '|'.
        waitFor(() -> videos(list, shown).size() == 6);
        assertEquals("[新品酸奶上架, 饮料货架陈列技巧, 夏季冷饮促销, 收银台前的小商品, 门店灯光布置, 牛奶保质期检查]", shown.toString());
        assertEquals("推荐|陈列", texts(tv.getView().findViewById(R.id.channelTabLayout)));

        // The expected count is the seed's current play count of v1004 plus one; for example 5
        // would become "6".
        String played = String.valueOf(Integer.parseInt(playCount("v1004")) + 1);
        // The position is offset by the header count, so item 2 after the headers is clicked. The
        // right button of the dialog that follows is then tapped.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(zct.hsgd.wingui.R.id.win_dialog_right_btn));
        // Waits until the server's seed data shows the raised count.
        waitFor(() -> played.equals(playCount("v1004")));
        assertEquals(played, playCount("v1004"));
    }

    /**
     * Clears and refills the caller's list, so the polling lambda can read the latest result.
     * Adapter items that are not M286Response are skipped.
     */
    private static List<String> videos(XListView list, List<String> names) {
        names.clear();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof M286Response) {
                names.add(((M286Response) list.getAdapter().getItem(i)).getVideoName());
            }
        }
        return names;
    }

    /**
     * Searches the seed's huitv videos by id; returns null when no video has that id.
     */
    private String playCount(String videoId) {
        for (com.google.gson.JsonElement v : mServer.data().seed().getAsJsonObject("huitv").getAsJsonArray("videos")) {
            if (videoId.equals(v.getAsJsonObject().get("videoId").getAsString())) {
                return v.getAsJsonObject().get("playCount").getAsString();
            }
        }
        return null;
    }

    /** The main screen with its TV tab tapped, once the protocol dialog shows. */
    static ZctMainActivity openTvTab() {
        // Waits for a showing dialog that holds the agree button before reaching its WebView.
        ZctMainActivity main = tapTvTab();
        waitFor(() -> agreeButton() != null);
        // Robolectric's WebView loads nothing: the dialog's page finishes as on a device, which shows its buttons
        WebView page = agreeButton().getRootView().findViewById(zct.hsgd.wingui.R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return main;
    }

    /** The main screen with its TV tab tapped. */
    static ZctMainActivity tapTvTab() {
        // Builds a new main activity on each call. After the bar shows 汇TV, every bottom-bar child
        // whose texts contain 汇TV is clicked.
        ZctMainActivity main = Robolectric.buildActivity(ZctMainActivity.class).setup().visible().get();
        ViewGroup bar = main.findViewById(zct.hsgd.component.R.id.component_maintab_bottom_layout);
        waitFor(() -> texts(bar).contains("汇TV"));
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).contains("汇TV")) {
                SalerJobs.click(bar.getChildAt(i));
            }
        }
        return main;
    }

    /** The agree button of the protocol dialog showing, or null. */
    static View agreeButton() {
        return protocolButton(zct.hsgd.wingui.R.id.win_dialog_right_btn);
    }

    /** A button of the protocol dialog showing, or null. */
    static View protocolButton(int id) {
        // Only dialogs still showing are searched, and the first one that holds a view with the id
        // wins. Dialogs that were dismissed are skipped even though they stay in the shown list.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void aChangedNicknameShowsOnOnesPage() {
        // Opens the modify page in nickname mode with the current nickname filled in. The test
        // replaces the text, taps the title bar's right button, and waits for the page to finish.
        Intent edit = new Intent(WinBase.getApplicationContext(), HuiTvModifyInfoFragment.class)
                .putExtra(HuiTvModifyInfoFragment.MODIFY_KEY, HuiTvModifyInfoFragment.MODIFY_NICK)
                .putExtra(HuiTvModifyInfoFragment.MODIFY_CONTENT, "王记便利店");
        FragmentActivity page = open(edit);
        ((EditText) page.findViewById(R.id.edit_info)).setText("王记小店");
        SalerJobs.click(((TitleBarView) page.findViewById(R.id.title_bar)).getRightButton().getDefaultView());
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());

        // A mine page opened afterwards must show the new nickname.
        FragmentActivity mine = open(new Intent(WinBase.getApplicationContext(), HuiTvMineFragment.class));
        TextView nick = mine.findViewById(R.id.mnick_name);
        waitFor(() -> "王记小店".contentEquals(nick.getText()));
        assertEquals("王记小店", nick.getText().toString());
    }

    /**
     * Mine page -> 设置 -> head image -> album: the picked, cropped photo is uploaded (6017) and
     * made the head (6012); the info page shows it and the mine page then holds its new address.
     */
    @Test
    public void aNewHeadImageFromTheAlbumShowsAndIsKept() throws Exception {
        FragmentActivity mine = open(new Intent(WinBase.getApplicationContext(), HuiTvMineFragment.class));
        TextView nick = mine.findViewById(R.id.mnick_name);
        // Waits for the seeded nickname, so the page has loaded its user before settings is
        // tapped.
        waitFor(() -> "王记便利店".contentEquals(nick.getText()));
        SalerJobs.click(mine.findViewById(R.id.msetting));
        // Settings opens the info page for a result. Its request is kept so that the info page's
        // result can be delivered back to the mine page later.
        ShadowActivity.IntentForResult edit = nextForResult(mine, HuiTvMineInfoFragment.class.getName());
        FragmentActivity info = open(edit.intent);
        SalerJobs.click(info.findViewById(R.id.rl_headimg));
        // The album entry sits in the latest popup window, not in a dialog.
        SalerJobs.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.open_album));
        ShadowActivity.IntentForResult pick = nextForResult(info, Intent.ACTION_PICK);
        // Returns a picked image URI as the album's result; the page must then ask for a crop.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = nextForResult(info, "com.android.camera.action.CROP");
        // The test makes the crop's output itself at the EXTRA_OUTPUT path: it creates the
        // directories, writes a 90 by 70 PNG, then returns RESULT_OK.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(90, 70, BufferedImage.TYPE_INT_RGB), "png", cropped);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        ImageView head = info.findViewById(R.id.iv_headimg);
        // The shown bitmap must be 70 wide, although the written image is 90 by 70.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 70);
        assertEquals("the new head shows", 70, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        // The address of the first head image in the server's seed data.
        String purl = mServer.data().seed().getAsJsonObject("huitv").getAsJsonArray("heads")
                .get(0).getAsJsonObject().get("purl").getAsString();

        // Going back finishes the info page. Its result code and intent are then passed to the
        // mine page through receiveResult.
        SalerJobs.click(info.findViewById(R.id.title_bar).findViewById(R.id.back));
        shadowOf(mine).receiveResult(edit.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        UserInfoPojo[] shown = new UserInfoPojo[1];
        // Each poll taps settings again and reads the user info handed to the info page, until its
        // head image equals the server's address.
        waitFor(() -> {
            SalerJobs.click(mine.findViewById(R.id.msetting));
            Intent again = shadowOf(mine).getNextStartedActivity();
            shown[0] = again == null ? null : again.getParcelableExtra("huitv_userinfo_key");
            return shown[0] != null && purl.equals(shown[0].getHeadImg());
        });
        assertEquals(purl, shown[0] == null ? null : shown[0].getHeadImg());
    }

    /** The next page (an action or a fragment) opened for a result; other pages are passed over. */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity, String page) {
        // Polls the intents started for a result and drops any whose action and fragment extra
        // both differ from the page. It throws if the wait ends without a match.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        BooleanSupplier found = () -> next[0] != null && (page.equals(next[0].intent.getAction())
                || page.equals(next[0].intent.getStringExtra(WinResFragmentActivity.FRAGMENTCLSNAME)));
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && found.getAsBoolean());
        if (!found.getAsBoolean()) {
            throw new AssertionError("no " + page + " page opened");
        }
        return next[0];
    }

    /** Opens a page as NaviEngine does: the fragment in its host activity. */
    static FragmentActivity open(Intent intent) {
        // changeIntent gives an intent for the host activity. That class is loaded by name and
        // built through setup to visible, then the main looper is idled so that posted work runs.
        Intent host = NaviEngineBase.changeIntent(WinBase.getApplicationContext(), intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(host.getComponent().getClassName());
            FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(cls, host).setup().visible().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            // A host class that cannot be loaded fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** Taps a tab of the user page once it shows, and returns that tab's page. */
    static Fragment tab(FragmentActivity page, int index, Class<? extends Fragment> type) {
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Waits for all four tabs before selecting one, so the index exists.
        waitFor(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(index).select();
        ShadowLooper.idleMainLooper();
        return child(page, type);
    }

    /** The first fragment of the type anywhere under the activity (waits for it). */
    static Fragment child(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        // The fragment's view is required too, since callers look up views in it straight away.
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), type)) != null
                && found[0].getView() != null);
        // Reached with null when the wait ends without a match; the test then fails and names the
        // type.
        if (found[0] == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found[0];
    }

    /**
     * Depth-first: a fragment's children are searched before its later siblings. Child managers of
     * fragments that are not added are skipped.
     */
    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The names a page's list holds: its videos, or its users. */
    static List<String> names(Fragment page, int listId) {
        WinRecyclerView list = page.getView().findViewById(listId);
        List<String> names = new ArrayList<>();
        // Video lists fill the custom adapter. Otherwise the recycler's adapter must be a
        // TvUserListAdapter, whose nicknames are read.
        if (list.getCustomAdapter() != null) {
            for (Object video : list.getCustomAdapter().getDataList()) {
                names.add(((ITvListAdapterIml) video).getVideoName());
            }
        } else {
            TvUserListAdapter users = (TvUserListAdapter) list.getRecyclerView().getAdapter();
            for (int i = 0; i < users.getItemCount(); i++) {
                names.add(users.getItem(i).getUserNickName());
            }
        }
        return names;
    }

    /** Every text the view shows (visible ones), joined by '|'. */
    static String texts(View view) {
        List<String> all = new ArrayList<>();
        collect(view, all);
        return String.join("|", all);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so nothing beneath it is collected.
        // Empty texts are skipped as well.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Store 50001 collects (flag "1") or uncollects (flag "2") a video through HuiTvManager. */
    private static void operateCollect(String videoId, String flag) {
        // Request for user code 50001 with the given video id and flag.
        CollectOperateProtocol.RequestPara para = new CollectOperateProtocol.RequestPara();
        para.userCode = "50001";
        para.videoId = videoId;
        para.flag = flag;
        boolean[] done = new boolean[1];
        // Only success sets done; on failure done stays false while waitFor polls.
        new HuiTvManager().operateCollect(para, new IProtocolCallback<String>() {
            @Override
            public void onSuccessful(ResponseData<String> data) {
                done[0] = true;
            }

            @Override
            public void onFailure(ResponseData data) {
            }

            @Override
            public void onDone() {
            }
        });
        waitFor(() -> done[0]);
    }
}
