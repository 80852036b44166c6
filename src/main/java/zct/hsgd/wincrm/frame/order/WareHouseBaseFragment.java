/*
 * Abstract base for warehouse product-list fragments. It reads saler, driver customer, dealer,
 * task and brand IDs from the arguments, then builds a WareFragmentPresenter and a product
 * adapter. It binds the category list, product recycler, sort and brand popups, and tag filters
 * from one layout. It also serves as the presenter's IWareFragmentImpl, giving it refresh and
 * load-more control. Calls follow the fragment lifecycle: onCreate creates the presenter and
 * adapter, onCreateView binds the views, and initFragment attaches the adapter and loads the sort
 * options.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.widget.expandable.AnimatedExpandableListView;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IViewPageFragmet;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.wincrm.frame.adapter.ProdKindAdapter;
import zct.hsgd.wincrm.frame.adapter.WareHouseProdAdapter;
import zct.hsgd.wincrm.frame.adapter.WareHouseProdAdapterNew;
import zct.hsgd.wincrm.frame.impl.IWareFragmentImpl;
import zct.hsgd.wincrm.frame.impl.IWareListener;
import zct.hsgd.wincrm.frame.presenter.WareFragmentPresenter;
import zct.hsgd.wincrm.frame.view.AddItemToCartDialog;
import zct.hsgd.wincrm.frame.view.AddItemToCollectionDialog;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wincrm.frame.view.PopupBrandFilterNew;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public abstract class WareHouseBaseFragment extends WinResBaseFragment implements IViewPageFragmet, IWareFragmentImpl {


    protected WinRecyclerView mRecyclerView;
    protected PopupBrandFilterNew mPopupBrand;


    protected WareHouseProdAdapter mProdAdapter;
    protected WareFragmentPresenter mPresenter;
    protected AnimatedExpandableListView mKindListView;
    protected PopSimpleCheck mPopupSales;
    protected ProdKindAdapter mProdKindAdapter;
    /**
     * Brand filter value; initData resets it to null.
     */
    protected String mFilterBrand;
    /* 标题栏 */
    protected TextView mKindFilter;
    protected TextView mSalesFilter;
    protected LinearLayout mLayoutCheck;
    protected LinearLayout mLayoutFilter;
    protected View line;
    /* 有货、促销、推荐、新品标签 */
    protected LinearLayout mLayoutYouhuo;
    protected LinearLayout mLayoutCuxiao;
    protected LinearLayout mLayoutTuijian;
    protected LinearLayout mLayoutXinpin;
    protected ImageView mIvYouhuo;
    protected TextView mTvYouhuo;
    protected ImageView mIvCuxiao;
    protected TextView mTvCuxiao;
    protected ImageView mIvTuijian;
    protected TextView mTvTuijian;
    protected ImageView mIvXinpin;
    protected TextView mTvXinpin;

    /* 共享预定数据 */
    protected String mPreOrderNo;
    protected String mSalerId;
    protected String mDriverCustomerId;
    protected String mDealerId;
    protected String mTaskId;
    protected String mGetBrand;

    protected boolean mIsYouhuo;
    protected boolean mIsCuxiao;
    protected boolean mIsTuijian;
    protected boolean mIsXinpin;

    /**
     * Optional; the add-to-cart callback checks it for null before notifying it.
     */
    protected IWareListener mWareListener;
    /**
     * Starts at 0 and changes only through updatePopHeigh.
     */
    protected int mParentTopHeigh = 0;

    protected TextView mTvEmpty;
    protected TextView mTvTip;

    public void setWareListener(IWareListener wareListener) {
        mWareListener = wareListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every ID stays null and is passed on as null.
        if( getArguments() != null ){
            Bundle bundle = getArguments();
            mSalerId = bundle.getString("salerId");
            mDriverCustomerId = bundle.getString("driverCustomerId");
            mDealerId = bundle.getString("dealerId");
            mTaskId = bundle.getString("taskId");
            mGetBrand = bundle.getString("brandCode");
        }
        // Captures mPreOrderNo as it is at this moment and passes this fragment as the presenter's
        // IWareFragmentImpl.
        mPresenter = new WareFragmentPresenter(mDealerId, mDriverCustomerId, mPreOrderNo,mTaskId, this);
        // brandCode "dot" selects WareHouseProdAdapterNew with its dot flag on; any other value,
        // including null, uses the plain adapter. The constant-first equals keeps a missing
        // brandCode from throwing.
        if ("dot".equals(mGetBrand)) {
            mProdAdapter = new WareHouseProdAdapterNew(mActivity, mSalerId, mDealerId, null, mPresenter,mTaskId);
            ((WareHouseProdAdapterNew) mProdAdapter).setIsDot(true);
        } else {
            mProdAdapter = new WareHouseProdAdapter(mActivity, mSalerId, mDealerId, null, mPresenter,mTaskId);
        }
        // Later setPreOrderNo calls update only the field, not this adapter or the presenter.
        mProdAdapter.setPreOrderNo(mPreOrderNo);
        mProdAdapter.setCartListener(new AddItemToCartDialog.IAddProductListener() {
            @Override
            public void addProductSucc() {
                // After an item is added to the cart, the list redraws and then the optional ware
                // listener is told.
                mProdAdapter.notifyDataSetChanged();
                if (mWareListener != null)
                    mWareListener.addProdToCartSuccess();
            }
        });
        mProdAdapter.setCollectionListener(new AddItemToCollectionDialog.IAddProductToCollectionListener() {
            @Override
            public void collectionSucc() {
                mProdAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inherited setContentView is used here, and every view is looked up before returning,
        // because initFragment and initData use them.
        setContentView(R.layout.preorder_frgt_ware_house_child);
        mKindListView = (AnimatedExpandableListView) findViewById(R.id.expandableListView);
        mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
        mSalesFilter = (TextView) findViewById(R.id.filter_sales);
        mKindFilter = (TextView) findViewById(R.id.filter_kind);
        mLayoutFilter = (LinearLayout) findViewById(R.id.layout_filter);
        mLayoutCheck = (LinearLayout) findViewById(R.id.check_layout);
        line = findViewById(R.id.line);
        mLayoutYouhuo = (LinearLayout) findViewById(R.id.youhuo_layout);
        mIvYouhuo = (ImageView) findViewById(R.id.iv_youhuo);
        mTvYouhuo = (TextView) findViewById(R.id.tv_youhuo);
        mIvCuxiao = (ImageView) findViewById(R.id.iv_cuxiao);
        mTvCuxiao = (TextView) findViewById(R.id.tv_cuxiao);
        mIvTuijian = (ImageView) findViewById(R.id.iv_tuijian);
        mTvTuijian = (TextView) findViewById(R.id.tv_tuijian);
        mIvXinpin = (ImageView) findViewById(R.id.iv_xinpin);
        mTvXinpin = (TextView) findViewById(R.id.tv_xinpin);
        mLayoutCuxiao = (LinearLayout) findViewById(R.id.cuxiao_layout);
        mLayoutTuijian = (LinearLayout) findViewById(R.id.tuijian_layout);
        mLayoutXinpin = (LinearLayout) findViewById(R.id.xinpin_layout);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);

        // Pull-to-refresh and load-more both start enabled, with the last-refresh time shown;
        // stopRefreshAndLoadMore updates that time.
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setLoadingMoreEnable(true);
        mRecyclerView.setRefushTimeVisibility(View.VISIBLE);

        mPopupSales = new PopSimpleCheck();

        mPopupBrand = new PopupBrandFilterNew();
        mPopupBrand.setEmptyWarnInfo(getString(R.string.ware_prod_filter_empty));

        mTvTip = (TextView) findViewById(R.id.tv_tip);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        // The adapter built in onCreate is attached only now, after the views exist.
        mRecyclerView.setCustomAdapter(mProdAdapter);

        //重设recyclerview宽度
        mRecyclerView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs. The width layout param is then fixed to the
        // view's current laid-out width, so it no longer follows its XML rule.
        ViewGroup.LayoutParams para = mRecyclerView.getLayoutParams();
        para.width = mRecyclerView.getWidth();
        mRecyclerView.setLayoutParams(para);

        // The sort popup's options come from the presenter.
        mPopupSales.setDataSource(mPresenter.getSortType());
    }

    protected void initData() {
        // Clears the brand filter and ends any running refresh or load-more, then returns the kind
        // filter button to its gray icon and C12 text color.
        mFilterBrand = null;
        stopRefreshAndLoadMore();
        //按品细条目，筛选重置
        Drawable ic = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_gray);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has empty bounds and does not show.
        ic.setBounds(0, 0, ic.getIntrinsicWidth(), ic.getIntrinsicHeight());
        mKindFilter.setCompoundDrawables(null, null, ic, null);
        mKindFilter.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
    }

    @Override
    public void openRefresh() {
        // The null check lets this run before onCreateView has bound the list. closeRefresh and
        // closeLoadMore do nothing, so both features stay on once enabled.
        if (mRecyclerView != null)  mRecyclerView.setPullRefreshEnable(true);
    }
    @Override
    public void closeRefresh() {
    }
    @Override
    public void openLoadMore() {
        if (mRecyclerView != null)  mRecyclerView.setLoadingMoreEnable(true);
    }
    @Override
    public void closeLoadMore() { }

    @Override
    public void stopRefreshAndLoadMore() {
        // No null check, so this may only run after onCreateView has bound mRecyclerView.
        mRecyclerView.stopRefresh();
        mRecyclerView.stopLoadMore();
        mRecyclerView.setRefreshTime(UtilsDate.getNow());
    }

    public void setKindListViewPaddingBottom(int bottom) {
        if (mKindListView != null) {
            // Replaces all padding, so left, top and right become 0.
            mKindListView.setPadding(0,0,0, bottom);
        }
    }

    public void updatePopHeigh(int heigh) {
        mParentTopHeigh = heigh;
    }

    /**
     * The presenter and adapter receive this value only in onCreate, so it must be set before
     * onCreate runs, or they get null.
     */
    public void setPreOrderNo(String preOrderNo) {
        mPreOrderNo = preOrderNo;
    }

    public void addEvent(String event, String extra) {
        // Both overloads log a click against page "page_warehouse_cangku"; this one passes extra
        // unchanged.
        addClickEvent(mActivity, event, 
                "page_warehouse_cangku", "", extra);
    }

    public void addEvent(String event, int resid) {
        // Resolves the string resource through the application object and logs it as the extra.
        addClickEvent(mActivity, event,
                "page_warehouse_cangku", "", WinBase.getApplication().getString(resid));
    }

    @Override
    public String getFragmentTitle() {
        // Returns null, so this fragment supplies no title.
        return null;
    }
}
