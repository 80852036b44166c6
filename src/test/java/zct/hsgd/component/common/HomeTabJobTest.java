package zct.hsgd.component.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerOrderCheckFragment;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.temp.ZctMainActivity;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.utils.UtilsPassword;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

/**
 * The home tab job: after the start and login against the stand-in, the main tab activity's home
 * page asks 399 for its data source (the home node's sapcode) and builds one row per item type
 * of the server's items, whose tiles open the tree nodes they name; the store's mail tip comes with the upgrade check (301) and shows once;
 * closing a notice's to-do message is reported (886).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTabJobTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void homeShowsTheServersItems() {
        signIn();
        MainTabFragmentActivity main = Robolectric.buildActivity(ZctMainActivity.class).setup().visible().get();
        XListView[] list = new XListView[1];
        waitFor(() -> (list[0] = (XListView) main.findViewById(R.id.homeContentXVC)) != null
                && rows(list[0].getAdapter()) > 0);
        Set<String> types = new HashSet<>();
        for (JsonElement item : mServer.data().datasrc("WR_HOME")) {
            types.add(item.getAsJsonObject().get("type").getAsString().toLowerCase());
        }
        assertTrue(types.size() > 1);
        assertEquals(types.size(), rows(list[0].getAdapter()));
    }

    /** A home tile opens the screen of the tree node its item names (订单: the order list). */
    @Test
    public void tileOpensItsScreen() {
        assertEquals(RetailSalerOrderCheckFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(tap(home(), "订单"))));
    }

    /** The 品牌 tile opens its dealer's product list (754 by the item's dealer, 758, 701). */
    @Test
    public void brandTileOpensTheDealersProducts() {
        Activity list = SalerJobs.open(SalerJobs.next(tap(home(), "品牌")));
        waitFor(() -> SalerJobs.texts(list).contains("示例矿泉水 550ml"));
        String texts = SalerJobs.texts(list);
        assertTrue(texts, texts.contains("示例商贸有限公司") && texts.contains("示例矿泉水 550ml"));
    }

    /**
     * The 进货 tile names a tab node: the main screen, the running task's top activity as a
     * device lists it, shows that tab.
     */
    @Test
    public void purchaseTileShowsTheWarehouseTab() {
        MainTabFragmentActivity main = home();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        tap(main, "进货");
        waitFor(() -> main.getCurrentTabIndex() == 2);
        assertEquals(2, main.getCurrentTabIndex());
    }

    /** Signs in and shows the main screen. */
    private MainTabFragmentActivity home() {
        signIn();
        return Robolectric.buildActivity(ZctMainActivity.class).setup().visible().get();
    }

    /** Taps the home tile of the title. */
    private static MainTabFragmentActivity tap(MainTabFragmentActivity main, String title) {
        View[] tile = new View[1];
        waitFor(() -> (tile[0] = tile(main.getWindow().getDecorView(), title)) != null);
        tile[0].performClick();
        return main;
    }

    private static View tile(View view, String title) {
        if (view.getTag() instanceof Data399Item && title.equals(((Data399Item) view.getTag()).title)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The server's mail tip for the store comes with the upgrade check and shows once. */
    @Test
    public void mailTipShowsOnce() {
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", "10001");
        notice.addProperty("messPushId", "m1");
        notice.addProperty("messContent", "本周六系统维护");
        notice.addProperty("messTime", 0);
        mServer.data().seed().getAsJsonObject("home").getAsJsonArray("notices").add(notice);
        signIn();

        Robolectric.buildActivity(ZctMainActivity.class).setup().visible();
        waitFor(() -> dialogTexts().contains("本周六系统维护"));
        assertTrue(dialogTexts().contains("本周六系统维护"));

        ShadowDialog.reset();
        Robolectric.buildActivity(ZctMainActivity.class).setup().visible();
        waitFor(() -> false, 3000);
        assertFalse(dialogTexts().contains("本周六系统维护"));
    }

    /** The to-do message of the store's notice shows; closing it reports the closing (886), which the stand-in keeps. */
    @Test
    public void closingTheToDoMessageIsReported() {
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", "10001");
        notice.addProperty("messPushId", "s1");
        notice.addProperty("signMsg", "请签署新的经销协议");
        mServer.data().seed().getAsJsonObject("home").getAsJsonArray("notices").add(notice);
        signIn();

        Robolectric.buildActivity(ZctMainActivity.class).setup().visible();
        waitFor(() -> dialogTexts().contains("请签署新的经销协议"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("待办事项"));
        ShadowDialog.getLatestDialog().findViewById(zct.hsgd.wingui.R.id.win_dialog_one_btn).performClick();
        JsonObject home = mServer.data().seed().getAsJsonObject("home");
        waitFor(() -> home.has("signCloses"));
        assertTrue("the stand-in keeps the report of the closed to-do message", home.has("signCloses"));
        assertEquals("10001", home.getAsJsonArray("signCloses").get(0).getAsJsonObject().get("ruid").getAsString());
    }

    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void signIn() {
        ActivityController<StartFragmentActivity> start = Robolectric.buildActivity(StartFragmentActivity.class).setup();
        start.windowFocusChanged(true);
        waitFor(() -> "standin-salt-7d2f".equals(NaviHelper.getInstance(WinBase.getApplicationContext()).getSalt()));
        boolean[] signedIn = new boolean[1];
        WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).login102("13800000001",
                UtilsPassword.hashString("abc12345"), null, "1", (response, errMsg, extra) -> signedIn[0] = response.mError == 0);
        waitFor(() -> signedIn[0]);
    }

    private static int rows(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            n += adapter.getItem(i) != null ? 1 : 0;
        }
        return n;
    }

    private static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 20000);
    }

    private static void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
