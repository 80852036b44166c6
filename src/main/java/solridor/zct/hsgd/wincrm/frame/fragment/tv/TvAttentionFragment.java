/*
 * Shows the videos of followed users in a two-column grid, with a horizontal row of followed-user
 * avatars as the grid's header, and can pop up a dialog of recommended users to follow. Loads go
 * through TvAttPresenter.getFollowAll with a page number and a mode: "1" is a full load from page
 * 1 and "3" appends the next page. Results come back in showFollowList and the progress dialog is
 * closed in onReqComplete. mVedioPage is the shared page state: every full reload sets it to 1
 * first, and each non-empty video page moves it forward by one. A full reload is started on first
 * show or re-show when nothing is loaded yet, on pull-to-refresh, on a matching activity result,
 * and in onResume when a shared-preferences flag is set.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvHeadPicListAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvAttImpl;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TvAttPresenter;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.interfaces.ITvHeadListIml;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.FollowVideoPojo;
import zct.hsgd.component.protocol.huitv.model.FollowVideosPojo;
import zct.hsgd.component.protocol.huitv.model.FollowerPojo;
import zct.hsgd.component.protocol.huitv.model.FollowerPojoInfo;
import zct.hsgd.component.protocol.huitv.model.HomeFollowPojo;
import zct.hsgd.component.protocol.huitv.model.RecommendFollowUsers;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

/**
 * 视频关注页
 */
