package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.order.WareHouseClassFragment;
import zct.hsgd.wincrm.frame.order.WareHouseFragment;

/**
 * The warehouse's 分类 tab: it lists the dealer's product classes (753) and the products of the
 * first (701); its brand filter offers the class's brands (755).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WarehouseClassJobTest {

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
    public void classTabListsTheDealersClassesAndTheirProducts() {
        WareHouseClassFragment page = classTab();
        SalerJobs.waitFor(() -> SalerJobs.texts(page.getView()).contains("示例矿泉水 550ml"));
        String shown = SalerJobs.texts(page.getView());
        assertTrue(shown, shown.contains("饮料") && shown.contains("乳制品"));
    }

    /** The brands of the first class, one with son brands: the filter offers those to pick. */
    @Test
    public void brandFilterOffersTheClassesBrands() {
        WareHouseClassFragment page = classTab();
        M755Response brands = new Gson().fromJson(
                "{\"brandList\":[{\"brandCode\":\"B001\",\"brandName\":\"示例牌\",\"sonBrandList\":[\"示例牌纯净水\"]}]}",
                M755Response.class);
        page.getBrandListSuccess("30001_K1_null", brands);
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(SalerJobs.texts(pop.getContentView()), SalerJobs.texts(pop.getContentView()).contains("示例牌纯净水"));
    }

    /** A dealer whose products have no class: the tab says so, and its brand filter opens. */
    @Test
    public void brandFilterOfADealerWithoutClassesOpens() {
        for (JsonElement e : mServer.data().seed().getAsJsonArray("products")) {
            e.getAsJsonObject().addProperty("catCode", "C99");
        }
        WareHouseClassFragment page = classTab("示例矿泉水 550ml", "暂无筛选结果");
        SalerJobs.click(page.getView().findViewById(R.id.filter_kind));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        SalerJobs.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
    }

    /** Opens the warehouse and taps its 分类 tab, until the classes show: the tab's page. */
    private static WareHouseClassFragment classTab() {
        return classTab("示例矿泉水 550ml", "酒水乳品");
    }

    /** Opens the warehouse until it shows text, and its 分类 tab until it shows classes (or a toast does). */
    private static WareHouseClassFragment classTab(String text, String classes) {
        Activity main = WincrmJobs.openWarehouse(text);
        frame(main);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ware_indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("分类".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                SalerJobs.click(tabs.getChildAt(i));
            }
        }
        SalerJobs.waitFor(() -> SalerJobs.texts(main).contains(classes) || SalerJobs.toastText().contains(classes));
        frame(main);
        Fragment warehouse = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WareHouseFragment).findFirst().get();
        return (WareHouseClassFragment) warehouse.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WareHouseClassFragment).findFirst().get();
    }

    /** A frame after a while, as a device draws one: the scrolls under way (tab strip, pager) settle. */
    private static void frame(Activity main) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
