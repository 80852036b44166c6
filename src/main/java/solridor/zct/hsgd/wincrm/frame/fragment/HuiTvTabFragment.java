/*
 * Shows a two-column grid of videos for one tag, with an optional full-width banner header, and is
 * driven by a presenter that calls back into showFindAllList, showFindVideoList, handleNoMoreData,
 * onReqComplete and onError. The tag list and tag id come from the fragment arguments in onCreate.
 * onCreateView inflates the layout only once, then asks for the first page unless the presenter
 * already holds data or a request is in flight. Refresh resets the page counter to 1, load-more
 * reuses it, and each callback that receives a non-empty page advances it. mIsRequesting is set on
 * every request and cleared in onReqComplete, which also hides progress and stops both list
 * indicators.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvFindImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvFindPresenter;
import solridor.zct.hsgd.wincrm.frame.fragment.tv.TvBaseFragment;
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
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

public class HuiTvTabFragment extends TvBaseFragment implements IPullRefreshListViewListener, IHuiTvFindImpl, View.OnClickListener {

    private NewTvListAdapter mTvFindListAdapter;
    private View mView;
    private WinRecyclerView mTvFindRecyclerView;
    /**
     * Backing list passed to the adapter when it is built; later pages replace the adapter's data
     * through setDataSource.
     */
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();

    /**
     * Number of the next page to request: starts at 1, goes up by one after each non-empty video
     * page, and drops back to 1 on refresh.
     */
    private int mPageNo = 1;
    private AttViewPager mHomeTypeViewPage;
    private View mHeadView;
    /**
     * Banner items from the latest first-page result, cleared and refilled on every
     * showFindAllList call; the header pager is given this same list.
     */
    private List<BannerVideoPojo> mBannerVideos = new ArrayList<>();
    /**
     * Blocks requestFind from sending a second first-page request while one is pending;
     * onReqComplete resets it.
     */
    private boolean mIsRequesting = false;
    private TvFindPresenter mTvFindPresenter = new TvFindPresenter(this);
    private GridLayoutManager mGridLayoutManager;
    private ImageView mBackTop;
    private String mTagId;
    private TextView mEmptyTextView;
    private List<String> mTags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Raw, unchecked cast of the serialized argument; getFragmentTitle reads its first
            // element.
            mTags  = (List) getArguments().getSerializable("tag_lists");
            mTagId = getArguments().getString("tags_id");
        }
    }

    @Override
    public void onDestroy() {
        mTvFindPresenter.onDestroy();
        super.onDestroy();
    }

    private void initView(View mView) {
        mTvFindRecyclerView = (WinRecyclerView) mView.findViewById(R.id.new_tv_recyclerview);
        mTvFindListAdapter = new NewTvListAdapter(getActivity(),mTvListImgUrls);
        mEmptyTextView  = (TextView) mView.findViewById(R.id.mempty_txt);
        mTvFindRecyclerView.setPullRefreshListViewListener(this);
        mTvFindRecyclerView.setCustomAdapter(mTvFindListAdapter);
        mGridLayoutManager = new GridLayoutManager(getContext(),2);
        mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvFindRecyclerView.setRefushTimeVisibility(View.GONE);

        mBackTop = (ImageView) mView.findViewById(R.id.btn_back_to_top);
        mBackTop.setOnClickListener(this);
        mTvFindRecyclerView.setOnScroll(new SuperRefreshRecyclerView.IOnScroll() {

            @Override
            public void onScroll(RecyclerView recyclerView, int firstPosition, int visibleCount, int totalCount) {
                // The back-to-top button appears once the first visible position reaches 5, so a
                // position of 4 hides it and 5 shows it.
                if(firstPosition >= 5){
                    mBackTop.setVisibility(View.VISIBLE);
                }else {
                    mBackTop.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void requestFind() {
        // The view is cached, so onCreateView can run again on the same fragment; this check keeps
        // a recreated view from refetching data the presenter already has.
        if (!mTvFindPresenter.hasData() && !mIsRequesting) {
            if (getActivity() != null) {
                ((WinStatBaseActivity) getActivity()).showProgressDialog();
            }
            mTvFindPresenter.getFindAll(mTagId, mPageNo, "1");
            mIsRequesting = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(null == mView){
            mView = inflater.inflate(R.layout.saler_frgt_tv_find, container, false);
            initView(mView);
        }
        requestFind();
        return mView;
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        // A refresh always asks for page 1, and the counter was reset above so the next load-more
        // continues from the fresh result.
        mTvFindPresenter.getFindAll(mTagId, 1, "1");
        mIsRequesting = true;
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the page the last successful result advanced the counter to.
        mTvFindPresenter.getFindAll(mTagId, mPageNo, "3");
        mIsRequesting = true;
    }

    @Override
    public void showFindAllList(List<BannerVideoPojo> bannerVideos, List<ITvListAdapterIml> videoLists) {
        // The result can arrive after the fragment is detached; in that case it is dropped rather
        // than touching views or resources.
        if(!isAdded()){
            return;
        }
        mBannerVideos.clear();
        mBannerVideos.addAll(bannerVideos);
        // The grid is shown if either list has content; only when both are empty does the empty
        // text replace it.
        if (!UtilsCollections.isEmpty(videoLists) || !UtilsCollections.isEmpty(bannerVideos)) {
            if (UtilsCollections.isEmpty(mBannerVideos)) {
                showWorkPic();
                mTvFindRecyclerView.setHeadViewGone();
                // With no banners every cell spans one column, giving two videos per row.
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                });
                mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
                mTvFindListAdapter.setDataSource(videoLists);
            }else{
                showWorkPic();
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The header row takes the full span count (2 here); every other item
                        // takes one column.
                        return (mTvFindListAdapter.isHeader(position) ? mGridLayoutManager.getSpanCount() : 1);
                    }
                });
                mTvFindRecyclerView.setLayoutManager(mGridLayoutManager);
                // The header view and its pager are created on the first call with banners and
                // reused afterwards.
                initTittleDate();
                mTvFindRecyclerView.addHeaderView(mHeadView);
                mTvFindListAdapter.setDataSource(videoLists);
            }
        } else {
            showEmptyPic();
        }
        // A result with banners but no videos does not move the page counter.
        if (!UtilsCollections.isEmpty(videoLists)) {
            mPageNo++;
        }

    }

    @Override
    public void showFindVideoList(List<CommonVideoPojo> videos, List<ITvListAdapterIml> videoLists) {
        if(!isAdded()){
            return;
        }
        // The counter advances only when this page actually returned videos, so an empty page is
        // asked for again on the next load-more.
        if (!UtilsCollections.isEmpty(videos)) {
            mPageNo++;
        }
        mTvFindListAdapter.setDataSource(videoLists);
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
        WinToast.show(WinBase.getApplicationContext(), getString(R.string.no_more_video));
    }

    @Override
    public void onReqComplete() {
        mIsRequesting = false;
        hideProgressDialog();
        mTvFindRecyclerView.stopLoadMore();
        mTvFindRecyclerView.stopRefresh();
    }

    @Override
    public void onError(String error) {
        WinToast.show(mActivity, error);

    }

    @Override
    public String getFragmentTitle() {
        // The title is the first tag passed in the arguments.
        return mTags.get(0);
    }

    private void initTittleDate() {
        if(mHeadView == null){
           mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.saler_huitv_home_head, null);
           mHomeTypeViewPage = new AttViewPager(getActivity(), mHeadView);
           mHomeTypeViewPage.startViewCreator(mBannerVideos);
       }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back_to_top){
            // Jumps the list back to its first position.
            mTvFindRecyclerView.moveToPosition(0);
        }
    }
}
