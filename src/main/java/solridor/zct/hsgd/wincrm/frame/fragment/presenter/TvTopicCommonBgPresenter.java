/*
 * Loads a topic's header information together with one page of its videos, and keeps the videos
 * gathered so far in mCommonVideos. The same request object is refilled on every call with the
 * stored user code, the topic, the page number and a fixed page size. The showType argument
 * decides how a page is merged. "3" appends each page and signals the end when a page comes back
 * empty. "1" replaces the list with the first page, but only when that page has items. hasData
 * reports whether any videos are held.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommTopicImpl;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.CommonTopicProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideosPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvTopicCommonBgPresenter extends WRPBasePresenter {

    /**
     * Page size sent with every request, as a string.
     */
    public static final String VIDEO_SIZE = "10";

    private HuiTvManager mHuiTvManager;
    private IHuiTvCommTopicImpl mCommTopicImpl;
    private List<ITvListAdapterIml> mCommonVideos;
    private CommonTopicProtocol.RequestPara mRequest;

    private String mUserCode = "";

    public TvTopicCommonBgPresenter(IHuiTvCommTopicImpl iHuiTvCommTopicImpl) {
        super(iHuiTvCommTopicImpl);
        mCommTopicImpl = iHuiTvCommTopicImpl;
        mCommonVideos = new ArrayList<>();
        mHuiTvManager = new HuiTvManager();
        mRequest = new CommonTopicProtocol.RequestPara();
        // The user code is read once here from the "storeid" entry, so later calls reuse this
        // value.
        mUserCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo()
                .getString("storeid");
    }

    /**
     * 获取话题的公共信息、推荐视频列表、话题视频列表
     */
    public void getTopicAllList(String topicId, int pageNo, final String showType) {
        mRequest.userCode = mUserCode;
        mRequest.topicId = topicId;
        mRequest.pageNo = String.valueOf(pageNo);
        mRequest.pageSize = VIDEO_SIZE;

        mHuiTvManager.getTopicVideoList(mRequest, getWRP(new IProtocolCallback<TopicCommonVideosPojo>() {

            @Override
            public void onSuccessful(ResponseData<TopicCommonVideosPojo> result) {
                mCommTopicImpl.onReqComplete();

                if (result != null && result.getData() != null) {
                    // The header is shown for every showType whenever data is returned.
                    mCommTopicImpl.showTopicInfo(result.getData()); // 显示公共的头信息，如banner、描述信息
                }

                // For any showType other than "3" or "1", only the header is shown and the list is
                // left untouched.
                switch (showType) {
                    case "3":
                        if (result != null && result.getData() != null && result.getData().getCommonVideos().getCommonVideos() != null) {
                            CommonVideosPojo commonVideosPojo = result.getData().getCommonVideos();
                            // Pages accumulate. A 10-item first page followed by a 4-item second
                            // page leaves 14 items, and the view receives both the new 4-item page
                            // and the full 14-item list.
                            mCommonVideos.addAll(commonVideosPojo.getCommonVideos());

                            mCommTopicImpl.showAllTopicTvList(commonVideosPojo.getCommonVideos(),mCommonVideos);

                            // An empty page adds nothing and tells the view there is no more data.
                            if (UtilsCollections.isEmpty(commonVideosPojo.getCommonVideos())) {
                                mCommTopicImpl.handleNoMoreData();
                            }
                        }
                        break;
                    case "1":
                        if (result != null && result.getData() != null && result.getData().getCommonVideos().getCommonVideos() != null) {
                            List<CommonVideoPojo> commonVideoPojos = result.getData().getCommonVideos().getCommonVideos();
                            if (!UtilsCollections.isEmpty(commonVideoPojos)) { // 仅在有新数据时替换第一页数据
                                mCommonVideos.clear();
                                mCommonVideos.addAll(commonVideoPojos);
                            }
                        }
                        // Called even when the response had no videos, so the view redraws from
                        // whatever list is currently held.
                        mCommTopicImpl.showFirstPageList(mCommonVideos);
                        break;
                }
            }

            @Override
            public void onFailure(ResponseData result) {
                mCommTopicImpl.onReqComplete();
                // On failure the accumulated list is kept as it was.
                mCommTopicImpl.onError(result.getSubMessage());
            }

            @Override
            public void onDone() {
                TvTopicCommonBgPresenter.this.removeStrongReference(this);
            }
        }));

    }

    /**
     * True when at least one video has been gathered by earlier requests.
     */
    public boolean hasData() {
        if (!UtilsCollections.isEmpty(mCommonVideos)) {
            return true;
        } else {
            return false;
        }
    }

}
