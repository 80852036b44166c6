/*
 * Three-column grid showing a flat list built from the "AllBrandList" argument: for each catalog,
 * a full-width header followed by its brands. initPresenter creates the layout manager, adapter
 * and header decoration before initData fills the list and refreshes both, and initData depends on
 * that order. setData, called by the list fragment, aims to put a given index at the top. When the
 * target lies below the visible rows, mMove lets the scroll listener finish the alignment. check
 * forwards to the listener from setListener, which must be set before initPresenter because the
 * decoration is handed its value then.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.allbrand;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p6xx.model.M67100Response;

/**
 * @Description: 品牌详情
 */
public class BrandDetailFragment extends AllBrandBaseFragment<AllBrandDetailPresenter, String> implements ICheckListenerImpl{

    private RecyclerView mRvBrandDetail;
    private BrandDetailAdapter mAdapter;
    private GridLayoutManager mManager;
    private ItemHeaderDecoration mDecoration;
    /**
     * Filled in place by initData after the adapter and decoration are built from it.
     */
    private List<BrandDetailBean> mDatas = new ArrayList<>();
    /**
     * Set only when the target lay below the last visible row; the first scroll callback that sees
     * it clears it.
     */
    private boolean mMove = false;
    /**
     * Flat index most recently requested through setData.
     */
    private int mIndex = 0;
    private List<M67100Response.SStoreAllBrandList> mStoreAllBrandList;
    private ICheckListenerImpl mCheckListener;


    @Override
    protected int getLayoutId() {
        return R.layout.saler_frgt_brand_detail;
    }

    @Override
    public void refreshView(int flag, String obj) {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void check(int position, boolean isCheck) {
        // mCheckListener must already have been set through setListener.
        mCheckListener.check(position, isCheck);
    }

    @Override
    protected void initCustomView(View view) {
        mRvBrandDetail = view.findViewById(R.id.rv_brand_detail);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void initListener() {
        mRvBrandDetail.addOnScrollListener(new RecyclerViewListener());
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When a scroll settles with a move pending, the target row is scrolled smoothly up to
            // the top.
            if (mMove && newState == RecyclerView.SCROLL_STATE_IDLE) {
                mMove = false;
                // Converts the target's adapter position into an index among attached children;
                // the range check skips targets that are not attached.
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mRvBrandDetail.getChildCount()) {
                    int top = mRvBrandDetail.getChildAt(n).getTop();
                    mRvBrandDetail.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // After scrollToPosition brings a row from below into view, it usually sits at the
            // bottom, so scrolling by its top offset lifts it to the top. For example, with first
            // visible position 20 and target 25, n is 5.
            if (mMove) {
                mMove = false;
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < mRvBrandDetail.getChildCount()) {
                    int top = mRvBrandDetail.getChildAt(n).getTop();
                    mRvBrandDetail.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * 获取数据
     */
    @Override
    protected void getData() {

    }

    @Override
    protected AllBrandDetailPresenter initPresenter() {
        showRightPage(1);
        // Three columns per row.
        mManager = new GridLayoutManager(mContext, 3);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span all three columns; each brand takes one.
                return mDatas.get(position).isTitle() ? mManager.getSpanCount() : 1;
            }
        });
        mRvBrandDetail.setLayoutManager(mManager);
        mAdapter = new BrandDetailAdapter(mContext, mDatas, new IRvListener() {
            @Override
            public void onItemClick(int resId, int position) {
                switch (resId) {
                    // Only clicks on ll_detail_content jump, passing the bean's brand code and a
                    // null kind name; header beans never have a brand code set.
                    case R.id.ll_detail_content:
                        jumpDealerWarehouse(null, mDatas.get(position).getBrandCode());
                        break;
                }
            }
        });
        mRvBrandDetail.setAdapter(mAdapter);
        mDecoration = new ItemHeaderDecoration(mContext, mDatas);
        mRvBrandDetail.addItemDecoration(mDecoration);
        // Passes the listener value current at this point, so setListener must already have run.
        mDecoration.setCheckListener(mCheckListener);
        // Runs only after the adapter and decoration exist, because initData refreshes both.
        initData();

        return new AllBrandDetailPresenter();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // No null check: the "AllBrandList" argument must be present.
        mStoreAllBrandList = (List<M67100Response.SStoreAllBrandList>) bundle.getSerializable("AllBrandList");

        for(int i = 0; i < mStoreAllBrandList.size();i++){
            // For each catalog, a header bean is added, followed by its brands, all tagged with
            // the catalog index. For example, catalog 0 with brands A and B plus catalog 1 with
            // brand C gives H0, A, B, H1, C, tagged 0, 0, 0, 1, 1.
            BrandDetailBean bean = new BrandDetailBean(mStoreAllBrandList.get(i).getBrandCatalogName());
            bean.setTitle(true);
            bean.setTitleName(mStoreAllBrandList.get(i).getBrandCatalogName());
            bean.setTag(String.valueOf(i));
            bean.setImgsrc(mStoreAllBrandList.get(i).getBrandCatalogUrl());
            bean.setCalegoryIcon(mStoreAllBrandList.get(i).getBrandCatalogUrl());
            mDatas.add(bean);

            List<M67100Response.SAllBrandList> allBrandLists = mStoreAllBrandList.get(i).getAllBrandList();
            for(int j = 0; j < allBrandLists.size();j++){
                String calegoryName = mStoreAllBrandList.get(i).getBrandCatalogName();
                String calegoryIcon = mStoreAllBrandList.get(i).getBrandCatalogUrl();
                BrandDetailBean brandDetailBean = new BrandDetailBean(allBrandLists.get(j).getBrandName());
                brandDetailBean.setTag(String.valueOf(i));
                brandDetailBean.setImgsrc(allBrandLists.get(j).getBrandImgUrl());
                brandDetailBean.setTitleName(calegoryName);
                brandDetailBean.setCalegoryIcon(calegoryIcon);
                brandDetailBean.setBrandCode(allBrandLists.get(j).getBrandCode());
                mDatas.add(brandDetailBean);
            }
        }
        // The decoration gets the filled list, and the adapter redraws all rows.
        mDecoration.setData(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    public void setData(int index) {
        mIndex = index;
        // Stopping any running fling first keeps it from carrying the list past the new position.
        mRvBrandDetail.stopScroll();
        smoothMoveToPosition(index);
    }


    public void setListener(ICheckListenerImpl listener){
        mCheckListener = listener;
    }

    /**
     * Moves without animation, through scrollToPosition or scrollBy, aiming to put item n at the
     * top.
     */
    private void smoothMoveToPosition(int n) {
        //获取可视的第一个view
        int firstItem = mManager.findFirstVisibleItemPosition();
        //获取可视的最后一个view
        int lastItem = mManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRvBrandDetail.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRvBrandDetail.getChildAt(n - firstItem).getTop();
            // A target that is already visible is lifted by its top offset, converted to a child
            // index as in the scroll listener.
            mRvBrandDetail.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRvBrandDetail.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            mMove = true;
        }
    }

    /**
     * 跳转单品仓
     */
    public void jumpDealerWarehouse(String kindName, String leadersCode){
        // The destination reads the kind name under "key_dealer" and the brand code under
        // "brandCode"; the tree code string selects the destination.
        Bundle bundle = new Bundle();
        bundle.putString("key_dealer", kindName);
        bundle.putString("brandCode", leadersCode);
        NaviTreecodeJump.doJump(getActivity(), bundle, "yhxdgggn");
    }
}
