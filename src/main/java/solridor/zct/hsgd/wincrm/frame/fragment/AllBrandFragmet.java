/*
 * Shows brands by category in two lists: category names on the left and a three-column grid of
 * that category's brands on the right. The category list arrives through the fragment arguments,
 * and the first category's brands are requested in onCreate, before any view exists. Selecting
 * another category either redraws from a per-position cache or requests that category's first page
 * through protocol 67101. Each request is checked against the selection index captured when it was
 * sent. Tapping a brand navigates to another screen with that brand's code.
 */
package solridor.zct.hsgd.wincrm.frame.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.AllBrandCatalogAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.AllBrandDetailAdapter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p6xx.WinProtocol67101;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;
import zct.hsgd.component.protocol.p6xx.model.M67101Request;
import zct.hsgd.component.protocol.p6xx.model.M67101Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class AllBrandFragmet extends WinResBaseFragment {
    private WinRecyclerView mLeftView;
    private WinRecyclerView mRightView;
    private LinearLayout mEmptyView;
    private Bundle mBundle;
    private static final String DATA = "data";
    private List<M67100Response.SBrandCatalogVo> mBrandCatalogList;
    private List<M67101Response.BrandDetail> mBrandDetailList;
    private GridLayoutManager mGridLayoutManager;
    private AllBrandDetailAdapter mRightAdapter;
    private AllBrandCatalogAdapter mLeftAdapter;
    /**
     * Index of the selected category in mBrandCatalogList; it is also the key into mCacheData and
     * the value each response callback compares against.
     */
    private int mCurType = 0;

    /**
     * Brand lists already fetched, keyed by category position; only non-empty results are stored.
     */
    private SparseArray<List<M67101Response.BrandDetail>> mCacheData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = this.getArguments();
        mBrandCatalogList = new ArrayList<>();
        mBrandDetailList = new ArrayList<>();
        mCacheData = new SparseArray<>();

        // Replaces the empty list made above with the argument under "data"; both the arguments
        // and a list with at least one entry are required, since get(0) is read next.
        mBrandCatalogList = (List<M67100Response.SBrandCatalogVo>) mBundle.getSerializable(DATA);
        String catalog = mBrandCatalogList.get(0).getBrandCatalog();
        // mCurType is still 0 here, so this request belongs to the first category, which matches
        // the selected position set in initFragment.
        getBrand(catalog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_all_brand_list);
        mLeftView = (WinRecyclerView) findViewById(R.id.recyclerview_left);
        mLeftView.setRefreshEnabled(false);
        mLeftView.setLoadingMoreEnable(false);
        mRightView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
        mRightView.setRefreshEnabled(false);
        mRightView.setLoadingMoreEnable(false);
        mEmptyView = (LinearLayout) findViewById(R.id.ll_empty);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mLeftAdapter = new AllBrandCatalogAdapter(mBrandCatalogList, mActivity, new AllBrandCatalogAdapter.IItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Tapping the category that is already selected does nothing, so there is no
                // duplicate request or redraw.
                if(mCurType == position) {
                    return;
                }
                mCurType = position;
                // The adapter highlights by position, so the selection is stored before all rows
                // are redrawn.
                mLeftAdapter.setSelectedPosition(mCurType);
                mLeftAdapter.notifyDataSetChanged();
                List<M67101Response.BrandDetail> brandDetailList = mCacheData.get(mCurType);
                if (UtilsCollections.isEmpty(brandDetailList)) {
                    // The dialog is shown only on a cache miss; onDone hides it whether the
                    // request succeeds or fails.
                    showProgressDialog();
                    getBrand(mBrandCatalogList.get(mCurType).getBrandCatalog());
                }else {
                    showBrands(mCacheData.get(mCurType));
                }

            }
        });
        mLeftAdapter.setSelectedPosition(0);
        mLeftView.setCustomAdapter(mLeftAdapter);
    }

    private void getBrand(String brandCataLog) {
        M67101Request request = new M67101Request();
        request.setBrandCataLog(brandCataLog);
        // Only the first page of up to 50 brands is requested; nothing in this fragment asks for
        // later pages.
        request.setPageNo(1);
        request.setPageSize(50);
        // Snapshot of the selection when the request is sent. Example: the user selects category
        // 2, then category 3 before the reply arrives; the reply carries type 2 while mCurType is
        // 3, so it is dropped and the right panel is not replaced.
        final int type = mCurType;
        WinProtocol67101 protocol = new WinProtocol67101(request);
        protocol.setCallback(getWRP(new IProtocolCallback<M67101Response>() {
            @Override
            public void onSuccessful(ResponseData<M67101Response> data) {
                if (data != null && type == mCurType) {
                    // the previous list stays untouched since it may be held in mCacheData
                    mBrandDetailList = data.getData().getBrandData();
                    if (!UtilsCollections.isEmpty(mBrandDetailList)) {
                        mRightView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        // The result is cached under the category that was selected when the request
                        // was sent; a response for a category no longer selected is ignored.
                        // An empty result is never cached, so that category is requested again the
                        // next time it is selected.
                        mCacheData.put(mCurType, mBrandDetailList);
                        showBrands(mBrandDetailList);
                    } else {
                        mRightView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(ResponseData data) {
                // A failure only shows the server message; the right panel and the cache are left
                // as they were.
                WinToast.show(getApplicationContext(), data.getSubMessage());
            }

            @Override
            public void onDone() {
                hideProgressDialog();
            }
        }));
        protocol.sendRequest();
    }

    private void showBrands(final List<M67101Response.BrandDetail> brandDetailList) {
        // Each call builds a fresh grid layout manager and adapter instead of updating the old
        // adapter's data.
        mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mRightView.setLayoutManager(mGridLayoutManager);
        mRightAdapter = new AllBrandDetailAdapter(mActivity, brandDetailList, new AllBrandDetailAdapter.IItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The listener reads from the list this adapter was built with, so each position
                // maps to a brand shown by that adapter.
                jumpDealerWarehouse(null, brandDetailList.get(position).getBrandCode());
            }
        });
        mRightView.setAdapter(mRightAdapter);
    }

    public void jumpDealerWarehouse(String dealer, String brandCode) {
        Bundle bundle = new Bundle();
        // The dealer value is passed through as given; the only caller here passes null.
        bundle.putString("key_dealer", dealer);
        bundle.putString("brandCode", brandCode);
        NaviTreecodeJump.doJump(mActivity, bundle, "yhxdgggn");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCacheData.clear();
        mBrandCatalogList.clear();
        mBrandDetailList.clear();
    }
}
