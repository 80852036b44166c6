/*
 * Shows a paged list of the users that a given user follows, and hands all fetching and following
 * to MineAttentionPresenter, which reports back through the IHuiTVUser methods. The target user
 * code comes from the "user_code" argument in onCreate. The first fetch runs when the fragment
 * becomes visible while the presenter holds no data. Pull-to-refresh resets the page to 1, while
 * load-more requests the current page. showListData advances mPageNo only when a page brings rows.
 * Tapping a row opens the other-user screen for that user, and tapping its follow button passes
 * the user to the presenter.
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
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.MineAttentionPresenter;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.UserPojo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 关注列表
 */
public class MineAttentionFragment extends TVMineBaseFragment implements
        TvUserListAdapter.IClickFollowListener, IPullRefreshListViewListener,
        IHuiTVUser, TvUserListAdapter.IClickItemListener {

    private View mView;
    private WinRecyclerView mRecyclerView;
    private LinearLayout mLayoutNull;
    private TextView mEmptyTextView;

    private TvUserListAdapter mUserListAdapter;
    /**
     * The next page to request. It starts at 1 and grows only after a non-empty page arrives, so
     * load-more needs no arithmetic of its own.
     */
    private int mPageNo = 1;
    private MineAttentionPresenter mPresenter;

    private String mOtherUserCode;
    /**
     * Guards only the first load in onHiddenChanged. onRefresh, onLoadMore and refreshData neither
     * check nor set it; showListData or showError clears it.
     */
    private boolean mIsRequesting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mOtherUserCode = args.getString("user_code");
        }
        mPresenter = new MineAttentionPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and adapter are cached, so a view recreated after the fragment returns
        // reuses the same hierarchy and list contents.
        if (mView == null) {
            mView = inflater.inflate(R.layout.saler_frgt_mine_attention, container, false);
            mRecyclerView = (WinRecyclerView) mView.findViewById(R.id.attention_list);
            mLayoutNull = (LinearLayout) mView.findViewById(R.id.layout_null);
            mEmptyTextView = (TextView) mView.findViewById(R.id.tv_no_attention);

            mUserListAdapter = new TvUserListAdapter(getActivity());
            mUserListAdapter.setClickFollowListener(this);
            mUserListAdapter.setonItemClickListener(this);
            mRecyclerView.setAdapter(mUserListAdapter);
            mRecyclerView.setPullRefreshListViewListener(this);
            mRecyclerView.setRefushTimeVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches only when the fragment is shown, the presenter is empty and no first load is
        // pending, so switching tabs back and forth does not refetch.
        if (!hidden && !mPresenter.hasData() && !mIsRequesting) {
            mPresenter.requestData(mPageNo, mOtherUserCode);
            mIsRequesting = true;
        }
    }

    @Override
    public String getFragmentTitle() {
        // The title is two lines: a literal "0" followed by the localized label.
        return "0\n" + WinBase.getApplicationContext().getString(R.string.hui_tv_atteintion);
    }

    @Override
    public void onClickFollowBtn(UserPojo user) {
        mPresenter.doFollow(user);
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        mPresenter.requestData(mPageNo, mOtherUserCode);
    }

    @Override
    public void onLoadMore() {
        // mPageNo is not changed here because showListData has already advanced it past the last
        // page that returned rows.
        mPresenter.requestData(mPageNo, mOtherUserCode);
    }

    @Override
    public void showListData(String pullState, List<UserPojo> pageUserList, List<UserPojo> totalUserList) {
        // Presenter results can arrive after the fragment is detached, when getResources and the
        // views would not be usable.
        if (!isAdded())
            return;
        // Example: page 1 returns 20 users, so mPageNo becomes 2. A later load-more that returns
        // nothing while the total list is non-empty shows the no-more toast and leaves mPageNo at
        // 2. The adapter always receives the whole accumulated list, not just the page.
        if (!UtilsCollections.isEmpty(pageUserList)) {
            mPageNo++;
        } else if (!UtilsCollections.isEmpty(totalUserList) && mPageNo > 1) {
            WinToast.show(WinBase.getApplicationContext(), getResources().getString(R.string.hui_tv_no_more));
        }
        mUserListAdapter.setData(totalUserList);
        mIsRequesting = false;
    }

    @Override
    public void showError(String errorMsg) {
        WinToast.show(WinBase.getApplicationContext(), errorMsg);
        mIsRequesting = false;
    }

    @Override
    public void followSuccess() {
        if (!isAdded())
            return;
        // After a successful follow, writes 1 under the key "tab_one" in the shared preferences
        // held by the base fragment.
        mUtilsSharedPreferences.writeIntValue("tab_one", 1);
    }

    @Override
    public void requestComplete() {
        if (!isAdded())
            return;
        mRecyclerView.stopLoadMore();
        mRecyclerView.stopRefresh();
    }

    @Override
    public void ifShowDataNull(boolean showLayoutNull) {
        if (!isAdded())
            return;
        if (showLayoutNull) {
            mLayoutNull.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            // With no user info the empty text keeps its layout default. Otherwise it shows the
            // own-list message when the viewed code equals the logged-in "storeid", and the
            // other-user message when it does not.
            if (null != mUserInfo) {
                if (TextUtils.equals(mOtherUserCode, mUserInfo.getString("storeid"))) {
                    mEmptyTextView.setText(R.string.kong_follow);
                } else {
                    mEmptyTextView.setText(R.string.kong_other_follow);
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
    public void openRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.setPullRefreshEnable(true);
        }
    }

    @Override
    public void closeRefresh() {
        if (mRecyclerView != null) {
            mRecyclerView.setPullRefreshEnable(false);
        }
    }

    @Override
    public void openLoadMore() {
        if (mRecyclerView != null) {
            mRecyclerView.setLoadingMoreEnable(true);
        }
    }

    @Override
    public void closeLoadMore() {
        if (mRecyclerView != null) {
            mRecyclerView.setLoadingMoreEnable(false);
        }
    }

    @Override
    public void refreshData() {
        if (null != mPresenter) {
            // The null check covers a call that arrives before onCreate has built the presenter.
            mPageNo = 1;
            mPresenter.requestData(mPageNo, mOtherUserCode);
        }
    }

    @Override
    public void handleNoMoreData() {

    }

    @Override
    public void onClickItem(UserPojo user) {
        Intent intent = new Intent();
        intent.putExtra("user_code", user.getUserCode());
        intent.setClass(getActivity(), HuiTvMineOtherFragment.class);
        // Passes the tapped user's code under the same "user_code" key this fragment reads, with
        // request code 2.
        NaviEngine.doJumpForwardWithResult(getActivity(), intent, 2);
    }
}
