package zct.hsgd.wincrm.frame.mall.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.component.protocol.p7xx.model.M7638Response;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;

/**
 * Jobs of the mine tab against the stand-in, for the signed-in store. The address jobs (list, new,
 * edit, delete) rest on 152 as MallManager sends it: a save with addressId "0" adds an address,
 * the same id saves over it, a bad mobile is refused, and a deleted address is gone (deleting it
 * again is refused). The tab's counters rest on the 731 counts answer, its 汇币 / 待办 pages on
 * the stand-in's pages, its 积分 entry on the 7683 answer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineTabJobsTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.server();
        SalerJobs.firstStart();
        SalerJobs.signIn(SalerJobs.MOBILE, SalerJobs.PASSWORD);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void saveEditDeleteAndRefusals() throws Exception {
        Response added = send("1", "0", "13900000002");
        assertEquals(0, added.mError);
        String id = new JSONObject(added.mContent).getString("addressId");
        assertNotEquals("1", id);
        assertEquals(id, new JSONObject(send("1", id, "13900000003").mContent).getString("addressId"));
        assertEquals(15201, send("1", "0", "12345").mError);

        assertEquals(0, send("2", id, null).mError);
        assertEquals(15202, send("2", id, null).mError);
    }

    /** 我的 -> 优惠券: the tabs count the store's coupons of each state (7638 cnt2, cnt1, cnt3), one taken from a dealer among the usable. */
    @Test
    public void couponPageTabsCountTheCouponsOfEachState() {
        Activity page = couponPage();
        assertEquals("可使用(2)|已使用(1)|已过期(1)", text(page, R.id.title1) + "|" + text(page, R.id.title2) + "|" + text(page, R.id.title3));
    }

    /**
     * 我的 -> 优惠券: a tap on 已使用 and back on 可使用 before the used coupons arrive; their late
     * answer fills its own tab and the usable coupons stay listed.
     */
    @Test
    public void couponPageKeepsTheShownTabsCouponsWhenTheLeftTabAnswersLate() {
        Activity page = couponPage();
        synchronized (mServer.data()) { // the stand-in answers 已使用 once both taps are done
            SalerJobs.click(page, R.id.title2);
            SalerJobs.click(page, R.id.title1);
            mServer.data().takeCoupon("50001", "80002");
        }
        SalerJobs.waitFor(() -> SalerJobs.texts(page).contains("可使用(3)"));
        ListAdapter shown = ((ListView) page.findViewById(R.id.lv_dealers)).getAdapter();
        StringBuilder ends = new StringBuilder();
        for (int i = 0; i < shown.getCount(); i++) {
            ends.append(((M7638Response) shown.getItem(i)).getEndDate()).append('|');
        }
        assertEquals("2099-12-31||", ends.toString());
    }

    /** 我的 -> 优惠券, once its tabs count the coupons, one of them taken from a dealer. */
    private Activity couponPage() {
        mServer.data().takeCoupon("50001", "80001");
        Activity main = SalerJobs.mineTab();
        SalerJobs.click(main.findViewById(R.id.ll_coupon));
        Activity page = SalerJobs.open(SalerJobs.next(main));
        SalerJobs.waitFor(() -> SalerJobs.texts(page).contains("可使用(2)"));
        return page;
    }

    /**
     * The mine tab counts the store's usable coupons, its 汇币, points and to-do items (731
     * isTotal); 汇币 and 待办 open their pages, showing the balance and the to-do items.
     */
    @Test
    public void mineTabCountersAndItsHuiMoneyAndTodoPages() throws Exception {
        Activity main = SalerJobs.mineTab();
        SalerJobs.waitFor(() -> "35.50".equals(text(main, R.id.wtv_huimoney_num)));
        assertEquals("1|35.50|320|2", text(main, R.id.wtv_coupon_num) + "|" + text(main, R.id.wtv_huimoney_num)
                + "|" + text(main, R.id.wtv_win_num) + "|" + text(main, R.id.wtv_todo_num));
        SalerJobs.click(main.findViewById(R.id.ll_huimoney));
        assertEquals("<p>汇币余额：35.50</p>", page(main));
        SalerJobs.click(main.findViewById(R.id.ll_todo));
        assertEquals("<p>签署2027年度陈列协议</p><p>确认11月返利对账单</p>", page(main));
    }

    /**
     * 我的 -> 积分 with no points mini program in the stand-in's data: 7683 answers it disabled, the
     * tab shows its msg.
     */
    @Test
    public void pointsEntryTellsTheStoreThePointsMallIsNotOpen() {
        mServer.data().seed().remove("jifenMiniProgram");
        Activity main = SalerJobs.mineTab();
        SalerJobs.click(main.findViewById(R.id.ll_win));
        SalerJobs.waitFor(() -> "积分商城暂未开放".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The body of the page the next screen's WebView loads. */
    private static String page(Activity main) throws Exception {
        String html = SalerJobs.loadedPage(SalerJobs.open(SalerJobs.next(main)).findViewById(R.id.webView));
        return html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
    }

    private Response send(String opType, String addressId, String mobile) {
        M152Request request = new M152Request();
        request.setUserId("10001");
        request.setOpType(opType);
        request.setAddressId(addressId);
        request.setName("李四");
        request.setMobile(mobile);
        request.setAddress("示例路2号");
        Response[] reply = new Response[1];
        Context context = WinBase.getApplicationContext();
        MallManager.managerAddress(context, request, (id, response, extra) -> reply[0] = response);
        SalerJobs.waitFor("the answer to 152 " + opType, () -> reply[0] != null);
        return reply[0];
    }
}
