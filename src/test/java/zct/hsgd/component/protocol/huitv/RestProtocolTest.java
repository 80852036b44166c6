package zct.hsgd.component.protocol.huitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.FindPojo;
import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.prodsearch.WinSearchSpeechProtocol;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * REST protocols: queries go as parameters and operations as a JSON body, and each reply's data
 * is parsed into the type its screen reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestProtocolTest {

    @Before
    public void setUp() {
        WinBase.setApplication(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void queriesAndOperationsCarryTheirFields() {
        FollowListProtocol.RequestPara list = new FollowListProtocol.RequestPara();
        list.userCode = "u1";
        list.reqUserCode = "u2";
        list.type = "1";
        list.pageNo = "3";
        FollowListProtocol query = new FollowListProtocol(list);
        HashMap<String, String> parameters = query.getParameter();
        assertEquals("u2", parameters.get("reqUserCode"));
        assertEquals("3", parameters.get("pageNo"));
        assertNull(query.getPostBody());

        FollowOperateProtocol.RequestPara follow = new FollowOperateProtocol.RequestPara();
        follow.userCode = "u1";
        follow.followUserCode = "u9";
        follow.flag = "1";
        JsonObject body = new FollowOperateProtocol(follow).getPostBody();
        assertEquals("u9", body.get("followUserCode").getAsString());
        assertEquals("1", body.get("flag").getAsString());

        HomeFollowProtocol.Request home = new HomeFollowProtocol.Request();
        home.pageNo = 2;
        assertEquals("2", new HomeFollowProtocol(home).getParameter().get("pageNo"));
        assertEquals("k", new TabTagProtocol("k").getParameter().get("userCode"));

        WinSearchSpeechProtocol.RequestPara speech = new WinSearchSpeechProtocol.RequestPara();
        speech.mProdName = "milk";
        speech.mSortType = 1;
        speech.mPageNo = 2;
        HashMap<String, String> search = speech.toHashMap();
        assertEquals("milk", search.get("prodName"));
        assertEquals("1", search.get("sortType"));
        assertEquals("2", search.get("pageNo"));
    }

    @Test
    public void repliesParseIntoTheScreensTypes() {
        Gson gson = new Gson();
        String find = "{\"code\":200,\"subCode\":1,\"data\":{\"bannerVideos\":[{\"id\":\"b1\",\"videoImg\":\"i\"}],"
                + "\"commonVideos\":{\"commonVideos\":[{\"videoId\":\"v1\",\"videoName\":\"n\",\"playCount\":\"12\"}]}}}";
        ResponseData<FindPojo> findReply = gson.fromJson(find, new FindProtocol(new FindProtocol.RequestPara()).getPojoType());
        assertEquals("b1", findReply.getData().getBannerVideos().get(0).getId());
        ITvListAdapterIml video = findReply.getData().getCommonVideos().getCommonVideos().get(0);
        assertEquals("v1", video.getVideoId());
        assertEquals("12", video.getPlayCount());

        String users = "{\"code\":200,\"subCode\":1,\"data\":{\"pageNo\":\"1\",\"totalPages\":\"2\","
                + "\"users\":[{\"userCode\":\"u9\",\"followFlag\":\"1\"}]}}";
        ResponseData<UserListPojo> usersReply = gson.fromJson(users,
                new SearchUserProtocol(new SearchUserProtocol.RequestPara()).getPojoType());
        assertEquals("2", usersReply.getData().getTotalPages());
        assertEquals("u9", usersReply.getData().getUsers().get(0).getUserCode());

        ResponseData<Integer> deleted = gson.fromJson("{\"code\":200,\"subCode\":1,\"data\":1}",
                new DelVideoProtocol(new DelVideoProtocol.RequestPara()).getPojoType());
        assertTrue(deleted.getData() == 1);
    }
}
