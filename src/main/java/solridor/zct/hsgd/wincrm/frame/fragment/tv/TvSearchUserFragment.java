/*
 * Shows the user tab of the TV search results as a pull-to-refresh list that loads more pages on
 * demand. The parent search screen calls clearSearchResult and then getAndShowSearchResult with a
 * keyword. TVSearchUserPresenter fetches the page named by mPageNo and answers through
 * showListData, ifShowDataNull, requestComplete and the other callbacks. mKeyWord and mPageNo are
 * the state shared between requests: refresh restarts at page 1, load more reuses the current
 * page, and each non-empty page advances it. The callbacks that touch views return early once the
 * fragment is no longer added.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.TvUserListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.TVSearchUserPresenter;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class TvSearchUserFragment extends TvBaseFragment implements TvUserListAdapter.IClickFollowListener,
        IPullRefreshListViewListener,IHuiTVUser,TvUserListAdapter.IClickItemListener {
    private WinRecyclerView mRecyclerView;
    private TvUserListAdapter mUserListAdapter;
    private View mView;
    private TextView mNoDataTex;

    private String mKeyWord;
    /**
     * Next page to request. It starts at 1, is reset by onRefresh and clearSearchResult, and goes
     * up only when a page comes back non-empty.
     */
    private int mPageNo = 1;
    /**
     * Built together with the fragment, so it exists before onCreateView and before the parent's
     * first search call.
     */
    private TVSearchUserPresenter mPresenter = new TVSearchUserPresenter(this);



    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the list, adapter and
        // listeners are set up only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_tv_user, container, false);
            mRecyclerView = (WinRecyclerView) mView.findViewById(R.id.user_list);
            mNoDataTex = (TextView)mView.findViewById(R.id.tv_data_empty);
            mUserListAdapter = new TvUserListAdapter(getActivity());
            mUserListAdapter.setClickFollowListener(this);
            mUserListAdapter.setonItemClickListener(this);
            mRecyclerView.setAdapter(mUserListAdapter);
            //for pull refresh
            mRecyclerView.setLoadingMoreEnable(true);
            mRecyclerView.setRefreshEnabled(true);
            mRecyclerView.setPullRefreshListViewListener(this);
            mRecyclerView.setRefushTimeVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void getAndShowSearchResult(String keyword){
        mKeyWord = keyword;
        mPresenter.requestData(mPageNo,keyword);
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(R.string.hui_tv_user);
    }

    @Override
    public void onClickFollowBtn(UserPojo user) {
        mPresenter.doFollow(user);
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        getAndShowSearchResult(mKeyWord);
    }

    @Override
    public void onLoadMore() {
        // Requests mPageNo as it stands, which has already moved past the last non-empty page.
        getAndShowSearchResult(mKeyWord);
    }

    @Override
    public void showListData(String keyword,List<UserPojo> list, List<UserPojo> adapterList) {
        if(!isAdded()){ //避免异步回调时fragment已经destroy
            return;
        }
        // Example: page 1 with 10 users moves mPageNo to 2. If page 2 then comes back empty while
        // adapterList still holds those 10, the no-more toast appears. An empty first search shows
        // no toast, and adapterList goes to the adapter in every case.
        if (!UtilsCollections.isEmpty(list)) {
            mPageNo++;
        } else if(!UtilsCollections.isEmpty(adapterList) && mPageNo>1){
            WinToast.show(WinBase.getApplicationContext(), getResources().getString(R.string.hui_tv_no_more));
        }
        mUserListAdapter.setData(adapterList,keyword);
    }

    public void clearSearchResult() {
        // Resets the presenter's data and the page number, then shows an empty list; this relies
        // on onCreateView having already created mUserListAdapter.
        mPresenter.clearData();
        mPageNo = 1;
        List<UserPojo> adapterData = new ArrayList<UserPojo>();
        mUserListAdapter.setData(adapterData,"");
    }

        @Override
    public void ifShowDataNull(boolean show) {
            if(!isAdded()){ //避免异步回调时fragment已经destroy
                return;
            }
        if (show) {
            mNoDataTex.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mNoDataTex.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String info) {
        WinToast.show(WinBase.getApplicationContext(), info);
    }

    @Override
    public void handleNoMoreData() {
        WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.hui_tv_no_more));
    }

    @Override
    public void followSuccess() {
        if(!isAdded()){ //避免异步回调时fragment已经destroy
            return;
        }

        // Stores 2 under the key "tab_two", then redraws the rows so the follow state shows.
        mUtilsSharedPreferences.writeIntValue("tab_two", 2);
        mUserListAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestComplete() {
        if(!isAdded()){ //避免异步回调时fragment已经destroy
            return;
        }
        // Stops both the load-more footer and the refresh header, whichever of them was running.
        mRecyclerView.stopLoadMore();
        mRecyclerView.stopRefresh();
    }

    @Override
    public void onClickItem(UserPojo user) {
        Intent intent = new Intent();
        // The opened page receives the user's code under the extra key "user_code".
        intent.putExtra("user_code", user.getUserCode());
        intent.setClass(getActivity(), HuiTvMineOtherFragment.class);
        NaviEngine.doJumpForward(getActivity(), intent);
    }
}
