/*
 * Loads the background videos for one music entry, page by page, for an IHuiTvCommMusicImpl view.
 * getMusicAllList fills one reused CommonMusicProtocol.RequestPara with the store id read at
 * construction and sends it with a fresh callback. A successful answer that carries data first
 * passes the music info to the view. The captured showType then decides whether the videos replace
 * the held list ("1") or are appended to it ("3"). hasData tells whether mCommonVideos holds any
 * video.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommMusicImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.CommonMusicProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.MusicCommonDataPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

/**
 * 音乐页背景视频
 */

public class TvMusicCommonBgPresenter extends WRPBasePresenter {

    /**
     * 每次加载视频数
     */
    public static final String VIDEO_SIZE = "10";

    private HuiTvManager mHuiTvManager;
    private String mUserCode = "";
    private IHuiTvCommMusicImpl mCommMusicImpl;
    /*请求实例data*/
    private CommonMusicProtocol.RequestPara mRequest;
    /**
     * Videos merged across pages for the current music entry.
     */
    private List<ITvListAdapterIml> mCommonVideos;

    /**
     * 构造函数
     *
     * @param impl 背景视图业务
     */
    public TvMusicCommonBgPresenter(IHuiTvCommMusicImpl impl) {
        super(impl);
        this.mCommMusicImpl = impl;
        mCommonVideos = new ArrayList<>();
        mHuiTvManager = new HuiTvManager();
        mRequest = new CommonMusicProtocol.RequestPara();
        mUserCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
    }

    /**
     * 音乐页背景视频列表
     */
    public void getMusicAllList(String musicId, int pageNum, final String showType) {

        // showType is not put into the request; it only chooses how the answer is merged. pageNum
        // is sent as a string, e.g. 2 becomes "2".
        mRequest.userCode = mUserCode;
        mRequest.musicId = musicId;
        mRequest.pageNo = pageNum + "";
        mRequest.pageSize = VIDEO_SIZE;

        mHuiTvManager.getMusicBgVideoList(mRequest, getWRP(new IProtocolCallback<MusicCommonDataPojo>() {
            @Override
            public void onSuccessful(ResponseData<MusicCommonDataPojo> data) {
                mCommMusicImpl.onReqComplete();
                if (data != null && data.getData() != null) {
                    // Music info is shown before the list branch, for either showType.
                    mCommMusicImpl.showMusicInfo(data.getData());
                }

                switch (showType) {
                    case "1":
                        if (data != null && data.getData() != null && data.getData().getMusicCommonVideos() != null) {
                            List<CommonVideoPojo> videos = data.getData().getMusicCommonVideos();

                            // An empty first page keeps the videos held before, and
                            // showFirstPageList still runs with them.
                            if (!UtilsCollections.isEmpty(videos)) {
                                mCommonVideos.clear();
                                mCommonVideos.addAll(videos);
                            }
                        }
                        mCommMusicImpl.showFirstPageList(mCommonVideos);
                        break;
                    case "3":

                        if (data != null && data.getData() != null && data.getData().getMusicCommonVideos() != null) {
                            MusicCommonDataPojo abc = data.getData();
                            // Appends the new page; the view gets the page alone and the full
                            // merged list, e.g. 10 held plus 10 new gives 20.
                            mCommonVideos.addAll(abc.getMusicCommonVideos());
                            mCommMusicImpl.showAllMusicTvList(abc.getMusicCommonVideos(),mCommonVideos);
                            // An empty page signals that no more pages follow.
                            if (UtilsCollections.isEmpty(abc.getMusicCommonVideos())) {
                                mCommMusicImpl.handleNoMoreData();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(ResponseData data) {
                mCommMusicImpl.onReqComplete();
                mCommMusicImpl.onError(data.getSubMessage());
            }

            @Override
            public void onDone() {
                // Calls removeStrongReference on this callback once the request is done.
                removeStrongReference(this);
            }
        }));
    }


    /**
     * 判断视频是否为空
     *
     * @return true mCommonVideos is not empty
     */
    public boolean hasData() {
        return !UtilsCollections.isEmpty(mCommonVideos);
    }

}
