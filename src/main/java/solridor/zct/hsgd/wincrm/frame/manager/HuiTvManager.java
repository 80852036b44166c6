/*
 * Sends the short-video feature's network requests and hands each result back through the caller's
 * callback. Every method except upLoadImg follows one pattern: build a new protocol object from
 * the key or request parameters, attach the callback, then send. The class keeps no state, so
 * calls do not affect each other and results reach the caller only asynchronously. upLoadImg works
 * differently: it encodes a Bitmap as PNG and posts it as a file through WinParserHelper, then
 * turns the parsed response back into manager-callback calls.
 */
package solridor.zct.hsgd.wincrm.frame.manager;

import android.graphics.Bitmap;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.protocol.huitv.CheckUserInfoProtocol;
import zct.hsgd.component.protocol.huitv.CollectListProtocol;
import zct.hsgd.component.protocol.huitv.CollectOperateProtocol;
import zct.hsgd.component.protocol.huitv.CommonMusicProtocol;
import zct.hsgd.component.protocol.huitv.CommonTopicProtocol;
import zct.hsgd.component.protocol.huitv.DelVideoProtocol;
import zct.hsgd.component.protocol.huitv.FindProtocol;
import zct.hsgd.component.protocol.huitv.FollowListProtocol;
import zct.hsgd.component.protocol.huitv.FollowOperateProtocol;
import zct.hsgd.component.protocol.huitv.GetCommentProtocol;
import zct.hsgd.component.protocol.huitv.HomeFollowProtocol;
import zct.hsgd.component.protocol.huitv.OperateByTypeProtocol;
import zct.hsgd.component.protocol.huitv.PraiseOperateProtocol;
import zct.hsgd.component.protocol.huitv.RewardDetailProtocol;
import zct.hsgd.component.protocol.huitv.SearchUserProtocol;
import zct.hsgd.component.protocol.huitv.SearchVideoProtocol;
import zct.hsgd.component.protocol.huitv.TabTagProtocol;
import zct.hsgd.component.protocol.huitv.UpdateUserInfoProtocol;
import zct.hsgd.component.protocol.huitv.WorkListProtocol;
import zct.hsgd.component.protocol.huitv.model.FindPojo;
import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.component.protocol.huitv.model.OperateByTypePojo;
import zct.hsgd.component.protocol.huitv.model.RewardDetailPojo;
import zct.hsgd.component.protocol.huitv.model.SearchVideoListPojo;
import zct.hsgd.component.protocol.huitv.model.TabTagPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.component.protocol.huitv.model.UserInfoPojo;
import zct.hsgd.component.protocol.huitv.model.UserListPojo;
import zct.hsgd.component.protocol.huitv.model.WorkListPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoImg;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.IManagerCallback;
import zct.hsgd.winbase.libadapter.newframe.IRequestCallback;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Has no fields, so any instance can be shared or recreated freely, and overlapping requests never
 * see each other's data.
 */
public class HuiTvManager {

