/*
 * Shows a two-column grid of the videos a user has collected. Pages are fetched through
 * HuiTvManager and accumulated in mTvListImpl, which the adapter displays. The target user comes
 * from the "user_code" argument and falls back to the logged-in "storeid" on the first request.
 * The first request runs when the fragment becomes visible with an empty list. Refresh resets to
 * page 1 and load-more requests mPageNo; both go through getMineCollect, which drops calls while
 * one is pending. Deleting a video asks for confirmation, then sends a collect operation whose
 * ChannelCollectCallBack removes the item on sub code 1.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.tv.NewTvListAdapter;
import solridor.zct.hsgd.wincrm.frame.manager.HuiTvManager;

import zct.hsgd.component.protocol.huitv.CollectListProtocol;
import zct.hsgd.component.protocol.huitv.CollectOperateProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.WorkListPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 收藏列表
 */
public class MineCollectFragment extends TVMineBaseFragment implements NewTvListAdapter.IClickDvListener {
    private static final int PAGE_SIZE = 20; //每页显示的视频数量
    private WinRecyclerView mRecyclerView;
    private NewTvListAdapter mMineCollListAdapter;
    private HuiTvManager mTvManager;
    /**
     * Accumulates every loaded page. The same instance is given to the adapter constructor and
     * later to setDataSource, and ChannelCollectCallBack removes from it directly.
     */
    private List<ITvListAdapterIml> mTvListImpl;
    private int mPageNo = 1;//默认加载第一页

    /**
     * True from sending a list request until either callback runs. A refresh started during a
     * load-more is dropped rather than queued.
     */
    private boolean mIsRequesting = false;

    private View mFragmentView;
    private LinearLayout mLayoutNull;
    private TextView mEmpptyTextView;

    private View mHeadView;
    private GridLayoutManager mGridLayoutManager; //GridLayoutManager支持跨行、列的Item，SpanSize也可以同时表示行宽。

    private String mOtherUserCode;

