/*
 * Shows a two-column grid of video works for the author code in the "user_code" argument, loading
 * pages through HuiTvManager.getWorkList and deleting a work through delVideo after a confirm
 * dialog. A header row spans both columns; its in-audit section is shown only when the author is
 * the signed-in user. The in-audit count starts from the "video_review" argument and drops when a
 * work with status "0" is deleted. mTvListImpl is the one list shared with the adapter, and
 * mVideoCallback fills it. mPageNo and mIsRequesting control paging, and judgeIfShowEmptyData
 * switches between the grid and the empty placeholders.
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

import zct.hsgd.component.protocol.huitv.DelVideoProtocol;
import zct.hsgd.component.protocol.huitv.WorkListProtocol;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.component.protocol.huitv.model.WorkListPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class MineVideoFragment extends TVMineBaseFragment implements NewTvListAdapter.IClickDvListener {
    private NewTvListAdapter mMineVideoListAdapter;
    private WinRecyclerView mRecyclerView;
    private LinearLayout mLayoutNull;
    private TextView mEmptyTextView;
    private View mFragmentView;
    /**
     * This single list object is given to the adapter at construction and again through
     * setDataSource. Page "1" replaces its contents, later pages append, and deletes remove items.
     */
    private List<ITvListAdapterIml> mTvListImpl;
    private HuiTvManager mTvManager;
    /**
     * Next page to request; it advances only when a page returns works.
     */
    private int mPageNo = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * While true, getMineVideo returns at once, so a pull refresh during a pending load sends no
     * second request.
     */
    private boolean mIsRequesting = false;
    private String mOtherUserCode;
    private String mUserInVideo;
    private LinearLayout mLayoutNoWork;
    private LinearLayout mLinerLayoutAudit;
    private TextView mHeadTextView;
    /**
     * In-audit count shown in the header; it stays 0 unless "video_review" is a non-empty
     * argument.
     */
    private Integer mAuditNum = 0;
    private View mHeadView;
    private GridLayoutManager mGridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOtherUserCode = bundle.getString("user_code");
            mUserInVideo = bundle.getString("video_review");
            if(!TextUtils.isEmpty(mUserInVideo)){
                mAuditNum = Integer.parseInt(mUserInVideo);
            }
        }
        mTvListImpl = new ArrayList<>();
        mTvManager = new HuiTvManager();
        // The three-argument adapter form with 1 is used only when the author code equals the
        // user's "storeid"; every other case, including no user info, uses the two-argument form.
        if (mUserInfo != null) {
            if(TextUtils.equals(mOtherUserCode, mUserInfo.getString("storeid"))){
                mMineVideoListAdapter = new NewTvListAdapter(getActivity(), mTvListImpl, Integer.valueOf(1));
            } else {
                mMineVideoListAdapter = new NewTvListAdapter(getActivity(), mTvListImpl);
            }
        } else {
            mMineVideoListAdapter = new NewTvListAdapter(getActivity(), mTvListImpl);
        }
        mMineVideoListAdapter.setDvListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per fragment; the first page load is also started here only on that first
        // creation.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.saler_frgt_mine_video, container, false);
            mRecyclerView = (WinRecyclerView) mFragmentView.findViewById(R.id.video_list);

            mLayoutNull = (LinearLayout) mFragmentView.findViewById(R.id.layout_null);
            mEmptyTextView = (TextView) mFragmentView.findViewById(R.id.tv_no_work);
            mLayoutNoWork = (LinearLayout) mFragmentView
                            .findViewById(R.id.ll_in_audit);
            mLinerLayoutAudit = (LinearLayout) mFragmentView
                            .findViewById(R.id.mll_in_audit_info);

            mRecyclerView.setCustomAdapter(mMineVideoListAdapter);
            mRecyclerView.setPullRefreshListViewListener(mPullListener);
            // Two spans per row; initHeaderView needs this manager to exist, which is why it is
            // created before that call.
            mGridLayoutManager = new GridLayoutManager(getContext(), 2);

            // This check uses the user manager's info, not mUserInfo, and decides only whether the
            // header's audit row is visible.
            if (TextUtils.equals(mOtherUserCode, WinUserManagerHelper.getUserManager(getContext())
                        .getUserInfo().getString("storeid"))) {
                initHeaderView(true);
            }else{
                initHeaderView(false);
            }
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // initHeaderView runs in both branches, so the header is always added; only its inner
            // visibility differs.
            if(mHeadView != null){
                mRecyclerView.addHeaderView(mHeadView);
            }

            mRecyclerView.setRefushTimeVisibility(View.GONE);

            getMineVideo();
        }

        return mFragmentView;
    }

    /**
     * Inflates the header, sets the span rule, and writes the audit count. mHeadTextView must be
     * assigned before setHeaderNum runs, because that method writes into it.
     */
    private void initHeaderView(boolean isHeadVisibile) {
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.saler_frgt_tv_mine_vedio_header, null);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a header position returns 2 spans (the full row), and any other
                // position returns 1, which gives two works per row.
                return mMineVideoListAdapter.isHeader(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
        LinearLayout mHeaderLayout = (LinearLayout) mHeadView.findViewById(R.id.ll_in_audit);
        mHeadTextView = (TextView) mHeadView.findViewById(R.id.mvideo_review);
        setHeaderNum(mAuditNum);

        if(isHeadVisibile){
            mHeaderLayout.setVisibility(View.VISIBLE);
        }else{
            mHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 上下拉刷新监听
     */
    private IPullRefreshListViewListener mPullListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            // A pull-down restarts from page 1; a pull-up keeps the current page counter.
            mPageNo = 1;
            getMineVideo();
        }

        @Override
        public void onLoadMore() {
            getMineVideo();
        }
    };
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads on show only while nothing has been loaded yet.
        if (!hidden && UtilsCollections.isEmpty(mTvListImpl)) {
            getMineVideo();
        }
    }

    /**
     * The empty state follows the shared list alone, and the message depends on whether the author
     * is the current user; if mUserInfo is null the text is left as it is.
     */
    private void judgeIfShowEmptyData() {
        if (UtilsCollections.isEmpty(mTvListImpl)) {
            mLayoutNull.setVisibility(View.VISIBLE);
            setNoWorkShow(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            if(mUserInfo != null){
                if(TextUtils.equals(mOtherUserCode, mUserInfo.getString("storeid"))){
                    mEmptyTextView.setText(getString(R.string.kong_work));
                } else {
                    mEmptyTextView.setText(getString(R.string.kong_other_work));
                }
            }
        } else {
            mLayoutNull.setVisibility(View.GONE);
            setNoWorkShow(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mLayoutNoWork always takes the given visibility. The audit info row is shown only when the
     * value is VISIBLE and the author is the signed-in user, and hiding leaves it unchanged.
     */
    private void setNoWorkShow(int visibile) {
        IWinUserInfo mIWinUser = WinUserManagerHelper.getUserManager(getContext()).getUserInfo();
        if(visibile == View.VISIBLE){
            if(TextUtils.equals(mOtherUserCode,mIWinUser.getString("storeid"))){
                mLinerLayoutAudit.setVisibility(visibile);
            }else{
                mLinerLayoutAudit.setVisibility(View.GONE);
            }
        }
        mLayoutNoWork.setVisibility(visibile);
    }

    /**
     * Without mUserInfo nothing is sent and the flag stays false. The type is "1" for the user's
     * own works and "2" for someone else's; e.g. page 3 goes out as pageNo "3" and pageSize "20".
     */
    public void getMineVideo() {
        if (mIsRequesting) {
            return;
        }
        if (mUserInfo != null) {
            mIsRequesting = true;
            String selfCode = mUserInfo.getString("storeid");
            WorkListProtocol.RequestPara sPara = new WorkListProtocol.RequestPara();
            if(TextUtils.equals(mOtherUserCode, selfCode)) {
                mOtherUserCode = selfCode;
                sPara.type = "1";
            } else {
                sPara.type = "2";
            }
            sPara.authorCode = mOtherUserCode;
            sPara.userCode = selfCode;
            sPara.pageNo = mPageNo + "";
            sPara.pageSize = PAGE_SIZE + "";
            mTvManager.getWorkList(sPara, getWRPFromField(mVideoCallback));
        }
    }

    private IProtocolCallback<WorkListPojo> mVideoCallback = new IProtocolCallback<WorkListPojo>() {
        @Override
        public void onSuccessful(ResponseData<WorkListPojo> data) {
            // The flag is cleared before the attached check, so a result that arrives after
            // detaching cannot block later requests.
            mIsRequesting = false;
            if (!isAdded()){
                return;
            }
            // The header is set from the current audit count on every success.
            setHeaderNum(mAuditNum);
            mRecyclerView.stopRefresh();
            mRecyclerView.stopLoadMore();
            // A null response skips the list update but still runs the empty-state check.
            if (data != null) {
                WorkListPojo workListPojo = data.getData();
                showResultData(workListPojo);
            }
            judgeIfShowEmptyData();
        }

        @Override
        public void onFailure(ResponseData responseDat_) {
            // On failure the list keeps its current items; the check then decides between the
            // placeholder and the grid, and the server's sub-message is shown.
            mIsRequesting = false;
            if (!isAdded()){
                return;
            }
            mRecyclerView.stopRefresh();
            mRecyclerView.stopLoadMore();
            judgeIfShowEmptyData();
            WinToast.show(WinBase.getApplicationContext(), responseDat_.getSubMessage());
        }

        @Override
        public void onDone() {
        }
    };

    /**
     * For a non-empty page, this advances the page counter, merges the works and sets load-more.
     * For an empty page, it shows a no-more toast only when past page 1 and leaves load-more as it
     * was.
     */
    private void showResultData(WorkListPojo workListPojo) {
        if (!UtilsCollections.isEmpty(workListPojo.getWorks())) {
            mPageNo++;
            mLayoutNull.setVisibility(View.GONE);
            setNoWorkShow(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Whether to replace or append is decided by the server's page string, not by mPageNo.
            if(workListPojo.getPageNo().equals("1")){
                mTvListImpl.clear();
                mTvListImpl.addAll(workListPojo.getWorks());
            }else{
                mTvListImpl.addAll(workListPojo.getWorks());
            }
            // Load-more stays on while pages remain: page "2" of "5" enables it, and page "5" of
            // "5" disables it.
            if (Integer.parseInt(workListPojo.getPageNo()) < Integer.parseInt(workListPojo.getTotalPages())) {
                mRecyclerView.setLoadingMoreEnable(true);
            } else {
                mRecyclerView.setLoadingMoreEnable(false);
            }
            mMineVideoListAdapter.setDataSource(mTvListImpl);
        } else {
            if (mPageNo > 1) {
                WinToast.show(WinBase.getApplicationContext(), getResources().getString(R.string.no_more_video));
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        // The title has two lines: a literal "0", then the localized works label.
        return "0\n" + WinBase.getApplicationContext().getString(R.string.hui_tv_mine_achievement);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void openRefresh() {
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
        // The reload restarts at page 1, but getMineVideo skips it if a request is already in
        // flight.
        mPageNo = 1;
        getMineVideo();
    }

    @Override
    public void onClickDelVideoBtn(final ITvListAdapterIml tvListAdapterIml) {
        // The request is built before the dialog, but it is sent only when OK is pressed; the
        // progress dialog shown then is hidden by the callback.
        if (mUserInfo != null) {
            final DelVideoProtocol.RequestPara sPara = new DelVideoProtocol.RequestPara();
            sPara.userCode = mUserInfo.getString("storeid");
            sPara.videoId = tvListAdapterIml.getVideoId();

            WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
            param.setMsgTxt(getString(R.string.confim_del_video));
            param.setmOkBtnTextColor(getResources().getColor(R.color.C0));
            param.setOnOK(new Runnable() {
                @Override
                public void run() {
                    ((WinStatBaseActivity) getActivity()).showProgressDialog();
                    DelVideoCallBack mDelCallBack = new DelVideoCallBack(tvListAdapterIml);
                    mTvManager.delVideo(sPara, (IProtocolCallback) MineVideoFragment.this.getWRP(mDelCallBack));
                }
            });
            createDialog(param).show();
        }
    }

    public void setHeaderNum(int workNum) {
        // The count is formatted as text into the localized audit string; e.g. 3 becomes "3".
        mHeadTextView.setText(String.format(getResources().getString(R.string.hui_tv_audit_works),workNum+""));
    }

    /**
     * Keeps the item chosen for deletion, so it can be removed from the shared list once the
     * server confirms.
     */
    private class DelVideoCallBack implements IProtocolCallback<Integer> {
        private ITvListAdapterIml mTvListAdapterIml;
        private DelVideoCallBack(ITvListAdapterIml tvListAdapterIml) {
            mTvListAdapterIml = tvListAdapterIml;
        }

        @Override
        public void onDone() {
            // Passes this callback to removeStrongReference when the request finishes.
            removeStrongReference(this);
        }

        @Override
        public void onSuccessful(ResponseData<Integer> responseData_) {
            if (!isAdded()){
                return;
            }
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();

            // Asks the parent to update its "tab_zero" title after the delete.
            if (getParentFragment() instanceof HuiTvMineFragment) {
                ((HuiTvMineFragment)getParentFragment()).refshTittle("tab_zero");
            }
            // Only works with status "0" lower the audit count, and never below zero; e.g. a count
            // of 2 becomes 1.
            if("0".equals(mTvListAdapterIml.getVideoStatus()) && mAuditNum>0){
                mAuditNum--;
                setHeaderNum(mAuditNum);
            }
            // Removal is by object identity from the shared list; if the list becomes empty, the
            // placeholder replaces the grid instead of a plain redraw.
            mTvListImpl.remove(mTvListAdapterIml);
            if (!UtilsCollections.isEmpty(mTvListImpl)) {
                mMineVideoListAdapter.notifyDataSetChanged();
            } else {
                judgeIfShowEmptyData();
            }
        }

        @Override
        public void onFailure(ResponseData responseData_) {
            if (!isAdded()){
                return;
            }
            ((WinStatBaseActivity) getActivity()).hideProgressDialog();
            // On failure the list is left unchanged, and the server's sub-message is shown.
            WinToast.show(mActivity, responseData_.getSubMessage());
        }
    }
}
