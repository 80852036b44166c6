/*
 * Abstract base for the two stock-list tabs: it builds a product list with a pull-to-refresh,
 * load-more RecyclerView, a kind list and sort and brand popups. Launch values come from the
 * fragment arguments in onCreate, and the OutOfStockFragmentPresenter and OutOfStockProdAdapter
 * are created there from them. The views and popups are created in onCreateView, and the adapter
 * and sort options are attached in initFragment. The refresh and load-more toggles let the
 * presenter drive the list through the IWareFragmentImpl callbacks.
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p7xx.model.M753Response;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.widget.expandable.AnimatedExpandableListView;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.IViewPageFragmet;
import zct.hsgd.wincrm.frame.adapter.OutOfStockProdAdapter;
import zct.hsgd.wincrm.frame.adapter.ProdKindAdapter;
import zct.hsgd.wincrm.frame.impl.IWareFragmentImpl;
import zct.hsgd.wincrm.frame.impl.IWareListener;
import zct.hsgd.wincrm.frame.presenter.OutOfStockFragmentPresenter;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wincrm.frame.view.PopupBrandFilterNew;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 抽象出待出货、不可购
 */
public abstract class OutOfStockBaseFragment extends WinResBaseFragment implements IViewPageFragmet, IWareFragmentImpl {
	protected AnimatedExpandableListView mKindListView;
	protected WinRecyclerView mRecyclerView;
	protected LinearLayout mLayoutFilter;
	protected PopSimpleCheck mPopupSales;
	protected PopupBrandFilterNew mPopupBrand;
	protected Button mClickAddToShoppingCart;

	protected ProdKindAdapter mProdKindAdapter;
	protected OutOfStockProdAdapter mProdAdapter;
	protected OutOfStockFragmentPresenter mPresenter;
	protected IWareListener mWareListener;

	/**
	 * Set only through updatePopHeigh; stays 0 until then.
	 */
	protected int mParentTopHeigh = 0;

	protected String mFilterBrand;
	protected String mDealerId;
	protected String mSalerId;
	protected String mDriverCustomerId;
	/**
	 * Reaches the presenter and adapter only if setPreOrderNo runs before onCreate, because both
	 * copy it when they are built there.
	 */
	protected String mPreOrderNo;
	protected String mTaskId;


	public void setWareListener(IWareListener listener) {
		mWareListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the ids stay null and the presenter and adapter are built with nulls;
		// the keys match the bundle the hosting fragment passes with setArguments.
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			mSalerId = bundle.getString("salerId");
			mDriverCustomerId = bundle.getString("driverCustomerId");
			mDealerId = bundle.getString("dealerId");
			mTaskId = bundle.getString("taskId");
		}

		mPresenter = new OutOfStockFragmentPresenter(mDealerId, mDriverCustomerId, mPreOrderNo, mTaskId, this);
		// The presenter is passed in so the adapter can act through it; it must therefore be built
		// first.
		mProdAdapter = new OutOfStockProdAdapter(mActivity, mSalerId, mDealerId, null, mPresenter, mTaskId);
		mProdAdapter.setPreOrderNo(mPreOrderNo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.preorder_frgt_out_of_stock_child);
		mKindListView = (AnimatedExpandableListView) findViewById(R.id.expandableListView);
		mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview_right);
		mLayoutFilter = (LinearLayout) findViewById(R.id.layout_filter);
		mClickAddToShoppingCart = (Button) findViewById(R.id.click_add_to_shopping_cart);

		mRecyclerView.setPullRefreshEnable(true);
		mRecyclerView.setLoadingMoreEnable(true);
		// Pull-refresh and load-more start enabled; the open and close methods below toggle them
		// later.
		mRecyclerView.setRefushTimeVisibility(View.GONE);

		mPopupSales = new PopSimpleCheck();
		mPopupBrand = new PopupBrandFilterNew();
		mPopupBrand.setEmptyWarnInfo(getString(R.string.ware_prod_filter_empty));

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		// Runs after onCreateView, so mRecyclerView is already found; the adapter exists from
		// onCreate.
		mRecyclerView.setCustomAdapter(mProdAdapter);
		//测量后把当前宽度写回布局参数
		mRecyclerView.measure(0, 0);
		 ViewGroup.LayoutParams linearParams =mRecyclerView.getLayoutParams();
		linearParams.width= mRecyclerView.getWidth();
		mRecyclerView.setLayoutParams(linearParams);
		// The sort popup's options come from the presenter, so mPresenter must exist before
		// initFragment.
		mPopupSales.setDataSource(mPresenter.getSortType());
	}

	/**
	 * Clears the brand filter and ends any running refresh or load-more; like
	 * stopRefreshAndLoadMore it needs the views from onCreateView.
	 */
	protected void initData() {
		mFilterBrand = null;
		stopRefreshAndLoadMore();
		//品牌筛选默认图片
		Drawable drawableRight = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_gray);
		drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
	}

	@Override
	public void openRefresh() {
		// The null check makes these toggles no-ops if the presenter calls them before
		// onCreateView has found the view.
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
	public void stopRefreshAndLoadMore() {
		// Unlike the toggles above there is no null check, so this must only run after
		// onCreateView.
		mRecyclerView.stopRefresh();
		mRecyclerView.stopLoadMore();
	}

	public void setKindListViewPaddingBottom(int padding) {
		if (mKindListView != null) {
			mKindListView.setPadding(0, 0, 0, padding);
		}
	}

	public void updatePopHeigh(int top) {
		this.mParentTopHeigh = top;
	}


	/**
	 * Only stores the value; calling this after onCreate does not update the presenter or the
	 * adapter.
	 */
	public void setPreOrderNo(String no) {
		mPreOrderNo = no;
	}

	@Override
	public String getFragmentTitle() {
		return null;
	}

	/**
	 * No-op here; subclasses may override to react to brand and category results.
	 */
	@Override
	public void getBrandListSuccess(String dealerId, M755Response response) {

	}

	public void addEvent(String eventId, String postId) {
		addClickEvent(mActivity, eventId, "page_warehouse_cangku", "", postId);
	}

	public void addEvent(String eventId, int postId) {
		// Turns a string resource id into its text through the application context, then logs it
		// like the String overload.
		addClickEvent(mActivity, eventId, "page_warehouse_cangku", "", WinBase.getApplication().getString(postId));
	}

	@Override
	public void getCategorySuceess(String dealerId, M753Response m7531Response) {

	}

}
