/*
 * Runs three of the app's network paths against a StubServer. These are the error-text loader, the
 * 399 data-source protocol and a REST protocol (GetCouponTips). setUp registers the application
 * with WinBase and saves the server's navi document through NaviHelper before any test builds a
 * protocol. Replies arrive through callbacks, so each test stores them in a holder and blocks in
 * SalerJobs.waitFor until they appear. Sign-in is done by opening a session in the server's data:
 * the 399 test stores that token through AccountHelper, and the REST test stores it as the "token"
 * network header.
 */
package zct.hsgd.component.protocol.newprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.waitFor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.json.JSONObject;

import stubserver.StubServer;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.datasrc.entity.Data399Entity;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.errorcode.DataSrcManager;
import zct.hsgd.winbase.libadapter.newframe.NetworkHeaderUtils;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;

/**
 * The app's protocol classes against the stand-in: error texts and home items through the binary
 * protocol (399), a REST call with the session token, and the token-expired path (subCode 100006
 * ends in failure and a logout broadcast).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerEnvelopeTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // This must come first, because the following lines read the context back through
        // WinBase.getApplicationContext().
        WinBase.setApplication(ApplicationProvider.getApplicationContext());
        mServer = StubServer.start(0);
        // The navi document is saved before any protocol object exists, so every request in the
        // tests is built after it is in place.
        NaviHelper.getInstance(WinBase.getApplicationContext()).saveNaviModel(mServer.naviDocument().toString());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void serverErrorTextsAreShown() {
        // Loading the error texts completes later, so the test polls until code 102100 has a
        // description. It then checks that ErrorInfoConstants returns that same server text.
        DataSrcManager.getInstance().initErrorCode();
        waitFor(() -> DataSrcManager.getInstance().getErrorCodeDesc(102100) != null);
        assertEquals("账号或密码错误", ErrorInfoConstants.getErrMsg(102100));
    }

    @Test
    public void homeItemsOfTheDataSource() throws Exception {
        // Signed in, as after a login: 399 asks for a valid account.
        String token = mServer.data().openSession(mServer.data().account("13800000001"));
        // The account is saved with the server's session token, which is what lets the 399 request
        // be accepted.
        AccountHelper.getInstance(WinBase.getApplicationContext()).saveAccount("13800000001", "", token,
                "604800", 3600);
        JSONObject request = new JSONObject().put("datasrc", "WR_HOME").put("op", "1");
        WinProtocol399 protocol = new WinProtocol399(WinBase.getApplicationContext(),
                DataSrcEntity.creatByJsonObject(request));
        // A one-element array lets the lambda hand back the reply, because a lambda can only
        // capture effectively final locals.
        Response[] reply = new Response[1];
        protocol.setCallback((pid, response, msg) -> reply[0] = response);
        protocol.sendRequest(true);
        waitFor(() -> reply[0] != null);
        assertEquals(0, reply[0].mError);
        // The content is parsed into Data399Entity. The StubServer's WR_HOME source is expected to
        // yield 8 items, the first of type "v1".
        Data399Entity home = Json.from(reply[0].mContent, new Data399Entity());
        assertEquals(8, home.list.size());
        assertEquals("v1", home.list.get(0).type);
    }

    @Test
    public void expiredTokenFailsAndLogsOut() {
        Context context = WinBase.getApplicationContext();
        String token = mServer.data().openSession(mServer.data().account("13800000001"));
        // The REST call takes its session from this header value, not from AccountHelper.
        NetworkHeaderUtils.saveHeaderParams(context, "token", token);

        // Callbacks may add entries from the thread that delivers the reply while waitFor reads on
        // the test thread, so the list is synchronized.
        List<ResponseData> results = Collections.synchronizedList(new ArrayList<>());
        couponTips(results);
        waitFor(() -> results.size() == 1);
        // A first call with the live session must succeed. This shows the token works before the
        // server expires it, so the later failure is caused by the expiry alone.
        assertEquals(WinNProtocolBase.SUBCODE_OK, results.get(0).getSubCode());

        AtomicBoolean loggedOut = new AtomicBoolean();
        // The receiver is registered before the expiry and the second call, so a MSG_LOGOUT
        // broadcast sent during that call is caught.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                loggedOut.set(true);
            }
        }, new IntentFilter("MSG_LOGOUT"));
        // Only the server side changes: the client keeps sending the same header token.
        mServer.data().expireSession(token);
        couponTips(results);
        waitFor(() -> results.size() == 2);
        // The second reply must be the token failure. By the time it is recorded, the logout
        // broadcast must already have been received.
        assertEquals(WinNProtocolBase.SUBCODE_FAIL_TOKEN, results.get(1).getSubCode());
        assertTrue(loggedOut.get());
    }

    /** Adds the response to results: successes as they are, failures too. */
    private static void couponTips(List<ResponseData> results) {
        GetCouponTips.RequestPara para = new GetCouponTips.RequestPara();
        para.storeId = "10001";
        para.dealerId = "30001";
        GetCouponTips protocol = new GetCouponTips(para);
        // Both paths append and onDone appends nothing, so results grows by exactly one entry per
        // reply. The size checks in waitFor rely on this.
        protocol.setCallback(new IProtocolCallback<String>() {
            @Override
            public void onSuccessful(ResponseData<String> response) {
                results.add(response);
            }

            @Override
            public void onFailure(ResponseData response) {
                results.add(response);
            }

            @Override
            public void onDone() {
            }
        });
        protocol.sendRequest();
    }
}
