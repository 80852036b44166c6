/*
 * Each test changes the stub server's data, either seeding values or setting a counter, then
 * drives the warehouse screen and checks both the UI (dialog, toast, list) and the server state.
 * Some changes come before the warehouse opens, so the first load already uses them; the coupon
 * change comes after the list has shown, so the screen and the server disagree when the coupon is
 * tapped.
 */
package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;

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
import zct.hsgd.wincrm.R;

/**
 * The rules the warehouse rests on: the quantity dialog starts at the smallest multiple of the
 * order ratio not below the minimum and sends it; a coupon gone since the list showed is refused
 * with the server's text and stays takeable; a store whose dealer sells nothing gets the toast and
 * no products.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WarehouseRulesTest {

    /**
     * A fresh server each test, so the seed changes below never carry over between tests.
     */
    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        // Frees DEFAULT_PORT for the next test's server.
        mServer.stop();
    }

    @Test
    public void quantityStartsAtTheFirstAllowedMultipleAndIsSent() {
        // Edits the seed before the warehouse opens, so the product list loads product 70001 with
        // these limits.
        for (JsonElement e : mServer.data().seed().getAsJsonArray("products")) {
            if ("70001".equals(e.getAsJsonObject().get("prodId").getAsString())) {
                e.getAsJsonObject().addProperty("minOrderQuantity", "5");
                e.getAsJsonObject().addProperty("minOrderRatio", "3");
            }
        }
        Activity main = WincrmJobs.openWarehouse("示例矿泉水 550ml");
        SalerJobs.click(main.findViewById(R.id.prod_cart));
        ShadowLooper.idleMainLooper();
        String shown = SalerJobs.dialogText();
        // The minimum is 5 and the ratio is 3, so the multiples of 3 are 3 and 6; 3 is below 5, so
        // the preset is 6, shown as the hint.
        assertEquals("6", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.wgt_input_prod_num_view)).getHint().toString());
        assertTrue(shown, shown.contains("5") && shown.contains("3"));

        // Confirming without typing sends the hinted 6 to the server.
        SalerJobs.click(ShadowDialog.getLatestDialog().findViewById(R.id.win_dialog_right_btn));
        SalerJobs.waitFor(() -> mServer.data().cart(WincrmJobs.CUSTOMER).containsKey("70001"));
        assertEquals(Integer.valueOf(6), mServer.data().cart(WincrmJobs.CUSTOMER).get("70001"));
    }

    @Test
    public void aCouponGoneSinceTheListIsRefusedWithTheServersText() {
        Activity main = WincrmJobs.openWarehouse("减25元");
        SalerJobs.click(main.findViewById(R.id.coupon_layout));
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        SalerJobs.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        PopupWindow pop = app.getLatestPopupWindow();
        SalerJobs.waitFor(() -> SalerJobs.texts(pop.getContentView()).contains("满100减10"));
        // Set after the list has shown, so the row still looks takeable while the server now has
        // none left.
        mServer.data().setCounter("coupon.left.80001", 0);

        SalerJobs.click(WincrmJobs.row(pop.getContentView(), "满100减10"));
        SalerJobs.waitFor(() -> SalerJobs.toastText().contains("优惠券已领完"));
        assertTrue(SalerJobs.toastText(), SalerJobs.toastText().contains("优惠券已领完"));
        // After the refusal the row keeps no taken mark, and the server records zero taken.
        assertFalse(SalerJobs.texts(pop.getContentView()).contains("已领取"));
        assertEquals(0, mServer.data().couponsTaken("50001", "80001"));
    }

    @Test
    public void aDealerWithoutProductsGetsTheToastAndNoList() {
        // Points the signed-in store's customer at dealer 39999, which has no products.
        // openWarehouse then waits for the toast text, because no product name will ever show.
        mServer.data().account(SalerJobs.MOBILE).customer.addProperty("dealerId", "39999");
        Activity main = WincrmJobs.openWarehouse("该商品暂无赠品");
        assertTrue(SalerJobs.toastText(), SalerJobs.toastText().contains("该商品暂无赠品"));
        assertFalse(SalerJobs.texts(main).contains("示例矿泉水 550ml"));
    }
}
