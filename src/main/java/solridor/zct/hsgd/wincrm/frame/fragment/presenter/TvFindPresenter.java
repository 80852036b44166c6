/*
 * Loads the discovery page's banner and video lists for an IHuiTvFindImpl view. getFindAll fills
 * one reused FindProtocol.RequestPara and sends it with a new callback per call. That callback
 * captures the call's showType to decide how the answer is merged: "1" replaces the banner and
 * video lists and shows both, and "3" appends a further page of videos. mCommonVideos keeps the
 * merged videos between calls, and hasData reports whether any are held.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvFindImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.FindProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideosPojo;
import zct.hsgd.component.protocol.huitv.model.FindPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 发现
 */

public class TvFindPresenter extends WRPBasePresenter {

    /**
     * 每次加载视频数
     */
    public static final String VEDIO_SIZE = "10";
    private HuiTvManager mHuiTvManager;
    private String mUserCode = "";
    private IHuiTvFindImpl mHuiTvImpl;
    private FindProtocol.RequestPara mHomeFindRequest;
    /**
     * Merged video list shown to the view; replaced on a "1" answer, extended on a "3" answer.
     */
    private List<ITvListAdapterIml> mCommonVideos;
    /**
     * Banner videos from the latest "1" answer that carried data.
     */
    private List<BannerVideoPojo> mBranderVideos;

    public TvFindPresenter(IHuiTvFindImpl impl) {
        super(impl);
        this.mHuiTvImpl = impl;
        IWinUserInfo user = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
        mHuiTvManager = new HuiTvManager();

        mUserCode = user.getString("storeid");
        mHomeFindRequest = new FindProtocol.RequestPara();
        mCommonVideos = new ArrayList<>();
        mBranderVideos = new ArrayList<>();
    }


    /**
     * 发现视频列表
     */
    public void getFindAll(String tagId,int pageNo, final String showType) {
        mHomeFindRequest.showType = showType;
        mHomeFindRequest.userCode = mUserCode;
        mHomeFindRequest.pageSize = VEDIO_SIZE;
        mHomeFindRequest.pageNo = pageNo;
        mHomeFindRequest.tagId = tagId;

        // getWRP wraps a fresh anonymous callback for this call, and its onDone calls
        // removeStrongReference on it once the request is done.
        mHuiTvManager.getFindContent(mHomeFindRequest, getWRP(new IProtocolCallback<FindPojo>() {
            @Override
            public void onSuccessful(ResponseData<FindPojo> data) {
                mHuiTvImpl.onReqComplete();
                // showType comes from this call's final parameter, not from the shared request
                // object, so each answer is handled by the type it was sent with. Values other
                // than "1" and "3" only end the loading state.
                switch (showType) {
                    case "1":
                        if (data != null && data.getData() != null) {
                            mBranderVideos.clear();
                            mBranderVideos.addAll(data.getData().getBannerVideos());
                        }


                        // The video list is replaced only when the new one is non-empty; an empty
                        // first page keeps the videos already held, and showFindAllList still runs
                        // with them.
                        if (data != null && data.getData() != null && data.getData().getCommonVideos() != null
                                && !UtilsCollections.isEmpty(data.getData().getCommonVideos().getCommonVideos())) {
                            mCommonVideos.clear();
                            mCommonVideos.addAll(data.getData().getCommonVideos().getCommonVideos());
                        }
                        mHuiTvImpl.showFindAllList(mBranderVideos, mCommonVideos);
                        break;
                    case "3":
                        if (data != null && data.getData() != null && data.getData().getCommonVideos() != null) {
                            CommonVideosPojo abc = data.getData().getCommonVideos();
                            if (abc.getCommonVideos() != null) {
                                // Appends the page: e.g. 10 held plus 10 new gives 20 in
                                // mCommonVideos, and the view gets the 10 new ones and the full
                                // 20.
                                mCommonVideos.addAll(abc.getCommonVideos());
                            }
                            mHuiTvImpl.showFindVideoList(abc.getCommonVideos(),mCommonVideos);
                            // An empty page tells the view that no further pages follow.
                            if (UtilsCollections.isEmpty(abc.getCommonVideos())) {
                                mHuiTvImpl.handleNoMoreData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(ResponseData data) {
                mHuiTvImpl.onReqComplete();
                mHuiTvImpl.onError(data.getSubMessage());
            }

            @Override
            public void onDone() {
                removeStrongReference(this);
            }
        }));
    }

    /**
     * True when any merged videos are held, whichever showType filled them.
     */
    public boolean hasData(){
        return !UtilsCollections.isEmpty(mCommonVideos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