    /**
     * Both gestures call getMineCollect; refresh resets the page to 1 first so the response
     * replaces the list.
     */
    private IPullRefreshListViewListener mPullListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            mPageNo = 1;
            getMineCollect();
        }

        @Override
        public void onLoadMore() {
            getMineCollect();
        }
    };

    private IProtocolCallback<WorkListPojo> mCollectCallback = new IProtocolCallback<WorkListPojo>() {
        @Override
        public void onSuccessful(ResponseData<WorkListPojo> responseData) {
            // Cleared before the isAdded check so a response arriving after detach cannot leave
            // later requests blocked.
            mIsRequesting = false;  //请求完后置为false
            if (!isAdded()) {
                return;
            }
            mRecyclerView.stopRefresh();
            mRecyclerView.stopLoadMore();
            // A null response skips the list update, but the empty-state check still runs on the
            // existing list.
            if (null != responseData) {
                WorkListPojo pojo = responseData.getData();
                showResultData(pojo);
            }
            judgeIfshowEmptyData();
        }

        @Override
        public void onFailure(ResponseData responseData) {
            mIsRequesting = false;
            if (!isAdded()) {
                return;
            }
            mRecyclerView.stopRefresh();
            mRecyclerView.stopLoadMore();
            judgeIfshowEmptyData();
            WinToast.show(WinBase.getApplicationContext(), responseData.getSubMessage());
        }

        @Override
        public void onDone() {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mOtherUserCode = args.getString("user_code");
        }

        mTvListImpl = new ArrayList<>();
        mTvManager = new HuiTvManager();
        // When the viewed user is the logged-in store, the adapter is built with an extra 2;
        // otherwise the two-argument constructor is used. Example: with no "user_code" argument
        // mOtherUserCode is still null here, so the two-argument adapter is chosen even though
        // getMineCollect later targets the user's own code.
        if (null != mUserInfo) {
            if (TextUtils.equals(mOtherUserCode, mUserInfo.getString("storeid"))) {
                mMineCollListAdapter = new NewTvListAdapter(getActivity(), mTvListImpl, Integer.valueOf(2));
            } else {
                mMineCollListAdapter = new NewTvListAdapter(getActivity(), mTvListImpl);
            }
        } else {
            mMineCollListAdapter = new NewTvListAdapter(getActivity(), mTvListImpl);
        }
        mMineCollListAdapter.setDvListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.saler_frgt_mine_collect, container, false);
            mRecyclerView = (WinRecyclerView) mFragmentView.findViewById(R.id.collect_list);
            mLayoutNull = (LinearLayout) mFragmentView.findViewById(R.id.layout_null);
            mEmpptyTextView = (TextView) mFragmentView.findViewById(R.id.tv_no_collect);
            mRecyclerView.setCustomAdapter(mMineCollListAdapter);
            mRecyclerView.setPullRefreshListViewListener(mPullListener);

            // Two columns; the span lookup set in initHeaderView decides how wide each position
            // is.
            mGridLayoutManager = new GridLayoutManager(getContext(), 2);
            initHeaderView();
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // The header is added only after the grid layout manager is in place, whose span
            // lookup makes the header fill a whole row.
            mRecyclerView.addHeaderView(mHeadView);

            mRecyclerView.setRefushTimeVisibility(View.GONE);
        }
        return mFragmentView;
    }

    /**
     * 初始化HeaderView
     */
    private void initHeaderView() {
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.saler_frgt_tv_mine_vedio_header, null);
        // Example: with 2 spans, a header position returns 2 and fills the row, and each video
        // returns 1 and takes one column.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mMineCollListAdapter.isHeader(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });

        LinearLayout view = (LinearLayout) mHeadView.findViewById(R.id.ll_in_audit);
        // Hides the header's in-audit section, so only the rest of the header shows above the
        // grid.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches only when the list is empty, so showing the tab again after every item was
        // deleted loads page mPageNo again.
        if (!hidden && UtilsCollections.isEmpty(mTvListImpl)) {
            getMineCollect();
        }
    }

    /**
     * 判断是否显示空列表
     */
    private void judgeIfshowEmptyData() {
        // With no user info the empty text keeps its layout default; otherwise the own or
        // other-user message is chosen by comparing codes.
        if (UtilsCollections.isEmpty(mTvListImpl)) {
            mLayoutNull.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            if (null != mUserInfo) {
                if (TextUtils.equals(mOtherUserCode, mUserInfo.getString("storeid"))) {
                    mEmpptyTextView.setText(this.getString(R.string.kong_collect));
                } else {
                    mEmpptyTextView.setText(this.getString(R.string.kong_other_collect));
                }
            }
        } else {
            mLayoutNull.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收藏视频第一次进入界面或下拉刷新时加载第一页
     * 之后加载更多每次加载一页
     */
    public void getMineCollect() {
        if (mIsRequesting) {
            return;
        }
        // Without user info no request is sent, the flag stays false and no callback runs.
        if (null != mUserInfo) {
            mIsRequesting = true;
            String userCode = mUserInfo.getString("storeid");
            // The first call fixes an absent target to the logged-in code, and later calls reuse
            // it.
            if (TextUtils.isEmpty(mOtherUserCode)) {
                mOtherUserCode = userCode;
            }
            CollectListProtocol.RequestPara para = new CollectListProtocol.RequestPara();
            para.userCode = userCode;
            para.reqUserCode = mOtherUserCode;
            // Page number and size are sent as strings.
            para.pageNo = "" + mPageNo;
            para.pageSize = "" + PAGE_SIZE;
            mTvManager.getCollectList(para, getWRPFromField(mCollectCallback));
        }
    }

    private void showResultData(WorkListPojo resultData) {
        // Example: a response for page "1" with 20 works and totalPages "3" moves mPageNo from 1
        // to 2, replaces the list and enables load-more because 1 < 3. A response for page "3" of
        // "3" disables load-more.
        if (!UtilsCollections.isEmpty(resultData.getWorks())) {
            mPageNo++;
            mLayoutNull.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // A page-1 response replaces rather than appends, so a refresh does not duplicate
            // items already shown.
            if (resultData.getPageNo().equals("1")) {
                mTvListImpl.clear();
                mTvListImpl.addAll(resultData.getWorks());
            } else {
                mTvListImpl.addAll(resultData.getWorks());
            }
            if (Integer.parseInt(resultData.getPageNo()) < Integer.parseInt(resultData.getTotalPages())) {
                mRecyclerView.setLoadingMoreEnable(true);
            } else {
                mRecyclerView.setLoadingMoreEnable(false);
            }
            mMineCollListAdapter.setDataSource(mTvListImpl);
        } else if (mPageNo > 1) {
            WinToast.show(WinBase.getApplicationContext(), getResources().getString(R.string.no_more_video));
        } else {
            mTvListImpl.clear();
            mMineCollListAdapter.setDataSource(mTvListImpl);
        }
    }

    @Override
    public String getFragmentTitle() {
        // Same two-line title format as the other tabs: "0" above the localized label.
        return "0\n" + WinBase.getApplicationContext().getString(R.string.hui_tv_collect);
    }

    @Override
    public void onDestroy() {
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
        // Resets before requesting so the page-1 response replaces the list; the call is dropped
        // if a request is already pending.
        mPageNo = 1;
        getMineCollect();
    }

    @Override
    public void onClickDelVideoBtn(final ITvListAdapterIml videoPojo) {
        // The progress dialog shows only after OK is pressed, and ChannelCollectCallBack hides it
        // on success or failure.
        WinDialogParam winDialogParam = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
        winDialogParam.setMsgTxt(getString(R.string.confim_channel_collect));
        winDialogParam.setmOkBtnTextColor(getResources().getColor(R.color.C0));
        createDialog(winDialogParam.setOnOK(new Runnable() {
            @Override
            public void run() {
                ((WinStatBaseActivity) getActivity()).showProgressDialog();
                toCollect(videoPojo);
            }
        })).show();
    }

    /**
     * 收藏操作
     * @param videoPojo
     */
    public void toCollect(ITvListAdapterIml videoPojo) {
        if (videoPojo == null) {
            return;
        }
        CollectOperateProtocol.RequestPara para = new CollectOperateProtocol.RequestPara();
        para.authorCode = videoPojo.getAuthorCode();
        para.videoId = videoPojo.getVideoId();
        para.videoName = videoPojo.getVideoName();
        // The requester code is read from the user manager, not from mUserInfo, and the video
        // fields are copied from the item being removed.
        para.userCode = WinUserManagerHelper.getUserManager(getApplicationContext()).getUserInfo().getString("storeid");
        // The creation time is sent as the current epoch milliseconds in string form.
        para.creatd = String.valueOf(System.currentTimeMillis());
        para.flag = "2";
        ChannelCollectCallBack channelCollectCallBack = new ChannelCollectCallBack(videoPojo);
        mTvManager.operateCollect(para, getWRP(channelCollectCallBack));
    }

    /**
     * Keeps the exact item that was submitted so that a success removes that entry, even if the
     * list has changed meanwhile.
     */
    private class ChannelCollectCallBack implements IProtocolCallback<String> {

        private ITvListAdapterIml mItvListAdapterIml;

        public ChannelCollectCallBack(ITvListAdapterIml itvListAdapterIml) {
            mItvListAdapterIml = itvListAdapterIml;
        }
        @Override
        public void onSuccessful(ResponseData<String> responseData) {
            if (!isAdded()) {
                return;
            }
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();
            // Only sub code 1 counts as removed. Any other sub code hides the progress dialog
            // without a toast or list change.
            if (1 == responseData.getSubCode()) {
                String toastTxt = WinBase.getApplicationContext().getString(R.string.already_channel_collect);
                WinToast.show(getContext(), toastTxt);
                // Asks the parent mine screen to refresh its title for the "tab_three" key so its
                // count follows the removal.
                if (getParentFragment() instanceof HuiTvMineFragment) {
                    ((HuiTvMineFragment) getParentFragment()).refshTittle("tab_three");
                }
                mTvListImpl.remove(mItvListAdapterIml);
                // An emptied list switches to the empty layout instead of notifying the adapter.
                if(!UtilsCollections.isEmpty(mTvListImpl)){
                    mMineCollListAdapter.notifyDataSetChanged();
                }else{
                    judgeIfshowEmptyData();
                }

            }
        }

        @Override
        public void onFailure(ResponseData responseData) {
            if (!isAdded()) {
                return;
            }
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();
            WinToast.show(getContext(), responseData.getSubMessage());
        }

        @Override
        public void onDone() {
            // Pairs with the getWRP call in toCollect that was given this callback.
            removeStrongReference(this);
        }
    }

}
