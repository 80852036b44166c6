/*
 * Shows a paged list of fan users for the user code passed in the "user_code" argument, with
 * follow and open-profile actions. Fetching and following go through MineFansPresenter, which
 * reports back through the IHuiTVUser callbacks implemented here. mPageNo holds the next page to
 * request and advances only when a fetched page is non-empty. mIsRequesting stops repeat first
 * loads when the fragment is shown again. A successful follow reloads the parent
 * HuiTvMineFragment's user info and its second child tab.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.TvUserListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTVUser;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineFansPresenter;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class MineFansFragment extends TVMineBaseFragment implements
        TvUserListAdapter.IClickFollowListener, IPullRefreshListViewListener, IHuiTVUser, TvUserListAdapter.IClickItemListener {
    private MineFansPresenter mPresenter;
    private WinRecyclerView mRecyclerView;
    private TvUserListAdapter mUserListAdapter;
    /**
     * Next page to request: starts at 1, is reset by refresh, and is incremented by showListData.
     */
    private int mPageNo = 1;
    /**
     * Set only by the load in onHiddenChanged and cleared when data or an error arrives; refresh
     * and load-more leave it untouched.
     */
    private boolean mIsRequesting = false;
    /**
     * Stays null when the fragment has no arguments, and is then passed to the presenter as null.
     */
    private String mOtherUserCode;
    /**
     * The root view is cached so that a later onCreateView returns the same hierarchy and adapter.
     */
    private View mView;

    private LinearLayout mLayoutNull;
    private TextView mEmptyTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOtherUserCode = bundle.getString("user_code");
        }
        mPresenter = new MineFansPresenter(this);
    }

    @Override
    public void handleNoMoreData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches only when the fragment becomes visible, the presenter holds no data, and no such
        // fetch is pending, so hiding and reshowing after a good load sends nothing.
        if (!hidden && !mPresenter.hasData() && !mIsRequesting) {
            mPresenter.requestData(mPageNo, mOtherUserCode);
            mIsRequesting = true;
        }
    }

    @Override
    public String getFragmentTitle() {
        // The title has two lines: a literal "0", then the localized fans label.
        return "0\n" + WinBase.getApplicationContext().getString(R.string.hui_tvfans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and adapter wiring run once; later view creations skip this block.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_mine_fans, container, false);
            mRecyclerView = (WinRecyclerView) mView.findViewById(R.id.fans_list);

            mLayoutNull = (LinearLayout) mView.findViewById(R.id.layout_null);
            mEmptyTextView = (TextView) mView.findViewById(R.id.tv_no_fans);

            mUserListAdapter = new TvUserListAdapter(getActivity());
            mUserListAdapter.setClickFollowListener(this);
            mUserListAdapter.setonItemClickListener(this);
            mRecyclerView.setAdapter(mUserListAdapter);
            mRecyclerView.setPullRefreshListViewListener(this);
            mRecyclerView.setRefushTimeVisibility(View.GONE);
        }

        return mView;
    }

    public void onClickFollowBtn(UserPojo followUserPojo) {
        // Only forwards the tapped user; the list is redrawn in followSuccess.
        mPresenter.doFollow(followUserPojo);
    }

    @Override
    public void onRefresh() {
        // The page is set back to 1 here, and it advances to 2 when that first page comes back
        // non-empty.
        mPageNo = 1;
        mPresenter.requestData(1, mOtherUserCode);
    }

    @Override
    public void onLoadMore() {
        // mPageNo already points past the last non-empty page received, so this asks for the
        // following page.
        mPresenter.requestData(mPageNo, mOtherUserCode);
    }

    /**
     * list is the page just fetched and userPojoList is what the adapter shows; e.g. with mPageNo
     * 3, an empty list and a non-empty userPojoList, a no-more toast appears and the page stays 3.
     */
    @Override
    public void showListData(String title, List<UserPojo> list, List<UserPojo> userPojoList) {
        if (!isAdded()){
            return;
        }
        if (!UtilsCollections.isEmpty(list)) {
            mPageNo++;
        } else if (!UtilsCollections.isEmpty(userPojoList)){
            if (mPageNo > 1) {
                WinToast.show(WinBase.getApplicationContext(), getResources().getString(R.string.hui_tv_no_more));
            }
        }

        // The adapter receives userPojoList in every branch, including when it is empty.
        mUserListAdapter.setData(userPojoList);
        mIsRequesting = false;
    }

    @Override
    public void showError(String msg) {
        WinToast.show(WinBase.getApplicationContext(), msg);
        // Clearing the flag lets onHiddenChanged try the first load again.
        mIsRequesting = false;
    }

    @Override
    public void followSuccess() {
        if (!isAdded()){
            return;
        }
        // The preference keys and values are written exactly as given.
        mUtilsSharedPreferences.writeIntValue("tab_one", 1);
        if (getParentFragment() instanceof HuiTvMineFragment){
            HuiTvMineFragment parentFragment = (HuiTvMineFragment) getParentFragment();
            parentFragment.getUserInfo(null);
            // The child at index 1 is treated as a TVMineBaseFragment and reloaded from its first
            // page through refreshData.
            List<TvBaseFragment> fragments = parentFragment.getFragments();
            if (!UtilsCollections.isEmpty(fragments)){
                mUtilsSharedPreferences.writeIntValue("tab_home_follow", 4);
                TVMineBaseFragment followFragment = (TVMineBaseFragment) fragments.get(1);
                followFragment.refreshData();
            }
        }
        // Rows are redrawn so that each user's follow state in the adapter shows up.
        mUserListAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestComplete() {
        if (!isAdded()){
            return;
        }
        // Stops both indicators, whichever kind of request just ended.
        mRecyclerView.stopLoadMore();
        mRecyclerView.stopRefresh();
    }

    @Override
    public void ifShowDataNull(boolean isNull) {
        if (!isAdded()){
            return;
        }
        if (isNull) {
            mLayoutNull.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

            // The message differs for the viewer's own list (code equals "storeid") and for
            // another user's list; if mUserInfo is null the text is left as it is.
            if(mUserInfo != null){
                if(TextUtils.equals(mOtherUserCode, mUserInfo.getString("storeid"))){
                    mEmptyTextView.setText(getString(R.string.kong_fans));
                } else {
                    mEmptyTextView.setText(getString(R.string.kong_other_fans));
                }
            }
        } else {
            mLayoutNull.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClickItem(UserPojo tvhuiUserPojo) {
        Intent intent = new Intent();
        // Opens the tapped user's page with request code 2.
        intent.putExtra("user_code", tvhuiUserPojo.getUserCode());
        intent.setClass(getActivity(), HuiTvMineOtherFragment.class);
        NaviEngine.doJumpForwardWithResult(getActivity(), intent, 2);
    }

    @Override
    public void openRefresh() {
        // These toggles may run before onCreateView has set the list, so each one checks it first.
        if (mRecyclerView != null){
            mRecyclerView.setPullRefreshEnable(true);
        }
    }

    @Override
    public void closeRefresh() {
        if (mRecyclerView != null){
            mRecyclerView.setPullRefreshEnable(false);
        }
    }

    @Override
    public void openLoadMore() {
        if (mRecyclerView != null){
            mRecyclerView.setLoadingMoreEnable(true);
        }
    }

    @Override
    public void closeLoadMore() {
        if (mRecyclerView != null){
            mRecyclerView.setLoadingMoreEnable(false);
        }
    }

    @Override
    public void refreshData() {
        // The presenter exists from onCreate onward; the reload always starts again from page 1.
        if (mPresenter!=null){
            mPageNo = 1;
            mPresenter.requestData(mPageNo,mOtherUserCode);
        }
    }
}
