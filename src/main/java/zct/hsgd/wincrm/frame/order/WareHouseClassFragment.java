/*
 * Shows the warehouse stock grouped by product category: an expandable list of level-one
 * categories with level-two children on one side, and a paged product list filled from M701
 * requests on the other. Category taps, the sort popup, the brand popup, pull-to-refresh and cache
 * clears each rebuild the request in getProdList and hand it to the presenter. Presenter callbacks
 * then fill the views. Each callback checks its request key first, so replies to older selections
 * are dropped. Categories are fetched only when the fragment first becomes visible, and products
 * can load only after getCategorySuceess has set a category id.
 */
package zct.hsgd.wincrm.frame.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.adapter.ProdKindAdapter;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

//库存分类

public class WareHouseClassFragment extends WareHouseBaseFragment implements View.OnClickListener {

    private static final int FRAGMENT_TYPE_BRAND = 1;

    private List<IKindLeverOne> mKindLeverOnes;
    /**
     * 1 means the current selection is a level-one group (mProdKindId); 2 means a level-two child
     * (mProdSecondClassId). getProdList picks the category id from this value.
     */
    private int mCheckKindLever = 1;             //点击品类等级
    private String mProdKindId;
    private String mProdSecondClassId;

    /**
     * Index of the selected group and child in mProdKindAdapter; a child value of -1 means only
     * the group is selected, which getBrandListSuccess uses when building the popup title.
     */
    private int mCurrentGroupCheck = 0;
    private int mCurrentChildCheck = -1;
    private String mSortType = "0";

