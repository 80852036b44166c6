package zct.hsgd.component.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.M898Response;
import zct.hsgd.component.protocol.datamodle.Result370PushMsg;
import zct.hsgd.component.protocol.p2xx.WinProtocol286;
import zct.hsgd.component.protocol.p3xx.WinProtocol370;
import zct.hsgd.component.protocol.p7xx.WinProtocol714;
import zct.hsgd.component.protocol.p7xx.model.M714Request;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Get;
import zct.hsgd.component.protocol.p8xx.WinProtocol898Upload;
import zct.hsgd.component.protocol.p8xx.model.M898GetRequest;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;

/**
 * Binary protocols: the request JSON each constructor form builds, and the replies the protocols
 * and their models parse for the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinaryProtocolTest {

    private Context mContext;

    @Before
    public void setUp() {
        WinBase.setApplication(ApplicationProvider.getApplicationContext());
        mContext = WinBase.getApplicationContext();
    }

    @Test
    public void requestsCarryTheCallersArguments() throws Exception {
        JSONObject byUser = new JSONObject(new WinProtocol898Get(mContext, "u1").getRequestInfo());
        assertEquals("u1", byUser.getString("userid"));
        assertEquals("getpicsbyuserid", byUser.getString("opcode"));
        assertFalse(byUser.has("belongsid"));

        M898GetRequest request = new M898GetRequest();
        request.setUserId("u2");
        request.setOpCode("getpicsbyuserid");
        request.setBelongsId("s9");
        request.setBstype("shop");
        JSONObject byRequest = new JSONObject(new WinProtocol898Get(mContext, request).getRequestInfo());
        assertEquals("u2", byRequest.getString("userid"));
        assertEquals("s9", byRequest.getString("belongsid"));
        assertEquals("shop", byRequest.getString("bstype"));

        JSONObject byVideo = new JSONObject(new WinProtocol286(mContext, "u1", "v7").getRequestInfo());
        assertEquals("v7", byVideo.getString("videoId"));
        assertFalse(byVideo.has("pageNo"));
        JSONObject page = new JSONObject(new WinProtocol286(mContext, "u1", 2, 10, "f1").getRequestInfo());
        assertEquals(2, page.getInt("pageNo"));
        assertEquals(10, page.getInt("pageSize"));
        assertEquals("f1", page.getString("filter"));

        M714Request save = new M714Request();
        save.setUserId("u3");
        save.setBrandCode("b1");
        save.setDealerId("d1");
        save.setOpcode("save");
        JSONObject saved = new JSONObject(new WinProtocol714(mContext, save).getRequestInfo());
        assertEquals("save", saved.getString("opcode"));
        assertEquals("d1", saved.getString("dealerId"));
        JSONObject read = new JSONObject(new WinProtocol714(mContext, "c1").getRequestInfo());
        assertEquals("get", read.getString("opcode"));
        assertEquals("c1", read.getString("userid"));
    }

    @Test
    public void repliesAreParsedForTheCaller() {
        WinProtocol370 messages = new WinProtocol370(mContext, "name", null, 1, 0, "13800000001", null);
        Response failed = new Response();
        failed.mError = 5;
        messages.onResult(370, failed, null);
        assertNull(messages.getResult());
        Response ok = new Response();
        ok.mContent = "{\"curPage\":1,\"totalCount\":2,\"totalPage\":1,\"items\":"
                + "[{\"id\":\"m1\",\"treedCode\":\"T1\",\"message\":\"hi\"},{\"id\":\"m2\"}]}";
        messages.onResult(370, ok, null);
        Result370PushMsg result = messages.getResult();
        assertEquals(2, result.getTotalCount());
        assertEquals(2, result.getItems().size());
        assertEquals("T1", result.getItems().get(0).getTreedCode());
        assertEquals("hi", result.getItems().get(0).getMessage());

        byte[] image = {1, 2, 3};
        WinProtocol898Upload upload = new WinProtocol898Upload(mContext, "u1", image, "a.png",
                null, null, "salerIdentityFace", 1.5, 2.5);
        assertArrayEquals(image, upload.getPostFile());
        assertNull(upload.getM898Response());
        upload.onResult(898, ok, null);
        M898Response uploaded = upload.getM898Response();
        assertEquals("u1", uploaded.getUserId());
        assertEquals("salerIdentityFace", uploaded.getBelongs());

        AddressBook book = new AddressBook();
        book.instance("{\"addressId\":\"7\",\"firstName\":\"Li\",\"mobile\":\"139\",\"address1\":\"Road 1\","
                + "\"address2\":\"City \",\"addressSource\":\"1\"}");
        assertEquals("7", book.getAddressId());
        assertEquals("City Road 1", book.getAddress2() + book.getAddress1());
        assertEquals("1", book.getmAddressSource());
        assertFalse(book.isChecked());

        DealerInfo dealer = new DealerInfo();
        dealer.instance("{\"dealerid\":\"d9\",\"dealername\":\"Shop\",\"isOnline\":true,\"lat\":30.5}");
        assertEquals("d9", dealer.getDealerid());
        assertTrue(dealer.getIsOnline());
        assertEquals(30.5, dealer.getLat(), 0.0);
    }
}
