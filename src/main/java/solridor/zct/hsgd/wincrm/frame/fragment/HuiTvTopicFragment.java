/*
 * Shows one topic: a header with its name, description, use count and background image, a
 * two-column grid of its videos, and a record button that opens the recording screen for the
 * topic. The topic id is read from the intent extras each time onCreateView runs. The first page
 * is requested only when extras exist, the presenter has no data and no request is in flight. The
 * presenter calls back into showTopicInfo, showFirstPageList, showAllTopicTvList,
 * handleNoMoreData, onReqComplete and onError. The topic info it delivers is kept for recording.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewMusicAndTopicBgListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvCommTopicImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvTopicCommonBgPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;

import zct.hsgd.component.WinCRMConstant;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.component.protocol.huitv.model.TopicCommonVideosPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class HuiTvTopicFragment extends TvBaseFragment implements IPullRefreshListViewListener, IHuiTvCommTopicImpl, View.OnClickListener{

    private WinRecyclerView mTvTopicRecyclerView;
    private NewMusicAndTopicBgListAdapter mTopicBgListAdapter;

    /**
     * Next page to request: advanced after each non-empty page and reset to 1 on refresh.
     */
    private int mPageNo = 1;
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();
    /**
     * Set on every request and cleared in onReqComplete; requestMusicList skips a new first-page
     * request while it is true.
     */
    private boolean mIsRequesting = false;
    private TvTopicCommonBgPresenter mPresenter = new TvTopicCommonBgPresenter(this);

    private GridLayoutManager mGridLayoutManager;
    private String mTopicId;
    private View mView;
    private ImageView mIvPlayBtn;
    /**
     * Topic info from the last non-null showTopicInfo call. It stays null until then, and
     * jumpToRecord refuses to open recording without it.
     */
    private TopicCommonVideosPojo mPojo;
    private TextView  mTopicName;
    private TextView  mTopicIntroduction;
    private ImageView mTopicBg;
    private TextView  mTopicTotal;
    private TextView  mEmptyView;
    private ImageView mIvRecordVideo;
    private ImageView mTitleBack;

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(null == mView){
            mView = inflater.inflate(R.layout.saler_frgt_tv_music, container, false);
            initView(mView);
        }
        requestMusicList();
        return mView;
    }

    private void requestMusicList() {
        // Without extras neither the topic id nor the first page is requested, so mTopicId stays
        // null and the record button only shows an error toast.
        Bundle extras = this.getIntent().getExtras();
        if (extras!=null){
            mTopicId = extras.getString(WinCRMConstant.TOPIC_ID);
            if (!mPresenter.hasData() && !mIsRequesting) {
                showProgressDialog();
                if (getActivity() != null) {
                    ((WinStatBaseActivity) getActivity()).showProgressDialog();
                }
                mPresenter.getTopicAllList(mTopicId, mPageNo, "1");
                mIsRequesting = true;
            }
        }
    }

    private void initView(View mView) {
        mTvTopicRecyclerView = (WinRecyclerView) mView.findViewById(R.id.music_recycler_view);
        mTopicBg = (ImageView)mView.findViewById(R.id.iv_bg);
        mTitleBack = (ImageView)mView.findViewById(R.id.title_bar);
        mIvPlayBtn = (ImageView) mView.findViewById(R.id.iv_play);
        // The play button is hidden for topic pages.
        mIvPlayBtn.setVisibility(View.GONE);
        mIvRecordVideo = (ImageView) mView.findViewById(R.id.mtv_record_video);
        mTopicName = (TextView) mView.findViewById(R.id.name);
        mTopicIntroduction = (TextView) mView.findViewById(R.id.introduction);
        mTopicTotal = (TextView) mView.findViewById(R.id.total);
        mEmptyView = (TextView) mView.findViewById(R.id.empty_txt);
        mTopicBgListAdapter = new NewMusicAndTopicBgListAdapter(mActivity,mTvListImgUrls);
        mTvTopicRecyclerView.setCustomAdapter(mTopicBgListAdapter);
        mGridLayoutManager = new GridLayoutManager(getContext(),2);
        mTvTopicRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvTopicRecyclerView.setRefushTimeVisibility(View.GONE);

        mIvRecordVideo.setOnClickListener(this);
        mTvTopicRecyclerView.setPullRefreshListViewListener(this);
        mTvTopicRecyclerView.setRefushTimeVisibility(View.GONE);
        // The title bar acts as a back button through NaviEngine.
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void onReqComplete() {
        mIsRequesting = false;
        hideProgressDialog();
        mTvTopicRecyclerView.stopLoadMore();
        mTvTopicRecyclerView.stopRefresh();
    }

    @Override
    public void onError(String error) {
        WinToast.show(mActivity, error);
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        // Refresh always asks for page 1 after resetting the counter, so the following load-more
        // continues from page 2 once page 1 has results.
        mPresenter.getTopicAllList(mTopicId, 1, "1");
        mIsRequesting = true;
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses the counter that the last non-empty page advanced.
        mPresenter.getTopicAllList(mTopicId, mPageNo, "3");
        mIsRequesting = true;
    }

    @Override
    public void showTopicInfo(TopicCommonVideosPojo topicVideosPojo) {
        // Progress is hidden even when the info is null. A null result leaves the header text and
        // mPojo unchanged.
        hideProgressDialog();
        if (topicVideosPojo != null){
            mPojo = topicVideosPojo;
            mTopicName.setText(topicVideosPojo.getTopicName());
            mTopicIntroduction.setText(topicVideosPojo.getTopicDesc());
            mTopicTotal.setText(topicVideosPojo.getTopicUseCount());
            mTopicTotal.setText(String.format(getString(R.string.common_music_use),topicVideosPojo.getTopicUseCount()));
            ImageManager.getInstance().displayImage(topicVideosPojo.getTopicBgUrl(), mTopicBg);
        }
    }

    @Override
    public void showFirstPageList(List<ITvListAdapterIml> videoLists) {
        if(!isAdded()){
            return;
        }
        // An empty first page hides the grid and shows the no-more-topic-video text instead.
        if (UtilsCollections.isEmpty(videoLists)) {
            showEmptyView();
        } else {
            showWorkPic();
            mTopicBgListAdapter.setDataSource(videoLists);
        }
        // The counter moves only when the first page had videos. After an empty page, load-more
        // asks for page 1 again.
        if (!UtilsCollections.isEmpty(videoLists)) {
            mPageNo++;
        }

    }

    @Override
    public void showAllTopicTvList(List<CommonVideoPojo> commonVideos, List<ITvListAdapterIml> videoLists) {
        if(!isAdded()){
            return;
        }
        // The counter advances on the raw video list, while the adapter receives the prepared item
        // list.
        if (!UtilsCollections.isEmpty(commonVideos)) {
            mPageNo++;
        }
        mTopicBgListAdapter.setDataSource(videoLists);
    }

    private void showEmptyView() {
        mTvTopicRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText(R.string.no_more_topic_video);
    }

    private void showWorkPic() {
        mTvTopicRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public String getFragmentTitle() {
        // Topic pages supply no fragment title.
        return null;
    }

    @Override
    public void handleNoMoreData() {
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.no_more_video));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.mtv_record_video){
            // Recording needs both the topic id from the extras and the topic info from the
            // presenter; if either is missing the same error toast appears.
            if (!TextUtils.isEmpty(mTopicId)){
                jumpToRecord(mPojo);
            }else{
                WinToast.show(mActivity, R.string.topic_id_error);
            }

        }
    }

    private void jumpToRecord(TopicCommonVideosPojo pojo) {
        if(pojo != null){
            WinRecordInfo info = new WinRecordInfo();
            // The recording info takes the id and name from the presenter's topic info, not from
            // mTopicId.
            info.setmTopicId(pojo.getTopicId());
            info.setmTopicName(pojo.getTopicName());
            WinQCloudHelper.openRecordingActivity(info,getActivity());
        }else{
            WinToast.show(mActivity, R.string.topic_id_error);
        }
    }

}
