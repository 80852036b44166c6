/*
 * Lists out-of-stock products for one wish state ("1" is shown as 有效, anything else as 无效) and
 * lets the user filter, sort, refresh and page through them. Every load builds a fresh M708Request
 * from the brand, level, sort, filter and wish-state fields and stores it in mM708Request before
 * handing it to the presenter. getProdSuccess then shows only the reply whose key matches that
 * latest request. The brand-filter and sort popups change those fields and reload. addToShopCart
 * sends the same request with operation type "6" instead of "0".
 */
package zct.hsgd.wincrm.frame.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.impl.ICheck;
import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.view.PopSimpleCheck;
import zct.hsgd.wincrm.frame.view.PopupBrandFilterNew;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;

/**
 * @ 描述：缺货商品列表（有效/无效）
 */
public class OutOfStockValidFragment extends OutOfStockBaseFragment implements View.OnClickListener
{
	private static final String HOT_PROD_CODE = "~hot~";
	private static final int FRAGMENT_TYPE_BRAND = 0;

	// 有效状态，"1"为有效
	private String mWishState;
	/**
	 * Elements are cast to M755Response.BrandList in setCompositeList, so each entry must be of
	 * that type.
	 */
	private List<IKindLeverOne> mKindLeverOnes = new ArrayList<>();//品类列表 商品列表
	/**
	 * Sent as the request's product level string, so the default 1 becomes "1".
	 */
	private int mCheckKindLever = 1;//默认请求一级品类

	//当前选择的品牌(二级分类 如 新品 特价 特卖 组合装等)
	private int mCurrentGroupCheck = -1;

	// 三级分类
	private int mCurrentChildCheck = -1;

	// 排序类型
	private String mSortType = "0";

	// 当前品牌的名字和编码
	private String mCurrentBrandName;
	private String mCurrentBrandCode;

	/**
	 * Must be set before initFragment runs, because initFragment reads it to decide whether the
	 * add-to-cart button and bottom margin stay.
	 */
	public void setWishState(String wishState)
	{
		mWishState = wishState;
	}


	private int mReqType = 0; // 记录请求类型 为了记录是否加载更多

	/**
	 * Starts from the "brandCode" argument and is cleared on any brand-filter confirm, so the
	 * argument brand applies only until the user picks filters.
	 */
	private String mGetBrand; // 品牌

	private String mReceiveDealerId;

	protected String mTaskId;// 任务ID

    /**
     * Kept in step by onHiddenChanged so cleareProdCache can choose between clearing the list and
     * reloading it.
     */
    private boolean mIsFragmentHidden = false; // mFragment是否隐藏

	// 品牌筛选条件
	private Map<String, String> mBrandFilterMap = new HashMap<>();

	@Override
	public void onDestroy()
	{
		mPresenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Arguments are optional; without them the dealer, brand and task fields stay null.
		if (getArguments() != null)
		{
			Bundle bun = getArguments();
                mReceiveDealerId = bun.getString("receive_dealer_id");
                mGetBrand = bun.getString("brandCode");
			mTaskId = bun.getString("taskId");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
        // Reloads on every resume as a refresh, so returning to the screen does not clear the
        // adapter before the reply arrives.
        getProdList(true,false);
	}

	@Override
	protected void initFragment()
	{
		super.initFragment();
		mKindListView.setVisibility(View.GONE);
		mLayoutFilter.setVisibility(View.VISIBLE);

		// Pull-to-refresh passes (true,false) and load-more passes (false,true); neither path
		// clears the adapter first.
		mRecyclerView.setPullRefreshListViewListener(new IPullRefreshListViewListener()
		{
			@Override
			public void onRefresh()
			{
                getProdList(true,false);
			}

			@Override
			public void onLoadMore()
			{
				getProdList(false,true);
			}
		});

		mPopupBrand.setBrandFilterConfirm(new PopupBrandFilterNew.IBrandFilterConfirm()
		{
			@Override
			public void confirm(Map<String, String> filterMap)
			{
				// Any confirm first drops the previous filter state and the argument brand code.
				mFilterBrand = null;
				mGetBrand = null;
				mBrandFilterMap.clear();
				if (filterMap.size() > 0)
				{
					mBrandFilterMap.putAll(filterMap);
					// The filter key is the hash of the map's string form, written as a decimal
					// string; an empty map leaves mFilterBrand null.
					mFilterBrand = "" + mBrandFilterMap.toString().hashCode();
					Drawable right = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_blue);
					right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
				}
				// (false,false) empties the list before the new request goes out.
				getProdList(false,false);
			}

			@Override
			public void dismiss(Map<String, String> filterMap)
			{
				if (null == filterMap || filterMap.size() == 0)
				{
					Drawable right = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_ware_filter_gray);
					right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
				}
			}
		});

