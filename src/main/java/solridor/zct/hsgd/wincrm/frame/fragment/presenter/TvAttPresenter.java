/*
 * Loads the followed-videos list page by page for an IHuiTvAttImpl view, letting one request run
 * at a time. getFollowAll fills a single reused HomeFollowProtocol.Request with the store id read
 * at construction. It sends the request with the field-held mHomeFollowCallBack. The callback
 * clears the loading flag on success or failure, ends the view's loading state and shows either
 * the list or the error message.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvAttImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.HomeFollowProtocol;
import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 关注fragment Presenter
 *
 */
public class TvAttPresenter extends WRPBasePresenter {
    /**
     * 每次加载视频数
     */
    public static final String VEDIO_SIZE = "10";
    private HuiTvManager mHuiTvManager;
    private String mUserCode = "";
    private HomeFollowProtocol.Request mHomeFollowRequest;
    private IHuiTvAttImpl mHuiTvImpl;
    /**
     * 关注列表是否正在加载
     */
    private boolean mIsFllLoading = false;


    public TvAttPresenter(IHuiTvAttImpl impl) {
        super(impl);
        this.mHuiTvImpl = impl;
        mHuiTvManager = new HuiTvManager();
        mUserCode = WinUserManagerHelper. getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        mHomeFollowRequest = new HomeFollowProtocol.Request();
    }

    /**
     * 关注视频列表
     */
    public void getFollowAll(int pageNo, String type){
        // While a request is in flight, further calls are dropped rather than queued, so page
        // requests cannot overlap.
        if (mIsFllLoading)
            return;

        mIsFllLoading = true;
        mHomeFollowRequest.showType = type;
        mHomeFollowRequest.userCode = mUserCode;
        mHomeFollowRequest.pageSize = VEDIO_SIZE;
        mHomeFollowRequest.pageNo = pageNo;

        mHuiTvManager.getHomeFollow(mHomeFollowRequest, getWRPFromField(mHomeFollowCallBack));
    }

    private IProtocolCallback<HomeFollowPojo> mHomeFollowCallBack = new IProtocolCallback<HomeFollowPojo>() {
        @Override
        public void onSuccessful(ResponseData<HomeFollowPojo> data) {
            mIsFllLoading = false;
            mHuiTvImpl.onReqComplete();
            // showType is read from the shared request when the answer arrives; the loading guard
            // keeps it equal to the type of the request that produced this answer.
            mHuiTvImpl.showFollowList(data.getData(), mHomeFollowRequest.showType);
        }

        @Override
        public void onFailure(ResponseData data) {
            // Cleared on failure too, otherwise no later page could ever be requested.
            mIsFllLoading = false;
            mHuiTvImpl.onReqComplete();
            mHuiTvImpl.onError(data.getSubMessage());
        }

        @Override
        public void onDone() {

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