    /**
     * 获取标签
     */
    public void getTabTag(String key, IProtocolCallback<TabTagPojo> callback) {
        // The tag lookup is driven by a single string key rather than a request object; the
        // protocol builds its request from that key.
        TabTagProtocol protocol = new TabTagProtocol(key);
        // The callback is attached before sendRequest so it is already in place when the request
        // goes out; the same order is kept in every protocol method below.
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 奖励详情
     */
    public void getRewardDetail(String key, IProtocolCallback<RewardDetailPojo> callback) {
        // Like getTabTag, this request takes just a key string, here identifying which reward to
        // fetch details for.
        RewardDetailProtocol protocol = new RewardDetailProtocol(key);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 首页我的关注
     */
    public void getHomeFollow(HomeFollowProtocol.Request para, IProtocolCallback<HomeFollowPojo> callback) {
        HomeFollowProtocol protocol = new HomeFollowProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 获取关注 和 粉丝列表
     */
    public void getFollowList(FollowListProtocol.RequestPara para, IProtocolCallback<UserListPojo> callback) {
        // The request parameters choose between the follow list and the fan list; both come back
        // as a UserListPojo.
        FollowListProtocol protocol = new FollowListProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 获取收藏列表
     */
    public void getCollectList(CollectListProtocol.RequestPara para, IProtocolCallback<WorkListPojo> callback) {
        CollectListProtocol protocol = new CollectListProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 关注操作
     */
    public void operateFollow(FollowOperateProtocol.RequestPara para, IProtocolCallback<String> callback) {
        // Follow, collect and praise operations report only a String result rather than a parsed
        // model, so callers get no updated counts from them.
        FollowOperateProtocol protocol = new FollowOperateProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 视频收藏
     */
    public void operateCollect(CollectOperateProtocol.RequestPara para, IProtocolCallback<String> callback) {
        CollectOperateProtocol protocol = new CollectOperateProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 点赞操作
     */
    public void operatePraise(PraiseOperateProtocol.RequestPara para, IProtocolCallback<String> callback) {
        PraiseOperateProtocol protocol = new PraiseOperateProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 发现页面首页信息
     */
    public void getFindContent(FindProtocol.RequestPara para, IProtocolCallback<FindPojo> callback) {
        FindProtocol protocol = new FindProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 搜索用户
     */
    public void searchUserByNickName(SearchUserProtocol.RequestPara para, IProtocolCallback<UserListPojo> callback) {
        // Shares the UserListPojo result type with getFollowList, so the same list handling can
        // display either source.
        SearchUserProtocol protocol = new SearchUserProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
    /**
     * 按视频内容搜索
     */
    public void searchVideo(SearchVideoProtocol.RequestPara para, IProtocolCallback<SearchVideoListPojo> callback) {
        SearchVideoProtocol protocol = new SearchVideoProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
    /**
     * 获取作品列表
     */
    public void getWorkList(WorkListProtocol.RequestPara para, IProtocolCallback<WorkListPojo> callback) {
        // getWorkList and getCollectList both return WorkListPojo, differing only in which
        // protocol and parameters select the videos.
        WorkListProtocol protocol = new WorkListProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 获取个人主页信息
     */
    public void getUserInfo(CheckUserInfoProtocol.RequestPara para, IProtocolCallback<UserInfoPojo> callback) {
        CheckUserInfoProtocol protocol = new CheckUserInfoProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(UpdateUserInfoProtocol.RequestPara para, IProtocolCallback<String> callback) {
        UpdateUserInfoProtocol protocol = new UpdateUserInfoProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 获取评论列表数据
     */
    public void getCommentList(GetCommentProtocol.RequestPara para, IProtocolCallback<List<CommentPojo>> callback) {
        // The callback receives a plain List of CommentPojo instead of a wrapper model, so any
        // paging information has to travel in the request parameters.
        GetCommentProtocol protocol = new GetCommentProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
    /**
     * 删除视频
     */
    public void delVideo(DelVideoProtocol.RequestPara para, IProtocolCallback<Integer> callback) {
        // Deletion reports an Integer result instead of the String used by the other operations.
        DelVideoProtocol protocol = new DelVideoProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }
    /**
     * 更新用户头像
     */
    public void upLoadImg(final String emp_code, Bitmap bitmap, final IManagerCallback<List<WinPojoImg>> callback) {
        // The bitmap must be non-null; the whole encoded image is held in memory before upload.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();

        HashMap<String, byte[]> files = new HashMap<String, byte[]>();
        // The map holds one entry, with emp_code as the file key, so the upload endpoint receives
        // exactly one image per call.
        files.put(emp_code, byteArray);

        // An anonymous TypeToken subclass keeps the full generic type, so the parser can build
        // ResponseData<List<WinPojoImg>> even though Java erases generics at runtime.
        Type type = new TypeToken<ResponseData<List<WinPojoImg>>>() {}.getType();

        // The application context is used, so the helper does not hold on to any screen that calls
        // this method.
        NaviHelper helper = NaviHelper.getInstance(WinBase.getApplicationContext());

        // The request URL is the base URL configured for BaseUrlType.SMSR followed by the fixed
        // avatar-update path.
        WinParserHelper.getWinParserHelper().upLoadImage(helper.getBaseUrl(BaseUrlType.SMSR)
                ,"api-htv/htv/user/api/6017/v1/updateUserHead",type, files, new IRequestCallback<List<WinPojoImg>>() {

                    @Override
                    public void onSuccessful(ResponseData<List<WinPojoImg>> rsp) {
                        // Only the data payload is passed on; the response is logged after the
                        // caller has been notified, at error level even on success.
                        callback.onSuccessful(rsp.getData());
                        WinLog.e(rsp.toString());
                    }

                    @Override
                    public void onFailure(ResponseData rsp) {
                        // On failure the whole ResponseData is passed on, so the caller can read
                        // its error details.
                        callback.onFailure(rsp);
                        WinLog.e(rsp.toString());
                    }

                });
    }

    /**
     * 查询背景音乐视频列表
     */
    public void getMusicBgVideoList(CommonMusicProtocol.RequestPara para, IProtocolCallback<MusicCommonDataPojo> callback) {
        // Background-music videos come back wrapped in MusicCommonDataPojo rather than a plain
        // list.
        CommonMusicProtocol protocol = new CommonMusicProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 查询话题视频
     */
    public void getTopicVideoList(CommonTopicProtocol.RequestPara para, IProtocolCallback<TopicCommonVideosPojo> callback) {
        // Topic videos use their own result model, TopicCommonVideosPojo, parallel to the music
        // query above.
        CommonTopicProtocol protocol = new CommonTopicProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

    /**
     * 根据类型查询对应的视频数据
     */
    public void protocolOperateByType(OperateByTypeProtocol.RequestPara para, IProtocolCallback<OperateByTypePojo> callback) {
        // The type carried in the parameters selects which video data the server returns; every
        // type shares the OperateByTypePojo result.
        OperateByTypeProtocol protocol = new OperateByTypeProtocol(para);
        protocol.setCallback(callback);
        protocol.sendRequest();
    }

}