		mPopupSales.setSimplePopCheck(new PopSimpleCheck.ISimplePopCheck()
		{
			@Override
			public void simpleInfoCheck(ICheck iCheck)
			{
				// A null selection is ignored; otherwise the selected item's code becomes the sort
				// type and the list reloads.
				if (iCheck != null)
				{
					mSortType = iCheck.getCode();
					getProdList(false,false);
				}
			}
		});
		// For any state other than "1", the add-to-cart bar is hidden and the list's bottom margin
		// is set to zero so no gap is left.
		if(!"1".equals(mWishState)){
			try {
				((RelativeLayout.LayoutParams)mRecyclerView.getLayoutParams()).bottomMargin=0;
			} catch (Exception e) {
				// 布局参数类型不符时忽略
			}
			//把底部按钮-->加入购物车 去除
			mClickAddToShoppingCart.setVisibility(View.GONE);
		}
		mClickAddToShoppingCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToShopCart(true, false);
			}
		});
	}

	@Override
	public String getFragmentTitle()
	{
		if("1".equals(mWishState)){
			return "有效";
		}
		return "无效";
	}

	///////////////////////////////msg begin/////////////////////////////////
	@Override
	public void setHeadTitle(String str)
	{

	}

	@Override
	public void setNewProductVisible(String str)
	{

	}

	@Override
	public void setPromotionCheck(String str)
	{

	}

	/**
	 * 显示商品是否下架
	 */
	public void showDelProdDialog(int type, final ProductItem item){
		// On OK the item is removed through the presenter; a null item closes the dialog without
		// any change.
		createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
				.setMsgTxt(getString(type))
				.setOnOK(new Runnable() {
					@Override
					public void run() {
						if(item != null){
							mPresenter.delProdListFromList(item);
						}
					}
				})).show();
	}

	/**
	 * 推荐品牌
	 */
	public void showBrandTips(){
		if ( mWareListener != null && mProdKindAdapter != null)
		{
			// Passes the adapter group at the current group index, cast to a brand entry.
			mWareListener.brandSwitch((M755Response.BrandList) mProdKindAdapter.getGroup(mCurrentGroupCheck));
		}
	}

	/**
	 * 切换到套餐列表
	 */
	public void setCompositeList(){
		// Stays 0 when no brand name matches the set-meal string, so the first group is clicked.
		int position = 0;
		for (int i=0 ; i< mKindLeverOnes.size(); i++){
			if(((M755Response.BrandList)mKindLeverOnes.get(i)).getBrandName().equals(getString(R.string.set_meal))){
				position = i;
				break;
			}
		}
		// An existing group selection is kept; only the unselected state -1 takes the found
		// position.
		if (-1 == mCurrentGroupCheck)
		{
			mCurrentGroupCheck = position;
		}
		View view = mKindListView.getChildAt(position);
		// The child view is null when that row is not laid out; the click is then sent with
		// View.NO_ID.
		mKindListView.performItemClick(view, position, view != null ? view.getId() : View.NO_ID);
	}
	///////////////////////////////msg end///////////////////////////////////

	/**
	 * 获取商品列表
	 * <p>
	 * isRefresh是否刷新
	 * isLoadMore是否获取更多
	 */
	public void getProdList(boolean isRefresh, boolean isLoadMore)
	{
		// Only a fresh load (neither refresh nor load-more) empties the list first.
		if (!isRefresh && !isLoadMore)
		{
			mProdAdapter.setData(null);
		}

		// 根据类型获取列表
        M708Request getProdRequest = mM708Request = new M708Request();
        getProdRequest.setReqType("2");
        getProdRequest.setByBandOrCat("0");
        getProdRequest.setBrandName(mCurrentBrandName);
        getProdRequest.setBrandCode(mGetBrand);
        getProdRequest.setProdLevel(mCheckKindLever + "");
        getProdRequest.setSortType(mSortType);
        getProdRequest.setFilters(mFilterBrand);
        getProdRequest.setProxiedStoreCustomerId(mSalerId);
        getProdRequest.setBrandFilterMap(mBrandFilterMap);
        getProdRequest.setWishState(mWishState);
        // Operation type "0" marks a plain list query; addToShopCart builds the same request with
        // "6".
        getProdRequest.mOptType= "0";
        mPresenter.getOutOfStockProdList(getProdRequest, isRefresh, isLoadMore);
	}

    @Override
    public void onClick(View view){
        if (view.getId() == R.id.filter_sales)
        {
            addEvent("click_warehouse_px", R.string.WAREHOUSE_SORT_CLICK);
            // The popup fills the screen below the filter bar: with a 1920 px screen, 200 px above
            // and a 100 px bar, it is 1920 - 300 = 1620 px tall.
            int upH = mParentTopHeigh + mLayoutFilter.getMeasuredHeight();
			mPopupSales.setPopupWindowHeigh(UtilsScreen.getScreenHeight(WinBase.getApplicationContext()) - upH);
            mPopupSales.showAsDropDown(findViewById(R.id.filter_sales));
        }
        else if (view.getId() == R.id.filter_kind)
        {
            addEvent("click_warehouse_plsx", R.string.WAREHOUSE_FILTER_KIND_CLICK);
        }
    }

    /**
     * 添加订货单
     * isRefresh是否刷新
     * isLoadMore是否获取更多
     */
    private M708Request mM708Request;
    /**
     * Replaces mM708Request, so a list reply still in flight for the previous request is dropped
     * by getProdSuccess.
     */
    public void addToShopCart(boolean isRefresh,boolean isLoadMore)
    {
         if (!isRefresh && !isLoadMore)
        {
            mProdAdapter.setData(null);
        }
       
        // 根据类型获取列表
        M708Request getProdRequest = mM708Request = new M708Request();
        getProdRequest.setReqType("2");
        getProdRequest.setByBandOrCat("0");
        getProdRequest.setBrandName(mCurrentBrandName);
        getProdRequest.setBrandCode(mGetBrand);
        getProdRequest.setProdLevel(mCheckKindLever + "");
        getProdRequest.setSortType(mSortType);
        getProdRequest.setFilters(mFilterBrand);
        getProdRequest.setProxiedStoreCustomerId(mSalerId);
        getProdRequest.setBrandFilterMap(mBrandFilterMap);
        getProdRequest.setWishState(mWishState);
        getProdRequest.mOptType= "6";
        mPresenter.getOutOfStockProdList(getProdRequest, isRefresh, isLoadMore);
    }

    @Override
    public void getProdSuccess(String reqKey,List<ProductItem> mList){
    	// A non-empty key that differs from the latest request's key is a stale reply and is
    	// dropped; an empty key is always accepted.
    	if(!TextUtils.isEmpty(reqKey)&&!reqKey.equals(mPresenter.getKeyFrom708Request(mM708Request))){
    		return;
    	}
    	if (!UtilsCollections.isEmpty(mList)) {
    		mProdAdapter.setData(mList);
    	} else {
    		// An empty list is set instead of null, so the adapter shows no rows rather than
    		// keeping old data.
    		mProdAdapter.setData(new ArrayList<ProductItem>());
    	}
    }


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mIsFragmentHidden = hidden;
		if (!hidden) {
			// Becoming visible reloads only when the list is empty, so data already loaded is
			// kept.
			if (UtilsCollections.isEmpty(mProdAdapter.getDataList())) {
				getProdList(false, false);
			}
		}
	}

	public void cleareProdCache() {
		// Without a presenter there is nothing to clear or reload.
		if (mPresenter == null) {
			return;
		}
		mPresenter.cleareProdCache();
		// While hidden the list is only emptied; onHiddenChanged reloads it when the fragment is
		// shown again.
		if(mIsFragmentHidden){
			mProdAdapter.setData(null);
		}else{
			getProdList(true, false);
		}
		
	}
    
    
}
