/*
 * Runs store activation and the improve-info wizard against a signed-in StubServer. Each
 * WinProtocol is sent through the statically imported SalerJobs.send, and the test checks mError
 * or fields of the JSON body. The activation tests follow an order the server enforces: until the
 * pre-user verifies an SMS code, 138 and 139 are refused with 13801. smsCode() triggers 110 and
 * reads the issued code from the server's data, and 132 then verifies it. The wizard test walks
 * 112, 123, 122, 125 and 774 in turn. body() requires mError 0, so wizard refusals show up as
 * errorCode fields inside the content.
 */
package zct.hsgd.component.protocol.p1xx;

import static org.junit.Assert.assertEquals;
import static solridor.zct.hsgd.wincrm.jobs.SalerJobs.send;

import android.app.Application;
import android.content.Context;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import solridor.zct.hsgd.wincrm.jobs.SalerJobs;
import stubserver.StubServer;
import zct.hsgd.component.protocol.p2xx.WinProtocol271;
import zct.hsgd.component.protocol.p7xx.WinProtocol774;
import zct.hsgd.component.protocol.p7xx.model.M774Response;
import zct.hsgd.component.usermgr.PreUserInfo;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;

/**
 * Store activation (132, 138, 135, 271, 139) and the improve-info wizard (112, 122, 123, 125, 774) through
 * the app's protocol classes against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreInfoProtocolTest {

    /**
     * PRE_USER is the pre-registered store's mobile. SALER is the mobile the store is bound to,
     * which later reads back as getSrMobile().
     */
    private static final String PRE_USER = "13800000009";
    private static final String SALER = "13900000002";

    private StubServer mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mServer = SalerJobs.signedInServer();
        mContext = WinBase.getApplicationContext();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void invokeBindAndReadTheStore() throws Exception {
        String[] lat = {"31.2", "121.4"};
        // Binding before any SMS code is verified is expected to fail with 13801.
        assertEquals(13801, send(new WinProtocol138(mContext, SALER, PRE_USER, lat[0], lat[1])).mError);
        String code = smsCode();
        // The ternary always sends a code different from the real one: "111111" if the real code
        // is "000000", otherwise "000000". The server must reject it with 110109.
        assertEquals(110109, send(new WinProtocol132(mContext, code.equals("000000") ? "111111" : "000000", PRE_USER)).mError);
        assertEquals(0, send(new WinProtocol132(mContext, code, PRE_USER)).mError);
        // Once verified, binding to a different mobile is refused with 13802, and binding to SALER
        // succeeds.
        assertEquals(13802, send(new WinProtocol138(mContext, "13911111111", PRE_USER, lat[0], lat[1])).mError);
        assertEquals(0, send(new WinProtocol138(mContext, SALER, PRE_USER, lat[0], lat[1])).mError);

        Response info = send(new WinProtocol135(mContext, SALER, PRE_USER));
        assertEquals(0, info.mError);
        // preUserInfo arrives as a JSON string field of the body. It is parsed by PreUserInfo with
        // a null first argument.
        PreUserInfo user = new PreUserInfo(null, new JSONObject(info.mContent).getString("preUserInfo"));
        assertEquals("赵家小卖部", user.getStoreName());
        assertEquals(SALER, user.getSrMobile());
        assertEquals(1, user.getPreUserStatus());
    }

    /** The check-info page's submit (139, after the location rules of 271) keeps what the owner checked. */
    @Test
    public void activationSubmitKeepsTheCheckedData() throws Exception {
        // 271 returns the location rules that the check-info page applies before submitting.
        JSONObject rules = body(send(new WinProtocol271(mContext, "31.2", "121.4", "")));
        assertEquals("1", rules.getString("antiCheating"));
        assertEquals("1000", rules.getString("distanceOfStoreReg"));

        // The submitted record holds only the mobile and the edited store name. Any other field in
        // the reply therefore comes from the server's own record.
        PreUserInfo checked = new PreUserInfo(null, new JSONObject().put("preUserMobile", PRE_USER).toString());
        checked.setStoreName("赵家便利店");
        // Like 138, submitting before verification is refused with 13801.
        assertEquals(13801, send(new WinProtocol139(mContext, "31.2", "121.4", PreUserInfo.toJson(checked))).mError);
        assertEquals(0, send(new WinProtocol132(mContext, smsCode(), PRE_USER)).mError);
        Response invoked = send(new WinProtocol139(mContext, "31.2", "121.4", PreUserInfo.toJson(checked)));
        PreUserInfo user = new PreUserInfo(null, body(invoked).getString("preUserInfo"));
        assertEquals("赵家便利店", user.getStoreName());
        // The owner name was never set on the submitted record, so this value is the one the
        // server already held.
        assertEquals("赵店主", user.getPreUserName());
    }

    @Test
    public void improveInfoSavesWhatTheWizardReadsBack() throws Exception {
        // The first ID number is expected to be refused with 11201 and its message. The second,
        // which differs only in its last character, is accepted.
        JSONObject bad = body(send(new WinProtocol112(mContext, "10001", "王店主", "13800000001", "110105194912310021")));
        assertEquals("11201", bad.getString("errorCode"));
        assertEquals("姓名或身份证号码有误", bad.getString("errorMsg"));
        assertEquals("0", body(send(new WinProtocol112(mContext, "10001", "王店主", "13800000001",
                "11010519491231002X"))).getString("errorCode"));

        // authStatus reads "0" before the 122 and 125 submissions and "1" after them.
        assertEquals("0", body(send(new WinProtocol123(mContext, "10001"))).getString("authStatus"));
        assertEquals("0", body(send(new WinProtocol122(mContext, "10001", "王店主", "13800000001"))).getString("errorCode"));
        // An empty invoicing party is refused with 12501. A named one is accepted and read back
        // through 123.
        assertEquals("12501", body(send(new WinProtocol125(mContext, "10001", ""))).getString("errorCode"));
        assertEquals("0", body(send(new WinProtocol125(mContext, "10001", "invoice_notneed_dealer"))).getString("errorCode"));
        JSONObject status = body(send(new WinProtocol123(mContext, "10001")));
        assertEquals("1", status.getString("authStatus"));
        assertEquals("invoice_notneed_dealer", status.getString("invoicingParty"));

        // M774Response is built straight from the content string rather than through body().
        M774Response business = new M774Response(send(new WinProtocol774(mContext, "10001")).mContent);
        assertEquals(2, business.getBusinessInfoList().size());
        assertEquals("李业务", business.getBusinessInfoList().get(0).getSrName());
    }

    /** The SMS code 110 sends the pre-registered store (the activation screen asks for it first). */
    private String smsCode() {
        assertEquals(0, send(new WinProtocol110(mContext, PRE_USER, "1")).mError);
        // The code comes from the server's data store, so no SMS is needed.
        return mServer.data().smsCode(PRE_USER);
    }

    private static JSONObject body(Response response) throws Exception {
        // Asserting mError first makes a failed request fail here, not as a JSON parse error.
        assertEquals(0, response.mError);
        return new JSONObject(response.mContent);
    }
}
