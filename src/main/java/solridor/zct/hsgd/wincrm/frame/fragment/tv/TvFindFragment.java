/*
 * Shows the discovery page: a two-column grid of videos, with a banner carousel as a full-width
 * header when banner data exists, or an empty-state text when there is nothing.
 * TvFindPresenter.getFindAll is called with a page number and a mode, "1" to load from page 1 and
 * "3" for load-more. Full results arrive in showFindAllList, later pages arrive in
 * showFindVideoList, and each of them sets the adapter's whole data source. mPageNo moves forward
 * after each non-empty page. mIsRequesting is set when a request starts and cleared in
 * onReqComplete, and requestFind uses it so show and re-show do not start a second load.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvFindImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvFindPresenter;
import solridor.zct.hsgd.wincrm.frame.view.AttViewPager;

import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.BannerVideoPojo;
import zct.hsgd.component.protocol.huitv.model.CommonVideoPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * VIEW层,交互界面,发现主页
 */
public class TvFindFragment extends TvBaseFragment implements IPullRefreshListViewListener,
        IHuiTvFindImpl {
    private GridLayoutManager mGridLayoutManager;
    private WinRecyclerView mTvFindRecyclerView;
    private TextView mEmptyTextView;
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();
    private NewTvListAdapter mTvFindListAdapter;
    private int mPageNo = 1;
    private AttViewPager mHomeTypeViewPage;
    private View mHeadView;
    private List<BannerVideoPojo> mBannerVideos = new ArrayList<>();
    /**
     * requestFind is the only method that reads this flag; refresh and load-more set it without
     * checking it first.
     */
    private boolean mIsRequesting = false;
    private TvFindPresenter mTvFindPresenter = new TvFindPresenter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_tv_find, container, false);
        // initView looks up its views with findViewById, so it must run after setContentView.
        initView();
        requestFind();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestFind();
        }
    }

    private void requestFind() {
        // A load starts only when the presenter holds no data and no request is still pending.
        if (!mTvFindPresenter.hasData() && !mIsRequesting) {
            if (getActivity() != null) {
                ((WinStatBaseActivity) getActivity()).showProgressDialog();
            }
            mTvFindPresenter.getFindAll(null, mPageNo, "1");
            mIsRequesting = true;
        }
    }

    private void initTittleDate() {
        // The header and banner pager are built once. Later calls reuse them, and the pager was
        // given mBannerVideos, which showFindAllList refills in place.
        if (null == mHeadView) {
            mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.saler_huitv_home_head,
                    null);
            mHomeTypeViewPage = new AttViewPager(getActivity(), mHeadView);
            mHomeTypeViewPage.startViewCreator(mBannerVideos);
        }
    }

    private void initView() {
        mTvFindRecyclerView = (WinRecyclerView) findViewById(R.id.new_tv_recyclerview);
        mTvFindListAdapter = new NewTvListAdapter(getActivity(), mTvListImgUrls);
        mEmptyTextView = (TextView) findViewById(R.id.mempty_txt);
        mTvFindRecyclerView.setPullRefreshListViewListener(this);
        mTvFindRecyclerView.setCustomAdapter(mTvFindListAdapter);
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvFindRecyclerView.setRefushTimeVisibility(View.GONE);
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(R.string.finding);
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        mTvFindPresenter.getFindAll(null, 1, "1");
        mIsRequesting = true;
    }

    @Override
    public void onLoadMore() {
        mTvFindPresenter.getFindAll(null, mPageNo, "3");
        mIsRequesting = true;
    }

    @Override
    public void showFindAllList(List<BannerVideoPojo> bannerVideoPojos,
                                List<ITvListAdapterIml> lists) {
        if (!isAdded()) {
            return;
        }
        // banner数据和视频数据
        mBannerVideos.clear();
        mBannerVideos.addAll(bannerVideoPojos);
        // The empty text is shown only when both the videos and the banners are empty; either one
        // alone still shows the grid.
        if (UtilsCollections.isEmpty(lists) && UtilsCollections.isEmpty(bannerVideoPojos)) {
            showEmptyPic();
        }
        // banner和视频数据都不为空，正常显示，视频显示顺序在banner下面；banner数据为空
        else {
            // With no banners the header is hidden and every position takes 1 span.
            if (UtilsCollections.isEmpty(mBannerVideos)) {
                showWorkPic();
                mTvFindRecyclerView.setHeadViewGone();
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                });
                mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
                mTvFindListAdapter.setDataSource(lists);
            } else {
                showWorkPic();
                // With banners the header takes both spans and each video takes 1.
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return mTvFindListAdapter.isHeader(position) ? mGridLayoutManager
                                .getSpanCount() : 1;
                    }
                });
                mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
                initTittleDate();
                mTvFindRecyclerView.addHeaderView(mHeadView);
                mTvFindListAdapter.setDataSource(lists);
            }
        }

        // The page moves forward only when videos came back. For example, a first load of 10
        // videos moves mPageNo from 1 to 2 for the next load-more.
        if (!UtilsCollections.isEmpty(lists)) {
            ++mPageNo;
        }
    }

    @Override
    public void showFindVideoList(List<CommonVideoPojo> commonVideoPojos,
                                  List<ITvListAdapterIml> lists) {
        if (!isAdded()) {
            return;
        }

        // The page step depends on commonVideoPojos, while the grid shows the full lists passed in
        // as its data source.
        if (!UtilsCollections.isEmpty(commonVideoPojos)) {
            ++mPageNo;
        }
        mTvFindListAdapter.setDataSource(lists);
    }

    private void showEmptyPic() {
        mEmptyTextView.setVisibility(View.VISIBLE);
        mTvFindRecyclerView.setVisibility(View.GONE);
    }

    private void showWorkPic() {
        mEmptyTextView.setVisibility(View.GONE);
        mTvFindRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleNoMoreData() {
        // The presenter calls this when load-more returns no further videos.
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.no_more_video));
    }

    @Override
    public void onDestroy() {
        if (mHomeTypeViewPage != null) {
            // The banner pager is closed before the presenter is released.
            mHomeTypeViewPage.destory();
        }
        mTvFindPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onReqComplete() {
        // mIsRequesting is cleared even when detached, so requestFind can fetch once attached again.
        mIsRequesting = false;
        if (!isAdded()) {
            return;
        }
        hideProgressDialog();
        // Both indicators are stopped here, so a refresh or load-more ends even when it fails.
        mTvFindRecyclerView.stopLoadMore();
        mTvFindRecyclerView.stopRefresh();
    }

    @Override
    public void onError(String error) {
        if (!isAdded()) {
            return;
        }
        WinToast.show(WinBase.getApplicationContext(), error);
        // After an error, the empty text replaces the grid only when there are no banners and the
        // presenter holds no data.
        if (UtilsCollections.isEmpty(mBannerVideos) && !mTvFindPresenter.hasData()) {
            showEmptyPic();
        }
    }
}
