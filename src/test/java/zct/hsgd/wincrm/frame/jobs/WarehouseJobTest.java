/*
 * Each test starts a fresh StubServer on the default port and stops it afterwards, so the app's
 * requests in that test reach only its own seeded data. The tests drive the real screens through
 * WincrmJobs and SalerJobs under a paused main looper, so every step that waits on the network or
 * on posted UI work either idles the looper or polls with waitFor. Each test then checks both what
 * the screen shows and what the server recorded, such as cart quantities and coupons taken.
 */
package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.order.PreScanCodeFragment;
import zct.hsgd.wincrm.frame.order.PreShoppingCartFragment;
import zct.hsgd.wincrm.frame.order.WareHouseFragment;

/**
 * The warehouse job (the 进货 tab, FC_WAREHOUSE): the page shows the store's default dealer (754)
 * and its products; a product's cart button and OK in the quantity dialog put it into the
 * server's cart (704), the page's cart count follows, and 去结算 opens the cart (the node's
 * serialdesc).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WarehouseJobTest {

    /**
     * Holds the running stub server; the tests read and change its data through data().
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, because the warehouse sends its requests as soon as it
        // opens.
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        // Stopping frees DEFAULT_PORT, so the next test's start on the same port can bind it.
        mServer.stop();
    }

    private static Activity openWarehouse() {
        Activity main = WincrmJobs.openWarehouse("示例矿泉水 550ml");
        // openWarehouse only waits for the product name, so this also waits until 减25元 is on
        // screen, which shows later.
        SalerJobs.waitFor(() -> SalerJobs.texts(main).contains("减25元"));
        return main;
    }

    /** The opened warehouse's product list (the list holding the first product's row). */
    private static ViewGroup productList(Activity main) {
        // Takes the first product's row and returns its direct parent as the product list.
        return (ViewGroup) WincrmJobs.row(main.getWindow().getDecorView(), "示例矿泉水 550ml").getParent();
    }

    @Test
    public void warehouseShowsTheDealersProductsAndAddsToTheCart() throws Exception {
        Activity main = openWarehouse();
        String shown = SalerJobs.texts(main);
        ViewGroup products = productList(main);
        View first = WincrmJobs.row(products, "示例矿泉水 550ml");
        // Passes only if both views fit inside the list's visible area as first laid out, with no
        // scrolling; the message gives the list's height to help read a failure.
        assertTrue("the first product's name and cart button lie within the list, " + products.getHeight() + " px high",
                whole(first.findViewById(R.id.prod_title), products) && whole(first.findViewById(R.id.prod_cart), products));
        assertTrue(shown, shown.contains("示例商贸有限公司") && SalerJobs.row(products, "示例可乐 330ml") != null && shown.contains("减25元"));
        // Returns to position 0, because main.findViewById below returns the first prod_cart it
        // finds in the view tree.
        SalerJobs.scrollTo(products, 0);

        SalerJobs.click(main.findViewById(R.id.prod_cart));
        // Runs the posted work so the quantity dialog exists before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        // The dialog's right button confirms the preset quantity without typing one.
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_right_btn));
        TextView count = (TextView) main.findViewById(R.id.txt_numcount);
        // Waits for both the server cart and the count view, since the count is updated after the
        // add request returns.
        SalerJobs.waitFor(() -> !mServer.data().cart(WincrmJobs.CUSTOMER).isEmpty() && count.getText().toString().contains("1"));
        // With no minimum or ratio on product 70001, the dialog's preset quantity is 1.
        assertEquals(Integer.valueOf(1), mServer.data().cart(WincrmJobs.CUSTOMER).get("70001"));
        assertTrue(count.getText().toString(), count.getText().toString().contains("1"));
        TextView total = (TextView) main.findViewById(R.id.tv_total_price);
        SalerJobs.waitFor(() -> total.isShown());
        assertTrue(total.getText().toString(), total.getText().toString().contains("."));

        // getNextStartedActivity removes each intent it returns, so this loop clears every earlier
        // start; SalerJobs.next(main) then sees only the intent from 去结算.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        SalerJobs.click(main.findViewById(R.id.btn_ok));
        assertEquals(PreShoppingCartFragment.class.getName(), SalerJobs.fragmentOf(SalerJobs.next(main)));
    }

    /**
     * The coupon strip opens the dealer's coupons (227004); taking one (227005) marks it taken.
     * 有货 in the filter bar below the strip keeps the products in stock (701).
     */
    @Test
    public void couponStripListsTheDealersCouponsAndTakesOne() throws Exception {
        Activity main = openWarehouse();
        ViewGroup products = productList(main);
        SalerJobs.click(main.findViewById(R.id.youhuo_layout));
        SalerJobs.waitFor(() -> SalerJobs.row(products, "示例绿茶 500ml") != null && SalerJobs.row(products, "示例可乐 330ml") == null);
        SalerJobs.click(main.findViewById(R.id.coupon_layout));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        SalerJobs.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        PopupWindow pop = app.getLatestPopupWindow();
        SalerJobs.waitFor(() -> SalerJobs.texts(pop.getContentView()).contains("满100减10"));
        String shown = SalerJobs.texts(pop.getContentView());
        assertTrue(shown, shown.contains("满100减10") && shown.contains("减10元") && !shown.contains("已领取"));

        View first = WincrmJobs.row(pop.getContentView(), "满100减10");
        SalerJobs.click(first);
        SalerJobs.waitFor(() -> SalerJobs.texts(pop.getContentView()).contains("已领取"));
        assertTrue(SalerJobs.texts(pop.getContentView()).contains("已领取"));
        assertEquals(1, mServer.data().couponsTaken("50001", "80001"));
    }

    /**
     * The title's search button (the node's FC_SCAN_SEARCH item, given the dealer) opens
     * scan-search for the dealer: a keyword finds its products (790); the page's scan button
     * opens the scanner, whose code finds the product by its code.
     */
    @Test
    public void titleSearchFindsTheDealersProductsByKeywordAndScan() throws Exception {
        Activity main = openWarehouse();
        // get() throws if no WareHouseFragment is attached, which fails the test at this line.
        Fragment warehouse = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WareHouseFragment).findFirst().get();
        TitleBarView bar = (TitleBarView) warehouse.getView().findViewById(R.id.title_bar);
        TextView searchWord = bar.getRightButton().getDefaultView();
        // The right button's text may not be drawn larger than the title text.
        assertTrue(searchWord.getTextSize() + " > " + bar.getTitleView().getTextSize(),
                searchWord.getTextSize() <= bar.getTitleView().getTextSize());
        SalerJobs.click(rightButton(warehouse.getView()));
        Activity search = SalerJobs.open(SalerJobs.next(main));
        TextView keyword = search.findViewById(R.id.edt_search);
        keyword.setText("可乐");
        // Fires the keyboard's search action, so the page searches for 可乐 just as a tap on the
        // key's search button would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SalerJobs.waitFor(() -> SalerJobs.texts(search).contains("示例可乐 330ml"));
        assertTrue(SalerJobs.texts(search), SalerJobs.texts(search).contains("示例可乐 330ml"));

        SalerJobs.click(rightButton(search.getWindow().getDecorView()));
        Intent scan = SalerJobs.next(search);
        assertEquals(PreScanCodeFragment.class.getName(), SalerJobs.fragmentOf(scan));
        Activity scanner = SalerJobs.open(scan);
        // Sends the scanned code the same way a scan would, through the local broadcast with
        // action zct.hsgd.scan.result and the code in content.
        LocalBroadcastManager.getInstance(scanner).sendBroadcast(
                new Intent("zct.hsgd.scan.result").putExtra("content", "6900000000024"));
        // Lets the scanner handle the broadcast and set its result before that result is read.
        ShadowLooper.idleMainLooper();
        // Robolectric does not deliver activity results by itself, so the scanner's result code
        // and intent are passed back to the search page here.
        Shadows.shadowOf(search).receiveResult(scan, Shadows.shadowOf(scanner).getResultCode(),
                Shadows.shadowOf(scanner).getResultIntent());
        SalerJobs.waitFor(() -> SalerJobs.texts(search).contains("示例绿茶 500ml"));
        String found = SalerJobs.texts(search);
        // The scan result replaces the keyword result: the scanned product shows and the product
        // found by 可乐 no longer does.
        assertTrue(found, found.contains("示例绿茶 500ml") && !found.contains("示例可乐 330ml"));
    }

    /** Whether view lies whole within the shown part of list, without scrolling. */
    private static boolean whole(View view, View list) {
        // Builds the view's bounds from its position on screen plus its width and height. It
        // returns false when no part of the list is visible, when the view is not shown, or when
        // any edge of the view falls outside the list's visible rectangle.
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return list.getGlobalVisibleRect(shown) && view.isShown()
                && shown.contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()));
    }

    private static View rightButton(View page) {
        return ((TitleBarView) page.findViewById(R.id.title_bar)).getRightButton().getDefaultView();
    }
}
