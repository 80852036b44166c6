package zct.hsgd.wincrm.frame.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.pushmessagemanager.db.PushMsgDBOperation;
import zct.hsgd.component.widget.TitleBarView;
import zct.hsgd.wincrm.R;

/**
 * The message box job (FC_1120 from the home node): the list shows the server's messages (370) of
 * the signed-in store owner, newest first, and none of another user's; the strategy's message
 * check (302 action 370) keeps them at the start.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushMessageJobTest {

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
    public void messageBoxShowsTheOwnersMessagesNewestFirst() throws Exception {
        Activity main = WincrmJobs.startSignedIn();
        Activity box = WincrmJobs.openNode(main, "xiaoxi");
        SalerJobs.waitFor(() -> SalerJobs.texts(box.getWindow().getDecorView()).contains("您的订单已发货"));
        String shown = SalerJobs.texts(box.getWindow().getDecorView());
        int newer = shown.indexOf("新品上市：示例绿茶 500ml 限时特价");
        int older = shown.indexOf("您的订单已发货，请注意查收");
        assertTrue(shown, newer >= 0 && older > newer);
        assertTrue(shown, shown.contains("2026-12-16 10:00:00"));
        assertFalse(shown, shown.contains("别的店主的消息"));
    }

    /**
     * The strategy's message check (action 370 of the stand-in's 302) keeps the owner's messages
     * at the start and, as a newer one came, tells the nodes that lead to the list.
     */
    @Test
    public void strategyMessageCheckKeepsTheOwnersNewMessage() {
        JsonObject message = new JsonObject();
        message.addProperty("id", "9101");
        message.addProperty("mobile", "13800000001");
        message.addProperty("pagetype", "1");
        message.addProperty("message", "今日特价：示例牛奶 250ml*12");
        message.addProperty("alertTime", "2026-12-17 08:00:00");
        mServer.data().seed().getAsJsonObject("orderOps").getAsJsonArray("pushMessages").add(message);
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("NEW_MSG_COMMING"));
        WincrmJobs.startSignedIn();
        SalerJobs.waitFor(() -> !heard.isEmpty());
        assertFalse("no NEW_MSG_COMMING", heard.isEmpty());
        List<String> kept = PushMsgDBOperation.getInstance().getPushMsgs().stream().map(m -> m.getId()).collect(Collectors.toList());
        assertEquals(kept.toString(), "9101", kept.get(0));
        assertTrue(kept.toString(), kept.contains("9002") && !kept.contains("9003"));
    }

    /**
     * A message that names a web page (pagetype 0) opens it in the web content screen, which
     * closes when the message asks (back_finish 1): the title bar's back button leaves it.
     */
    @Test
    public void webPageMessageClosesOnTheTitleBarsBack() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("id", "9102");
        message.addProperty("mobile", "13800000001");
        message.addProperty("orgCode", "");
        message.addProperty("treedCode", "http://127.0.0.1:18765/h5/notice.html");
        message.addProperty("pagetype", "0");
        message.addProperty("message", "门店公告：元旦营业时间调整");
        message.addProperty("alertTime", "2026-12-17 08:00:00");
        mServer.data().seed().getAsJsonObject("orderOps").getAsJsonArray("pushMessages").add(message);
        Activity main = WincrmJobs.startSignedIn();
        Activity box = WincrmJobs.openNode(main, "xiaoxi");
        SalerJobs.waitFor(() -> SalerJobs.texts(box.getWindow().getDecorView()).contains("门店公告"));
        SalerJobs.click(SalerJobs.row(box.findViewById(R.id.acvt_fc1130_msgs_listview), "门店公告"));
        Activity page = SalerJobs.open(SalerJobs.next(box));
        TextView back = ((TitleBarView) page.findViewById(R.id.title_bar)).getBackButton();
        SalerJobs.click(back);
        assertTrue("the web page stays open", page.isFinishing());
    }
}
