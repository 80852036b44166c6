/*
 * Shows brand search results for the current keyword in a four-column grid and pages through them
 * with BrandSearchPresent. doneSearch resets to page 1 and asks the presenter for the list.
 * Results come back through onSuccess or onError, and onLoadMore requests the page held in
 * mPageNo. mPageNo advances only after a successful, non-empty response. Tapping a brand opens the
 * dealer warehouse navigation with that brand code.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.prodsearch.BrandSearchListAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISearchBrand;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.BrandSearchPresent;

import zct.hsgd.component.protocol.prodsearch.model.WinBrandInfoEntity;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class RetailSalerBrandSearchFragment extends RetailSalerProdSearchBaseFragment implements ISearchBrand, IPullRefreshListViewListener {

    private View mEmptyView;
    private WinRecyclerView mRecyclerView;

    /**
     * Next page to request. It starts at 1, doneSearch resets it, and only onSuccess increments
     * it.
     */
    private int mPageNo = 1;
    private List<WinBrandInfoEntity> mBrandInfoList;

    /**
     * Built with this fragment as its callback target and released in onDestroy.
     */
    private BrandSearchPresent mPresent = new BrandSearchPresent(this);
    private static final int SPAN_COUNT = 4;
    private BrandSearchListAdapter mAdapter;

    @Override
    public void onDestroy() {
        // The presenter is cleaned up before the superclass destroys the fragment.
        mPresent.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mRecyclerView = (WinRecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(mActivity, SPAN_COUNT);
        mRecyclerView.setLayoutManager(manager);
        // Refresh and load-more start off; onSuccess turns load-more on through setPullLoadEnable
        // once a full page arrives.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mRecyclerView.setPullRefreshListViewListener(this);
        // The adapter is built over this same list object, which onSuccess clears and refills in
        // place.
        mBrandInfoList = new ArrayList<>();
        mAdapter = new BrandSearchListAdapter(mActivity, mBrandInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                //添加点击事件
                addClickEvent(mActivity, "RETAIL_HOME_TAP_BRAND_CLICK",
                        "", "", getString(R.string.RETAIL_HOME_TAP_BRAND_CLICK));
                // position indexes mBrandInfoList directly, and the dealer ID is passed as null so
                // only the brand code goes into the jump bundle.
                if (!UtilsCollections.isEmpty(mBrandInfoList)) {
                    String brandCode = mBrandInfoList.get(position).getBrandCode();
                    jumpDealerWarehouse(null, brandCode);
                }
            }
        });
        mEmptyView = findViewById(R.id.tv_emptyinfo);
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplicationContext().getString(R.string.search_tab_title_brand);
    }

    @Override
    public void doneSearch() {
        //添加点击事件
        addClickEvent(mActivity, "RETAIL_HOME_SEARCH_BRAND_CLICK",
                "", "", getString(R.string.RETAIL_HOME_SEARCH_BRAND_CLICK));
        showProgressDialog();
        // A new search always restarts at page 1, so onSuccess replaces the list instead of
        // appending to it.
        mPageNo = 1;
        mPresent.requestSearchBrandList(mPageNo, mKeyword);
    }

    @Override
    public void onSuccess(List<WinBrandInfoEntity> list) {
        // Marks that a result has arrived, so the base class will not rerun the search on the next
        // visibility change.
        if (!isFirst) {
            isFirst = true;
        }
        hideProgressDialog();
        mRecyclerView.stopLoadMore();
        // Page 1 replaces the list and later pages append. If a first search returns 0 items, the
        // empty view is shown and the method returns before mPageNo advances, so it stays 1.
        if (mPageNo == 1) {
            mBrandInfoList.clear();
            mBrandInfoList.addAll(list);
            if (UtilsCollections.isEmpty(mBrandInfoList)) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                return;
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            mBrandInfoList.addAll(list);
        }

        // A page of fewer than 20 items is treated as the last one: 20 items enable load-more, 7
        // disable it.
        if(list.size() < 20){
            mRecyclerView.setPullLoadEnable(false);
        }else {
            mRecyclerView.setPullLoadEnable(true);
        }
        mAdapter.setData(mBrandInfoList);
        // Reached only when data was shown, so the next onLoadMore asks for the following page.
        mPageNo++;
    }

    @Override
    public void onError(String msg) {
        hideProgressDialog();
        mRecyclerView.stopLoadMore();
        // mPageNo is left unchanged, so a later load-more requests the same page again.
        WinToast.show(mActivity, msg);
    }

    /**
     * Refresh is disabled in initView, so nothing is done here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the page in mPageNo with the current keyword, without the progress dialog that
        // doneSearch shows.
        mPresent.requestSearchBrandList(mPageNo, mKeyword);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.saler_frgt_brand_search;
    }
}
