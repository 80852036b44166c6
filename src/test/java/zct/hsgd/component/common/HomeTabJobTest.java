package zct.hsgd.component.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import solridor.zct.hsgd.wincrm.frame.activity.RetailSalerOrderCheckFragment;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.common.temp.ZctMainActivity;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.order.PreShoppingCartFragment;

/**
 * The home tab job: after the start and login against the stand-in, the main tab activity's home
 * page asks 399 for its data source (the home node's sapcode) and builds one row per item type
 * of the server's items (an item without a type makes none), whose tiles open the tree nodes they name; the store's mail tip comes with the upgrade check (301) and shows once;
 * a notice's to-do message, once closed (886), does not come back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTabJobTest {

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
        signIn();
        MainTabFragmentActivity main = Robolectric.buildActivity(ZctMainActivity.class).setup().visible().get();
        XListView[] list = new XListView[1];
        waitFor(() -> (list[0] = (XListView) main.findViewById(R.id.homeContentXVC)) != null
                && rows(list[0].getAdapter()) > 0);
        assertEquals(types.size(), rows(list[0].getAdapter()));
    }

    /** A category title item (v8) shows the remark of its first item as the title. */
    @Test
    public void categoryTitleShowsItsRemark() {
        JsonObject title = new JsonObject();
        title.addProperty("type", "v8");
        title.addProperty("title", "分类");
        title.addProperty("url", "");
        title.addProperty("treecode", "");
        title.addProperty("remark", "饮料专区");
        title.addProperty("positionCode", "2");
        mServer.data().datasrc("WR_HOME").add(title);
        MainTabFragmentActivity main = home();
        XListView[] list = new XListView[1];
        waitFor(() -> (list[0] = (XListView) main.findViewById(R.id.homeContentXVC)) != null
                && SalerJobs.row(list[0], "饮料专区") != null);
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
     * The 扫码 tile opens scan-search for its item's dealer: a keyword lists that dealer's products
     * (790), with its quoted keyword and without the history's heading; one that matches none
     * says so, without the last keyword.
     */
    @Test
    public void scanTileSearchesItsDealersProducts() {
        Activity search = SalerJobs.open(SalerJobs.next(tap(home(), "扫码")));
        TextView keyword = search.findViewById(R.id.edt_search);
        keyword.setText("可乐");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> SalerJobs.texts(search).contains("示例可乐 330ml"));
        assertTrue(SalerJobs.texts(search), SalerJobs.texts(search).contains("\u201c可乐\u201d"));
        assertFalse("the history's heading beside the results", search.findViewById(R.id.txt_recentSearch).isShown());
        keyword.setText("无此商品");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> SalerJobs.texts(search).contains("未找到该商品"));
        assertFalse(SalerJobs.texts(search), SalerJobs.texts(search).contains("\u201c可乐\u201d"));
        assertFalse("the bottom bar beside 未找到该商品", search.findViewById(R.id.btn_ok).isShown());

        keyword.setText("绿茶");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> SalerJobs.texts(search).contains("示例绿茶 500ml"));
        SalerJobs.click(search.findViewById(R.id.btn_increase));
        TextView count = search.findViewById(R.id.tv_shoppingcount);
        waitFor(() -> count.isShown() && "1".equals(count.getText().toString()));
        SalerJobs.click(search.findViewById(R.id.btn_ok));
        assertEquals(PreShoppingCartFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(search)));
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
        ViewGroup bar = main.findViewById(zct.hsgd.component.R.id.component_maintab_bottom_layout);
        waitFor(() -> bar.getChildAt(2).isSelected());
        assertTrue(bar.getChildAt(2).isSelected());
    }

    /** Signs in and shows the main screen. */
    private MainTabFragmentActivity home() {
        signIn();
        return Robolectric.buildActivity(ZctMainActivity.class).setup().visible().get();
    }

    /** Taps the home tile of the title, once it is shown with a size (its picture loaded). */
    private static MainTabFragmentActivity tap(MainTabFragmentActivity main, String title) {
        View[] tile = new View[1];
        waitFor("the tile " + title + " shown with its picture", () -> {
            main.getWindow().getDecorView().requestLayout(); // a next frame: the picture's listener sizes the tile off the main thread
            return (tile[0] = tile(main.getWindow().getDecorView(), title)) != null && tile[0].isShown() && tile[0].getHeight() > 0;
        });
        SalerJobs.click(tile[0]);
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
        notice("m1", "messContent", "本周六系统维护");
        notice("m2", "messContent", "新品已到货");
        signIn();

        Robolectric.buildActivity(ZctMainActivity.class).setup().visible();
        waitFor(() -> dialogTexts().contains("本周六系统维护"));

        // The next main screen's upgrade check brings the next tip, not the one already shown.
        ShadowDialog.reset();
        Robolectric.buildActivity(ZctMainActivity.class).setup().visible();
        waitFor(() -> dialogTexts().contains("新品已到货"));
        assertFalse(dialogTexts().contains("本周六系统维护"));
    }

    /** A notice of the store: a mail tip (messContent) or a to-do message (signMsg). */
    private JsonObject notice(String id, String key, String text) {
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", "10001");
        notice.addProperty("messPushId", id);
        notice.addProperty(key, text);
        notice.addProperty("messTime", 0);
        mServer.data().seed().getAsJsonObject("home").getAsJsonArray("notices").add(notice);
        return notice;
    }

    /** The to-do message of the store's notice shows; once closed (886), the next start shows the next notice instead. */
    @Test
    public void closedToDoMessageDoesNotComeBack() {
        JsonObject todo = notice("s1", "signMsg", "请签署新的经销协议");
        notice("m1", "messContent", "新品已到货");
        signIn();

        Robolectric.buildActivity(ZctMainActivity.class).setup().visible();
        waitFor(() -> dialogTexts().contains("请签署新的经销协议"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("待办事项"));
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(zct.hsgd.wingui.R.id.win_dialog_one_btn));
        waitFor(() -> todo.has("closed")); // only a wait: the closing has reached the stand-in

        ShadowDialog.reset();
        Robolectric.buildActivity(ZctMainActivity.class).setup().visible();
        waitFor(() -> dialogTexts().contains("新品已到货"));
        assertFalse(dialogTexts().contains("请签署新的经销协议"));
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
        SalerJobs.firstStart();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
    }

    private static int rows(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            n += adapter.getItem(i) != null ? 1 : 0;
        }
        return n;
    }
}
