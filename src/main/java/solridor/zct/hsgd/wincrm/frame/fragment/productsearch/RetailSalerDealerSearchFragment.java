/*
 * Searches dealers by name for the current user's organisation, shows them in a paged list and
 * opens the dealer warehouse on tap. Every search, refresh and load-more goes through
 * refreshOrLoadMore, which builds the request and sends it through ProdSearchManager with a
 * callback wrapped by getWRP. Two counters work together: mTempPage holds the page being
 * requested, and mCurrentPage takes that value only when a response succeeds. A failed load-more
 * therefore leaves the shown page unchanged. Page 1 replaces the list, later pages append to it,
 * and load-more stays enabled while pages remain.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.prodsearch.DealerSearchListAdapter;
import solridor.zct.hsgd.wincrm.frame.manager.ProdSearchManager;

import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.prodsearch.WinSearchDealerProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinDealerSearchEntity;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class RetailSalerDealerSearchFragment extends RetailSalerProdSearchBaseFragment implements IPullRefreshListViewListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Sent as a string page size in every request.
     */
    public static final int PAGE_SIZE = 20;
    private ProdSearchManager mSearchManager;
    private WinRecyclerView mRecycleView;
    private DealerSearchListAdapter mAdapter;
    private List<WinDealerSearchEntity> mDatas;
    /**
     * Read from mUserInfo in initView, together with mUserId; both stay null when no user info is
     * present.
     */
    private String mOrgId;
    private String mUserId;
    /**
     * Last page successfully shown, updated only in the success callback.
     */
    public int mCurrentPage = 1;
    /**
     * Page of the request currently in flight.
     */
    public int mTempPage = 1;

    @Override
    protected void initView() {
        mSearchManager = new ProdSearchManager();
        if (mUserInfo != null) {
            mOrgId = mUserInfo.getString("orgId");
            mUserId = mUserInfo.getId();
        }
        mRecycleView = (WinRecyclerView) findViewById(R.id.recycler_view);
        mRecycleView.setPullRefreshListViewListener(this);
        mRecycleView.setPullRefreshEnable(false);
        mRecycleView.setLoadingMoreEnable(false);
        mDatas = new ArrayList<>();
        mAdapter = new DealerSearchListAdapter(mDatas);
        mAdapter.setOnItemClickListener(this);
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(R.string.search_tab_title_dealer);
    }

    @Override
    public void doneSearch() {
        // mSearchManager is set only in initView, so a search requested before the view is built
        // is skipped.
        if (mSearchManager != null) {
            // With isLoadMore false, page 1 is requested whatever mCurrentPage holds.
            refreshOrLoadMore(false, mCurrentPage);
        }
    }

    @Override
    public void onRefresh() {
        refreshOrLoadMore(false, mCurrentPage);
    }

    @Override
    public void onLoadMore() {
        // Requests mCurrentPage + 1.
        refreshOrLoadMore(true, mCurrentPage);
    }

    private void stopRefresh() {
        // Both indicators are stopped because the callback does not know which action started the
        // request.
        mRecycleView.stopRefresh();
        mRecycleView.stopLoadMore();
    }

    private void refreshOrLoadMore(boolean isLoadMore, int page) {
        showProgressDialog();
        WinSearchDealerProtocol.RequestPara para = new WinSearchDealerProtocol.RequestPara();
        para.mOrgId = mOrgId;
        para.mUserId = mUserId;
        para.mDealerName = mKeyword;
        para.mPageSize = PAGE_SIZE + "";
        // With mCurrentPage at 3, load-more requests page 4, while a search or refresh requests
        // page 1.
        if (isLoadMore) {
            mTempPage = page + 1;
        } else {
            mTempPage = 1;
        }
        // Only page-1 requests are logged as search events; load-more requests are not.
        if (mTempPage == 1) {
            //添加点击事件
            addClickEvent(mActivity, "RETAIL_HOME_SEARCH_DEALER_CLICK",
                    "", "", getString(R.string.RETAIL_HOME_SEARCH_DEALER_CLICK));
        }
        para.mPageNo = mTempPage + "";
        mSearchManager.getSearchDealerList(para, getWRP(new IProtocolCallback<WinPojoPager<WinDealerSearchEntity>>() {
            @Override
            public void onSuccessful(ResponseData<WinPojoPager<WinDealerSearchEntity>> model) {
                hideProgressDialog();
                if (!isFirst) {
                    isFirst = true;
                }
                // The requested page becomes current only now, after data has arrived.
                mCurrentPage = mTempPage;
                stopRefresh();
                List<WinDealerSearchEntity> searchList = model.getData().getData();
                if (mCurrentPage == 1) {
                    mDatas.clear();
                }

                // On page 2 of 5 load-more stays on; on page 5 of 5 it is turned off.
                if (mCurrentPage < model.getData().getTotalPages()) {
                    mRecycleView.setLoadingMoreEnable(true);
                } else {
                    mRecycleView.setLoadingMoreEnable(false);
                }

                mDatas.addAll(searchList);

                // The check covers the whole accumulated list, so the empty view appears only when
                // a page-1 result is empty.
                if (UtilsCollections.isEmpty(mDatas)) {
                    View emptyView = findViewById(R.id.tv_emptyinfo);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    View emptyView = findViewById(R.id.tv_emptyinfo);
                    emptyView.setVisibility(View.GONE);
                }

                // The adapter holds mDatas itself, so a full change notification is enough.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseData model) {
                hideProgressDialog();
                stopRefresh();
                // mCurrentPage is not touched here, so a retry asks for the same page.
                WinToast.show(getApplicationContext(), model.getSubMessage());
            }

            @Override
            public void onDone() {
                // Once the request is done, this callback is passed to removeStrongReference.
                removeStrongReference(this);
            }
        }));
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        //添加点击事件
        addClickEvent(mActivity, "RETAIL_HOME_TAP_DEALER_CLICK",
                "", "", getString(R.string.RETAIL_HOME_TAP_DEALER_CLICK));
        // Only the dealer ID goes into the jump; the brand code is null.
        jumpDealerWarehouse(mDatas.get(position).getDealerId(), null);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.saler_frgt_dealer_search;
    }
}