public class TvAttentionFragment extends TvBaseFragment implements IPullRefreshListViewListener,
        IHuiTvAttImpl, View.OnClickListener {
    private WinRecyclerView mTvAttentionRecyclerView;
    private WinRecyclerView mHeadPicRecyclerView;
    private ImageView mBackToTop;
    private NewTvHeadPicListAdapter mHeadPicAdapter;
    /**
     * The same list object is passed to NewTvListAdapter in initView, and showFollowList edits it
     * in place before calling notifyDataSetChanged.
     */
    private List<ITvListAdapterIml> mTvListImgUrls = new ArrayList<>();
    private List<ITvHeadListIml> mHeadUrls = new ArrayList<>();
    private NewTvListAdapter mTvAttentionListAdapter;
    /**
     * This is the next page that load-more will request, and a value of 1 means the next video
     * response replaces the grid. For example, a refresh sets it to 1 and a page of 8 videos moves
     * it to 2, so load-more then asks for page 2.
     */
    private int mVedioPage = 1;
    /**
     * The presenter is built when the field is initialised and reports back to this fragment
     * through IHuiTvAttImpl; onDestroy releases it.
     */
    private TvAttPresenter mTvAttPresenter = new TvAttPresenter(this);
    private GridLayoutManager mGridLayoutManager;
    private Dialog mRecommendDialog;
    private RelativeLayout mRlattention;
    private LinearLayout mFllowMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saler_frgt_tv_attention, container, false);
        // This view is later used as the parent when the dialog layout is inflated, so that layout
        // gets matching layout params without being attached.
        mRlattention = (RelativeLayout) view.findViewById(R.id.rl_attention);
        Bundle bundle = getArguments();
        // "tab_tag" goes into the inherited mTvTab field; if there are no arguments, the field
        // keeps whatever value it already had.
        if (bundle != null)
            mTvTab = bundle.getBoolean("tab_tag");
        initView(view);
        // This must come after initView, because the response handler writes into the adapters and
        // views created there.
        getShowInfoData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On re-show, getShowInfoData only fetches when both lists are still empty, so tab
            // switching does not reload content that is already there.
            getShowInfoData();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before teardown so its window does not outlive the fragment.
        if (mRecommendDialog != null && mRecommendDialog.isShowing()) {
            mRecommendDialog.dismiss();
        }
        mTvAttPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload needs two things: fewer than 20 avatars, and some other code having written a
        // value other than -1 under "tab_home_follow". The flag is set back to -1 right after, so
        // each write causes a single reload.
        if (mHeadUrls != null && mHeadUrls.size() < 20)
            if (mUtilsSharedPreferences.getIntValue("tab_home_follow", -1) != -1) {
                showProgressDialog();
                mVedioPage = 1;
                mTvAttPresenter.getFollowAll(1, "1");
                mUtilsSharedPreferences.writeIntValue("tab_home_follow", -1);
            }
    }

    private void getShowInfoData() {
        // Fetching only when both the grid and the avatar row are empty makes this a first-load
        // step that leaves loaded content alone.
        if ((UtilsCollections.isEmpty(mTvListImgUrls) && UtilsCollections.isEmpty(mHeadUrls))) {
            showProgressDialog();
            mTvAttPresenter.getFollowAll(mVedioPage, "1");
        }
    }

    private void initView(View view) {
        View headView = initHeadView();
        mTvAttentionRecyclerView = (WinRecyclerView) view.findViewById(R.id.new_tv_recyclerview);
        mTvAttentionRecyclerView.setPullRefreshListViewListener(this);
        mTvAttentionListAdapter = new NewTvListAdapter(getActivity(), mTvListImgUrls);
        mTvAttentionRecyclerView.setCustomAdapter(mTvAttentionListAdapter);

        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Header positions take the full width of 2 spans and each video takes 1, so videos sit
        // two per row under the avatar header.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mTvAttentionListAdapter.isHeader(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
        mTvAttentionRecyclerView.setLayoutManager(mGridLayoutManager);
        mTvAttentionRecyclerView.addHeaderView(headView);
        mTvAttentionRecyclerView.setRefushTimeVisibility(View.GONE);
        mTvAttentionRecyclerView.setOnScroll(new SuperRefreshRecyclerView.IOnScroll() {
            @Override
            public void onScroll(RecyclerView recyclerView, int start, int visibleCount, int contentCount) {
                // The back-to-top button appears once the first visible position reaches 5 and
                // hides again above that.
                if (start >= 5) {
                    mBackToTop.setVisibility(View.VISIBLE);
                } else {
                    mBackToTop.setVisibility(View.INVISIBLE);
                }
            }
        });
        mBackToTop = (ImageView) view.findViewById(R.id.btn_back_to_top);
        mBackToTop.setOnClickListener(this);
    }

    private View initHeadView() {
        // The view is inflated without a parent because the grid attaches it as its header.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.saler_mmbr_attent_headpic_list_view, null);
        mHeadPicRecyclerView = (WinRecyclerView) headView.findViewById(R.id.attent_head_hlistview);
        mFllowMore = (LinearLayout) headView.findViewById(R.id.mfllow_more);
        // The adapter shares mHeadUrls, which showFollowList replaces in place.
        mHeadPicAdapter = new NewTvHeadPicListAdapter(getActivity(), mHeadUrls);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadPicRecyclerView.setLayoutManager(layoutManager);
        mHeadPicRecyclerView.setCustomAdapter(mHeadPicAdapter);
        return headView;
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(R.string.hui_tv_atteintion);
    }

    @Override
    public void onRefresh() {
        // Setting the page back to 1 makes the mode "1" response clear the grid before adding the
        // new videos.
        mVedioPage = 1;
        mTvAttPresenter.getFollowAll(1, "1");
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the current page in mode "3" and does not show a progress dialog.
        mTvAttPresenter.getFollowAll(mVedioPage, "3");
    }

    @Override
    public void showFollowList(HomeFollowPojo homeFollowPojo, String status) {
        // Responses that arrive after the fragment is detached are dropped, so its views and
        // getString are never touched then.
        if (!isAdded()) {
            return;
        }
        // Both spinners are stopped whatever the mode, because the same callback ends both a
        // refresh and a load-more.
        mTvAttentionRecyclerView.setRefreshing(false);
        mTvAttentionRecyclerView.setLoadingMore(false);
        switch (status) {
            case "1":
                if (homeFollowPojo != null) {
                    FollowVideosPojo followVideosPojo = homeFollowPojo.getFollowVideo();
                    if (followVideosPojo != null) {
                        List<FollowVideoPojo> lists = followVideosPojo.getVideo();
                        if (!UtilsCollections.isEmpty(lists)) {
                            // A page value of 1 marks this response as the first page, so the old
                            // videos are removed before the new ones are added.
                            if (mVedioPage == 1) {
                                mTvListImgUrls.clear();
                            }
                            ++mVedioPage;
                            mTvListImgUrls.addAll(lists);
                            mTvAttentionListAdapter.notifyDataSetChanged();
                        } else if (mVedioPage == 1) {
                            mTvListImgUrls.clear();
                            mTvAttentionListAdapter.notifyDataSetChanged();
                        }
                    }
                    FollowerPojoInfo followerPojo = homeFollowPojo.getFollowers();
                    if (followerPojo != null) {
                        List<FollowerPojo> lists = followerPojo.getData();
                        // The avatar row is replaced only by a non-empty list; an empty list
                        // leaves the earlier avatars in place.
                        if (!UtilsCollections.isEmpty(lists)) {
                            mHeadUrls.clear();
                            mHeadUrls.addAll(lists);
                            mHeadPicAdapter.notifyDataSetChanged();
                        }
                        // The "follow more" entry appears when the followers span 2 or more pages;
                        // nothing here hides it again.
                        if (Integer.parseInt(followerPojo.getTotalPages()) >= 2) {
                            showFollowMore();
                        }
                    }
                    List<RecommendFollowUsers> list = homeFollowPojo.getRecommendFollowUsers();
                    if (!UtilsCollections.isEmpty(list)) {
                        // Every full load that carries recommendations opens a new dialog in
                        // place of the one still shown.
                        showDialog(list);
                    }
                }
                break;
            case "3":
                if (homeFollowPojo != null) {
                    FollowVideosPojo followVideosPojo = homeFollowPojo.getFollowVideo();
                    if (followVideosPojo != null) {
                        List<FollowVideoPojo> lists = followVideosPojo.getVideo();
                        if (!UtilsCollections.isEmpty(lists)) {
                            // In mode "3" the page is normally above 1, so the new videos are
                            // added after the current ones.
                            if (mVedioPage == 1) {
                                mTvListImgUrls.clear();
                            }
                            ++mVedioPage;
                            mTvListImgUrls.addAll(lists);
                            mTvAttentionListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page leaves mVedioPage unchanged, so the next load-more
                            // asks for the same page again.
                            WinToast.show(WinBase.getApplicationContext(),getString(R.string.no_more_video));
                        }
                    }
                }
                break;
        }
    }

    private void showFollowMore() {
        mFllowMore.setVisibility(View.VISIBLE);
        mFllowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens HuiTvMineFragment through NaviEngine, with "user_follow" set to 1.
                Intent it = new Intent(getActivity(), HuiTvMineFragment.class);
                it.putExtra("user_follow", 1);
                NaviEngine.doJumpForward(getActivity(), it);
            }
        });
    }

    private void showDialog(List<RecommendFollowUsers> list) {
        // The recommended users are copied into a list of ITvHeadListIml so the avatar adapter can
        // show them too.
        List<ITvHeadListIml> lists = new ArrayList<>();
        lists.addAll(list);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.saler_recommend_follow_dialog_view, mRlattention, false);
        TextView mIKnow = (TextView) view.findViewById(R.id.m_i_know);
        WinRecyclerView mRecommendFollowerRecyclerView = (WinRecyclerView) view.findViewById(R.id.mrecommend_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendFollowerRecyclerView.setLayoutManager(layoutManager);
        // The dialog's list only scrolls sideways, so both the refresh and the load-more
        // indicators are switched off.
        mRecommendFollowerRecyclerView.setRefreshing(false);
        mRecommendFollowerRecyclerView.setLoadingMore(false);
        NewTvHeadPicListAdapter adapter = new NewTvHeadPicListAdapter(getActivity(), lists);
        mRecommendFollowerRecyclerView.setCustomAdapter(adapter);
        if (mRecommendDialog != null && mRecommendDialog.isShowing()) {
            mRecommendDialog.dismiss();
        }
        mRecommendDialog = new Dialog(getContext(), R.style.edit_AlertDialog_style);
        mRecommendDialog.setContentView(view);
        mRecommendDialog.show();
        // The button dismisses whatever dialog the field holds at the moment it is tapped.
        mIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecommendDialog != null && mRecommendDialog.isShowing())
                    mRecommendDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reload. Request code 1 shows a progress dialog and code 2 reloads
        // quietly; both reset to page 1 in full mode.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 1:
                    showProgressDialog();
                    mVedioPage = 1;
                    mTvAttPresenter.getFollowAll(1, "1");
                    break;
                case 2:
                    mVedioPage = 1;
                    mTvAttPresenter.getFollowAll(1, "1");
                    break;
            }
        }
    }

    @Override
    public void onReqComplete() {
        // The presenter calls this once a request has finished, so the progress dialog from any
        // load is closed here.
        hideProgressDialog();
    }

    @Override
    public void onError(String error) {
        if (!isAdded()) {
            return;
        }
        // Both pull indicators are stopped, because the failed request may have been either a
        // refresh or a load-more.
        mTvAttentionRecyclerView.stopRefresh();
        mTvAttentionRecyclerView.stopLoadMore();
        WinToast.show(WinBase.getApplicationContext(), error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_to_top:
                // Position 0 is the avatar header, so this scrolls the list back to its very top.
                mTvAttentionRecyclerView.moveToPosition(0);
                break;
            default:
                break;
        }
    }
}