    private M701Request mM701Request;
    /**
     * Starts as true, so a cache clear before the first onHiddenChanged only empties the list
     * instead of sending a request.
     */
    private boolean mIsHiddenState = true;       //fragment是否被隐藏

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initFragment() {

        super.initFragment();

        mKindFilter.setText(getString(R.string.prod_filter_by_brand));
        mSalesFilter.setOnClickListener(this);
        mKindFilter.setOnClickListener(this);
        mKindListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group tap always returns to level-one filtering and drops any child id, so the
                // next request is sent for the whole group.
                mCheckKindLever = 1;
                mProdKindId = mProdKindAdapter.getGroup(groupPosition).getLeverCode();
                mProdSecondClassId = null;
                addEvent("click_warehouse_classification", R.string.WAREHOUSE_KIND_CLICK);
                if (mCurrentGroupCheck != groupPosition) {
                    initData();
                }
                // Tapping the expanded group only collapses it. Expanding clears the child
                // selection and product list, then requests level-one products; the previously
                // selected group is collapsed afterwards, so at most one group stays open.
                if (mKindListView.isGroupExpanded(groupPosition)) {
                    mKindListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mCurrentChildCheck = -1;
                    mKindListView.expandGroupWithAnimation(groupPosition);
                    mProdKindAdapter.setCheckPosition(groupPosition, -1);
                    mProdAdapter.setData(null);
                    getProdList(false, false);
                }
                if (mCurrentGroupCheck != groupPosition) {
                    mKindListView.collapseGroupWithAnimation(mCurrentGroupCheck);
                }
                mCurrentGroupCheck = groupPosition;
                // Returning true stops the default expand/collapse, because the animated calls
                // above already handle it.
                return true;
            }
        });

        mKindListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                mCheckKindLever = 2;
                addEvent("click_warehouse_zi_classification", R.string.WAREHOUSE_SUB_KIND_CLICK);
                IKindLeverOne group = mProdKindAdapter.getGroup(groupPosition);
                List<IKindLeverTwo> children = group.getKindLeverTwo();
                mProdSecondClassId = children.get(childPosition).getLeverCode();
                // A request is sent only when the child index changes. Expanding a group resets
                // mCurrentChildCheck to -1, so the first child tapped in a newly opened group
                // always loads.
                if (mCurrentChildCheck != childPosition) {
                    initData();
                    getProdList(false, false);
                    mProdKindAdapter.setCheckPosition(groupPosition, childPosition);
                }
                mCurrentChildCheck = childPosition;
                return true;
            }
        });

        mRecyclerView.setPullRefreshListViewListener(new IPullRefreshListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more keep the shown rows; getProdList clears the adapter only
                // for a fresh selection.
                getProdList(true, false);
            }

            @Override
            public void onLoadMore() {
                getProdList(false, true);
            }
        });

        mRecyclerView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                ProductItem item = mProdAdapter.getDataList().get(position);
                OrderDetailManager.showProDetail(getActivity(), item);
            }
        });

        mPopupSales.setSimplePopCheck(new PopSimpleCheck.ISimplePopCheck() {
            @Override
            public void simpleInfoCheck(ICheck check) {
                // A null check means nothing was picked, so the sort type and label stay as they
                // are.
                if (check != null) {
                    mSortType = check.getCode();
                    mSalesFilter.setText(check.getName());
                    getProdList(false, false);
                }
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHiddenState = hidden;

        if (!hidden) {
            // The first time the fragment is shown, this loads the categories; getCategorySuceess
            // then requests products. Later, products are reloaded only if the list is empty, for
            // example after cleareProdCache emptied it while the fragment was hidden.
            if (UtilsCollections.isEmpty(mKindLeverOnes)) {
                mPresenter.getWareClassBrandList(mSalerId, null, null, null);
            } else {
                if (UtilsCollections.isEmpty(mProdAdapter.getDataList())) {
                    getProdList(false, false);
                }
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        return WinBase.getApplication().getString(R.string.btn_class);
    }

    private void getProdList(boolean isRefresh, boolean isLoadMore) {

        // With neither flag set, the request is for a new selection, so stale rows are removed
        // before the reply arrives.
        if (!isRefresh && !isLoadMore) {
            mProdAdapter.setData(null);
        }
        //清除品牌的内存数据
        mPopupBrand.clearCheck();
        // A new request object is built on every call, and getProdSuccess compares its key with
        // each reply. For example, after a child tap the request carries level "2" and the child's
        // lever code, so a late reply for the old group no longer matches and is ignored.
        mM701Request = new M701Request();
        mM701Request.setByBandOrCat("1");
        mM701Request.setProdKindLevel(mCheckKindLever + "");
        if (mCheckKindLever == 1) {
            mM701Request.setProdKindId(mProdKindId);
        } else if (mCheckKindLever == 2) {
            mM701Request.setProdKindId(mProdSecondClassId);
        }
        mM701Request.setSortType(mSortType);
        mM701Request.setFilters(mFilterBrand);
        mM701Request.setReqType("2");
        mM701Request.setProxiedStoreCustomerId(mSalerId);
        mPresenter.getProdList(mM701Request, false, isRefresh, isLoadMore);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.filter_sales) {
            addEvent("click_warehouse_px", R.string.WAREHOUSE_SORT_CLICK);
            // The popup fills the screen below the filter bar: with a 1920 px screen, 300 px above
            // and a 120 px bar, its height is 1920 - 420 = 1500.
            mPopupSales.setPopupWindowHeigh(UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) - (mParentTopHeigh + mLayoutFilter.getMeasuredHeight()));
            mPopupSales.showAsDropDown(findViewById(R.id.filter_sales));
        } else if (v.getId() == R.id.filter_kind) {
            addEvent("click_warehouse_ppsx", R.string.WAREHOUSE_FILTER_BRAND_CLICK);
            mPresenter.getWareHouseBrandList(mSalerId, mProdKindId, mProdSecondClassId);
        }
    }

    @Override
    public void getBrandListSuccess(String requestKey, M755Response response) {

        //过滤不是这次请求的数据
        if ((mDealerId + "_" + mProdKindId + "_" + mProdSecondClassId).equals(requestKey)
                && !mPopupBrand.isShowing()) {

            List checkList = new ArrayList<>();
            // Only brands that have a non-empty son check list are offered in the popup.
            for (M755Response.BrandList item : response.getBrandList()) {
                if (!UtilsCollections.isEmpty(item.getSonCheck())) {
                    checkList.add(item);
                }
            }
            int showHeigh = mParentTopHeigh + mLayoutFilter.getMeasuredHeight();

            String levelOneTitle = mProdKindAdapter == null ? ""
                    : mProdKindAdapter.getGroup(mCurrentGroupCheck).getLeverName();
            String levelTitle;
            // The title follows the selection path, group > child > brand filter, or group > brand
            // filter when no child is selected.
            if (mCurrentChildCheck != -1) {
                IKindLeverTwo itemLevelTwo = (IKindLeverTwo)
                        mProdKindAdapter.getChild(mCurrentGroupCheck, mCurrentChildCheck);
                levelTitle = levelOneTitle + " > " + itemLevelTwo.getLeverName() + " > "
                        + getString(R.string.prod_filter_by_brand);
            } else {
                levelTitle = levelOneTitle + " > " + getString(R.string.prod_filter_by_brand);
            }
            mPopupBrand.setPopTitle(levelTitle);
            mPopupBrand.setPopupWindowHeigh(UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) - showHeigh);
            mPopupBrand.setData(new HashMap<String, String>(), checkList);
            mPopupBrand.showAsDropDown(findViewById(R.id.filter_kind));
        }

    }

    @Override
    public void getCategorySuceess(String requestKey, M753Response response) {

        if (!UtilsCollections.isEmpty(response.getProdClassList())) {

            // Paging is enabled only once there are categories to page through.
            mRecyclerView.setPullRefreshEnable(true);
            mRecyclerView.setLoadingMoreEnable(true);

            mLayoutFilter.setVisibility(View.VISIBLE);
            mKindLeverOnes = new ArrayList<>();
            mKindLeverOnes.addAll(response.getProdClassList());
            mProdKindAdapter = new ProdKindAdapter(mActivity, mKindLeverOnes);
            mKindListView.setAdapter(mProdKindAdapter);
            // The first group is opened and used as the initial level-one filter, so products
            // appear without a tap. mCurrentGroupCheck already starts at 0 to match.
            mKindListView.expandGroupWithAnimation(0);
            mProdKindId = mKindLeverOnes.get(0).getLeverCode();
            mProdSecondClassId = null;
            getProdList(false, false);
        } else {
            // With no categories, the filter bar and paging stay in their previous state and only
            // a toast is shown.
            WinToast.show(WinBase.getApplicationContext(), R.string.prod_filter_empty);
        }
    }

    @Override
    public void getProdSuccess(String requestKey, List<ProductItem> dataList) {

        // An empty key skips the staleness check, and the data is applied as is.
        if (!TextUtils.isEmpty(requestKey)) {

            String key = mPresenter.getKeyFrom701Request(mM701Request);
            if (!requestKey.equals(key)) {
                return;
            }
        }
        // An empty reply only shows the empty label; rows already in the adapter are left in
        // place.
        if (!UtilsCollections.isEmpty(dataList)) {
            mTvEmpty.setVisibility(View.GONE);
            mProdAdapter.setData(dataList);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNewProductVisible(String key) {

    }

    @Override
    public void setPromotionCheck(String key) {

    }

    @Override
    public void setHeadTitle(String title) {

    }

    public void cleareProdCache() {
        // A null presenter means initFragment has not run yet, so there is nothing to clear or
        // reload.
        if (mPresenter == null) {
            return;
        }
        mPresenter.cleareProdCache();
        // While hidden, the list is only emptied, and onHiddenChanged reloads it once the fragment
        // is shown. While visible, a refresh-style request keeps the current rows until the new
        // data arrives.
        if (mIsHiddenState) {
            mProdAdapter.setData(null);
        } else {
            getProdList(true, false);
        }
    }

}
