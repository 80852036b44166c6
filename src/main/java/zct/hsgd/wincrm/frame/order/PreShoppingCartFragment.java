/*
 * Runs a pre-order shopping cart screen: it lists cart lines grouped under dealer headers in a
 * sticky-header list, lets the user check single items or whole groups, delete lines, and submit
 * the checked ones. A ShoppingCartPresenter holds the product groups and does loading, totals and
 * submission, and it calls back into this fragment through the IShoppingCartImpl methods such as
 * initAdapter, getProdListSuccess, refreshList, setBottomViewText and goIntent. Every check
 * change, whether from the adapter listener, a header toggle or the select-all listener, edits the
 * presenter's ProdClass and ProdInfo objects in place. It then asks the presenter to recompute the
 * bottom totals and push the list back. The first load waits for onResourceDownloadSuccess, and
 * the submit button goes through an Rx stream that lets at most one tap through every three
 * seconds.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.LocationUtils;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p1xx.model.g133.M106Request;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import zct.hsgd.component.widget.stickyheadersrecyclerview.WinStickyRecyclerHeadersTouchListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.adapter.ShoppingCartAdapter;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.impl.IShoppingCartImpl;
import zct.hsgd.wincrm.frame.presenter.ShoppingCartPresenter;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IOnScrollListener;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class PreShoppingCartFragment extends PreOrderBaseFragment
		implements View.OnClickListener, IShoppingCartImpl {
	/**
	 * Request codes passed to NaviEngine.doJumpForwardWithResult and matched again in
	 * onActivityResult, so the two values must stay distinct.
	 */
	private static final int ORDER_REQUEST_CODE = 1;
	private static final int DEALER_REQUEST_CODE = 2;
	private TextView mTvTotalPrice;
	private ImageManager mImageManager;
	private ImageView mEmptyImg;
	private ShoppingCartAdapter mAdapter;
	/**
	 * Captured when the click Observable is subscribed in initViews; onClick pushes submit taps
	 * into it, so it is null until initViews has run.
	 */
	private ObservableEmitter<View> mClickEmitter;
	private Disposable mDisposable;
	private TextView mProdCountView;
	private StickyRecyclerHeadersDecoration mHeadersDecoration;
	private ShoppingCartPresenter mPresenter;
	private LocationUtils mLocationUtils;
	private LocationUtils.ILocationCallback mLocCallBack;
	private WinRecyclerView mListView;
	private RelativeLayout mBottomLayout;
	private boolean mRefreshProdList = false;
	private String mTaskId;

	/**
	 * Wall-clock time of the last non-null location fix; it is sent to the commit screen as
	 * "current_time" and stays 0 if no fix has arrived.
	 */
	private long mCurrentTime;
	/**
	 * Identity guards so the scroll listener and the adapter data observer are attached once per
	 * list or adapter instance instead of once per onResume or refresh.
	 */
	private WinRecyclerView mScrollListenedView;
	private ShoppingCartAdapter mObservedAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.preorder_frgt_prodlist);
		mImageManager = ImageManager.getInstance();

		// initViews must run before initLoc because it creates mPresenter, which the location
		// callback writes to.
		initViews();
		initLoc();
        // The static flag is cleared before the dialog is shown, so the dialog appears once each
        // time the flag is set, not on every recreation of the screen.
        if (Project.isWinretailsaler() && RetailConstants.IS_PERFECT) {
			RetailConstants.IS_PERFECT = false;
			WinRetailHelper.showPerInfoDialog(mActivity);
		}
		
		return super.onCreateView(inflater,container,savedInstanceState);
	}
	
	private void initLoc(){
		mLocationUtils = new LocationUtils(mActivity);
		mLocCallBack = new LocationUtils.ILocationCallback() {
			
			@Override
			public void onLocationCallback(WinLocation location) {
				// Null fixes are ignored, so the presenter keeps its previous location and
				// mCurrentTime its previous timestamp.
				if(location!=null)
				{
					mPresenter.setLocation(location);
					mCurrentTime = System.currentTimeMillis();
				}
			}
		};
		mLocationUtils.setLocationCallback(mLocCallBack);
	}
	private void startLocation(){
		mLocationUtils.startLocationService();
	}
	@Override
	public void onResume() {
		// onResume can run many times, so the listener is added only when mListView is a different
		// instance from the one already listened to.
		if (mScrollListenedView != mListView) {
			mScrollListenedView = mListView;
			mListView.addOnScrollListener(new IOnScrollListener() {
				@Override
				public void onScrollStateChanged(View view, int scrollState) {
					// 0: 列表停止滚动
					if (0 == scrollState) {
						ImageManager.getInstance().resume();    //恢复图片请求
					} else {
						ImageManager.getInstance().pause(); //暂停图片请求
					}
				}
			});
		}
		super.onResume();
		if (mRefreshProdList) {
			mRefreshProdList = false;
		}
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {
		final Intent intent = mActivity.getIntent();
		// The bundle can be absent, in which case mTaskId stays null and is passed as null to the
		// presenter and the adapter.
		Bundle bundle = intent.getBundleExtra("bundledata");
		if (bundle != null) {
			mTaskId = bundle.getString("taskId");
		}
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);
		mListView = (WinRecyclerView) findViewById(R.id.mall_prodlist_listview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		mListView.setLayoutManager(layoutManager);
		mListView.setPullLoadEnable(false);
		mListView.setRefreshEnabled(true);
		mListView.setPullRefreshListViewListener(mRecylerViewListener);
		mEmptyImg = (ImageView) findViewById(R.id.empty_iv);
		// The ids come from the base class fields; the presenter must exist before any list, click
		// or location callback fires, since they all call into it.
		mPresenter = new ShoppingCartPresenter(this, mSalerId, mDriverId, mDealerId, mPreOrderNo, mTaskId);
		mTvTotalPrice = (TextView) findViewById(R.id.tv_state);
		mProdCountView = (TextView) findViewById(R.id.retail_saler_prodlist_numcount_view);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		mEmptyImg.setOnClickListener(this);
		// With no subscribeOn, Observable.create runs subscribe synchronously during subscribe()
		// below, so mClickEmitter is set before initViews returns.
		mDisposable = Observable.create(new ObservableOnSubscribe<View>() {
			@Override
			public void subscribe(ObservableEmitter<View> emitter) throws Exception {
				mClickEmitter = emitter;
			}
		}).throttleFirst(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<View>() {
			@Override
			public void accept(View view) throws Exception {
				onOkClick();
			}
		});

        mTitleBarView.setRightBackground(mActivity.getResources().getDrawable(R.drawable.preorder_ic_cmmn_bank_delete));
	}

	private void onOkClick(){
		// The array is used only as payload for the analytics click event below.
		JSONArray needPostJsonArray = mPresenter.getNeedPostJsonArray();
		//购物车结算
		addClickEvent("click_cart_pay", "page_cart","",getString(R.string.CLICK_CART_PAY),needPostJsonArray);
		// A missing location only starts the location service; the submission checks below do not
		// wait for a fix.
		if(!LocHelper.isLocation(BaiduMapHelper.getWinLocation())){
			startLocation();
		}
		// Checks run in order: mixed distribution blocks with a toast, an unchecked list asks for
		// confirmation through showTips, a missing distribution result shows an error toast, and
		// only then is the M106 request sent with mReturnNo.
		if(mPresenter.isDifferentDistribution()){
			WinToast.show(mActivity, getString(R.string.saler_shoppingcard_different_distribution));
		} else if (!mPresenter.checkedProdList()) {
			showTips();
		} else if (!mPresenter.isGetDistribution()) {
			WinToast.show(mActivity, getString(R.string.saler_shoppingcard_buy_error));
		} else {
			M106Request  m106Request=new M106Request();
			m106Request.setReturnNo(mReturnNo);
			mPresenter.submitCheckedProdList(m106Request);
		}
	}

	private void doneLoad() {
		// Both load-more and refresh are stopped because this is called after any load, whichever
		// gesture started it.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setRefreshTime(UtilsDate.getNow());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.empty_iv:
				break;
			case R.id.btn_ok:
				// The tap is sent through the throttled stream rather than calling onOkClick
				// directly, so rapid repeat taps cannot submit twice.
				mClickEmitter.onNext(v);
				break;
			default:
				break;
		}
	}

	private void showTips() {
		WinDialogParam winDialogParam = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
		winDialogParam.setMsgTxt(getString(R.string.retail_buy_tips));
		// After the user confirms, only the distribution check is repeated; the mixed-distribution
		// and checked-list checks already ran in onOkClick.
		winDialogParam.setOnOK(new Runnable() {
			@Override
			public void run() {
				if (!mPresenter.isGetDistribution()) {
					WinToast.show(mActivity, getString(R.string.saler_shoppingcard_buy_error));
				} else {
					M106Request  m106Request=new M106Request();
					m106Request.setReturnNo(mReturnNo);
					mPresenter.submitCheckedProdList(m106Request);
				}
			}
		});
		createDialog(winDialogParam).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled dealer or order screen leaves the cart as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case DEALER_REQUEST_CODE:
					mPresenter.getProdList();
					break;
				case ORDER_REQUEST_CODE:
					// After an order is committed, OK is passed back only in the Winretailsr
					// build, and then the cart screen is closed in every build.
					if (Project.isWinretailsr()) {
						setResult(Activity.RESULT_OK);
					}
					NaviEngine.doJumpBack(mActivity);
					break;
			}
		}
	}

	@Override
	protected void onResourceDownloadSuccess() {
		hideProgressDialog();
		setPageInfo("page_cart","","",getString(R.string.PAGE_CART));
		// mResObj comes from the base class; its resource URL is the image shown when the cart is
		// empty.
		String resUrl = mResObj.getResData().getResUrl();
		mImageManager.displayImage(resUrl, mEmptyImg);//设置空购物车图片
		mPresenter.judgeRightBtnEnable();
		mTitleBarView.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//埋点
				addClickEvent(mActivity, "RETAIL_SHOPPINGCART_CLEAR_CLICK", "page_cart",
						"", getString(R.string.RETAIL_SHOPPINGCART_CLEAR_CLICK));
				if(!LocHelper.isLocation(BaiduMapHelper.getWinLocation())){
					startLocation();
				}
				// The delete dialog appears only when the presenter reports at least one line to
				// delete; otherwise the tap does nothing beyond tracking and location.
				if (!UtilsCollections.isEmpty(mPresenter.getAllNeedDelProdList())) {
					showDelProdDialog(R.string.sure_to_del_prod, mPresenter.getAllNeedDelProdList());
				}
			}
		});
		mPresenter.getProdList();
	}

	/**
	 * A non-null list deletes just those lines, while null clears the whole cart through the
	 * presenter.
	 */
	private void showDelProdDialog(int resID, final List<ProdInfo> prodInfos) {
		WinDialogParam dialogParam = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
		dialogParam.setMsgTxt(getString(resID));
		dialogParam.setOnOK(new Runnable() {
			@Override
			public void run() {
				if (prodInfos != null) {
					mPresenter.delProdListFromList(prodInfos);
				} else {
					mPresenter.clearShoppingCart();
				}
			}
		});
		createDialog(dialogParam).show();
	}

	@Override
	public void onDestroy() {
		// mPresenter is null from here on, so adapter, header or dialog callbacks must not fire
		// after destroy.
		mPresenter.onDestory();
		mPresenter = null;
		if(mLocationUtils!=null)
		{
			mLocationUtils.removeCallback();
		}
		// Disposing ends the throttled click subscription so no further taps reach onOkClick.
		if(mDisposable != null){
			mDisposable.dispose();
		}
		mLocationUtils = null;
		super.onDestroy();
	}

	@Override
	public void initAdapter(List<ProdClass> prodClassList) {
		mAdapter = new ShoppingCartAdapter(mSalerId, prodClassList, mActivity, mListner, mPreOrderNo, mTaskId,mDriverId);
		mListView.setAdapter(mAdapter);
		mHeadersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
		mListView.addItemDecoration(mHeadersDecoration);
		// Add touch listeners
		WinStickyRecyclerHeadersTouchListener touchListener =
				new WinStickyRecyclerHeadersTouchListener(mListView, mHeadersDecoration);
		touchListener.setOnHeaderClickListener(new WinStickyRecyclerHeadersTouchListener.IOnHeaderClickListener() {
			@Override
			public void onHeaderClick(int position) {
			}

			@Override
			public void changeClick(int position) {
				//埋点
				addClickEvent("click_cart_selectdealer", "page_cart", "", getString(R.string.CLICK_CART_SELECTDEALER));
				// The header position is used as an index into the presenter's group list, so
				// header order must match group order.
				DealerInfo dealerInfo = mPresenter.getAllProdInfos().get(position).getDealerInfo();
				// The group's check state is flipped and copied to every item in it; an unchecked
				// group of 3 items becomes checked with all 3 items checked.
				boolean isCheck = !dealerInfo.isIsCheck();
				dealerInfo.setIsCheck(isCheck);
				List<ProdClass> prodClassList = mPresenter.getAllProdInfos();
				for (ProdInfo prodInfo : prodClassList.get(position).getProdInfos()) {
					prodInfo.setCheckLocakState(isCheck);
				}
				mPresenter.setBottomValues();
				mPresenter.refreshList();
			}
		});
		mListView.getRecyclerView().addOnItemTouchListener(touchListener);
	}

	@Override
	public void getProdListSuccess(List<ProdClass> prodClassList) {
		doneLoad();
		mAdapter.setInfoList(prodClassList);
		if(!UtilsCollections.isEmpty(prodClassList)){
			mListView.getRecyclerView().scrollToPosition(0);

		}
		// The observer makes the sticky-header decoration drop its cached headers whenever the
		// adapter reports a change, so headers match the new groups.
		if (mObservedAdapter != mAdapter) {
			mObservedAdapter = mAdapter;
			mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					mHeadersDecoration.invalidateHeaders();
				}
			});
		}
	}

	@Override
	public void getProdListError(String message) {
		// A load error shows the same layout as an empty cart, plus a toast with the message.
		doneLoad();
		mTitleBarView.setRightBtnVisiable(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		mEmptyImg.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		WinToast.show(getApplicationContext(), message);
	}

	@Override
	public void getProdListIsEmpty(boolean isEmpty) {
		if ( !isEmpty) {
			mListView.setVisibility(View.VISIBLE);
			mTitleBarView.setRightBtnVisiable(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
			mEmptyImg.setVisibility(View.GONE);

		} else {
			mTitleBarView.setRightBtnVisiable(View.GONE);
			mBottomLayout.setVisibility(View.GONE);
			mEmptyImg.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitleRightEnable(boolean enable) {
		if (!enable) {
			mTitleBarView.setRightBtnVisiable(View.GONE);
		} else {
			mTitleBarView.setRightBtnVisiable(View.VISIBLE);
		}
	}

	/**
	 * Holds the last select-all value that was applied to the groups.
	 */
	private boolean mDefautCheckState = false;

	private CompoundButton.OnCheckedChangeListener mAllCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			addClickEvent("click_cart_selectall", "page_cart","",getString(R.string.CLICK_CART_SELECTALL));
			mDefautCheckState = isChecked;
			List<ProdClass> prodClassList = mPresenter.getAllProdInfos();
			// Recommended-dealer groups are skipped entirely; with groups A (normal) and B
			// (recommended), checking all marks only A and A's items.
			for (ProdClass prodClass : prodClassList) {
				if (!prodClass.getDealerInfo().isIsRecommend()) {
					prodClass.getDealerInfo().setIsCheck(mDefautCheckState);
					for (ProdInfo item : prodClass.getProdInfos()) {
						item.setCheckLocakState(mDefautCheckState);
					}
				}
			}
			mPresenter.setBottomValues();
			mPresenter.refreshList();
		}
	};

	@Override
	public void setBottomViewText(int prodCount, int totalCount, Double totalPirce) {
		mProdCountView.setText(getString(R.string.retail_order_prodcount2, prodCount + "", totalCount + ""));
		mTvTotalPrice.setText(getString(R.string.wr_standerd_price_format,String.format("%1$.2f",totalPirce)));
	}

	@Override
	public void refreshList(List<ProdClass> prodClassList) {
		mAdapter.setInfoList(prodClassList);
		if (mObservedAdapter != mAdapter) {
			mObservedAdapter = mAdapter;
			mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					mHeadersDecoration.invalidateHeaders();
				}
			});
		}
	}


	@Override
	public void goIntent(String orderJson) {
		// When editing an existing pre-order, submitting just returns OK to the caller and closes
		// the screen instead of opening a commit screen.
		if (!TextUtils.isEmpty(mPreOrderNo)) {
			setResult(Activity.RESULT_OK);
			NaviEngine.doJumpBack(mActivity);
			return;
		}
		// Both branches use ORDER_REQUEST_CODE so onActivityResult closes the cart after the order
		// is committed; only the Winretailsr branch forwards the bundle, without treecode and
		// title.
		if(Project.isWinretailsr()){
			Intent intent = new Intent(mActivity, PreOrderCommitFragment.class);
			intent.putExtra("shopping_order_json", orderJson);
			intent.putExtra("current_time", mCurrentTime);
			Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
			if (bundle != null) {
				bundle.remove("treecode");
				bundle.remove("title");
			}
			intent.putExtra("bundledata", bundle);
			NaviEngine.doJumpForwardWithResult(mActivity, intent, ORDER_REQUEST_CODE);
		}else{
			Intent intent = new Intent(mActivity, PreOlderOrderCommitFragment.class);
			intent.putExtra("shopping_order_json", orderJson);
			intent.putExtra("current_time", mCurrentTime);
			NaviEngine.doJumpForwardWithResult(mActivity, intent, ORDER_REQUEST_CODE);
		}
	}

	@Override
	public void refreshCheckBox(boolean isCheck) {
	}

	@Override
	public void showEmpty() {
		mEmptyImg.setVisibility(View.VISIBLE);
		mBottomLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}

	@Override
	public void updateDataSource(List<ProdClass> prodClassList) {
		if (!UtilsCollections.isEmpty(prodClassList)) {
			mAdapter.setInfoList(prodClassList);
			if (mObservedAdapter != mAdapter) {
				mObservedAdapter = mAdapter;
				mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
					@Override
					public void onChanged() {
						super.onChanged();
						mHeadersDecoration.invalidateHeaders();
					}
				});
			}
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void createDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WinDialogParam winDialogParam = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL);
				winDialogParam.setMsgTxt(getString(R.string.mall_request_error))
						.setOnOK(new Runnable() {
							@Override
							public void run() {
								WinToast.show(getApplicationContext(), R.string.mall_request_error);
							}
						});
				createDialog(winDialogParam).show();
			}
		});
	}

	@Override
	public void startLocationService() {
		// This starts location through BaiduMapHelper, separately from the mLocationUtils instance
		// used by startLocation.
		BaiduMapHelper.startLocationService(mActivity);
	}
	
	private void requestPermission() {
		// Location starts at once if coarse location is already granted; otherwise the result
		// arrives in onRequestPermissionsResult.
		if (UtilsPermission.needPermission(mActivity, UtilsPermission.COARSE_LOCATION)) {
			UtilsPermission.requestPermission(mActivity, UtilsPermission.COARSE_LOCATION);
		} else {
			startLocation();
		}

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 6 is handled: a grant starts location and a refusal shows the
		// permission dialog.
		if (6 == requestCode) {
			if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
				startLocation();
			} else {
				UtilsPermission.permissionDialog(mActivity);
			}
		}
	}

	/**
	 * 温馨提示 根据传的文字,显示信息
	 */
	@Override
	public void showTipDialog(final String msg) {
		// Posted to the UI thread so the presenter may call it from any thread; the dialog cannot
		// be dismissed with back, so the user must press confirm.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WinDialogParam winDialogParam = new WinDialogParam(WinDialogParam.MESSAGE_NORMAL_HXD_SIMPLE);
				winDialogParam.setTitleTxt("温馨提示")
						.setMsgTxt(msg)
						.setOkBtnTxt("确认")
				.setCancelableOnBack(false)
						.setOnOK(new Runnable() {
							@Override
							public void run() {
								WinLog.t("66666666666666666");
							}
						});
				WinDialogHelper.create(mActivity, winDialogParam).show();
			}
		});

	}

	/**
	 * Callbacks from ShoppingCartAdapter; price and check changes recompute totals and refresh the
	 * list through the presenter, while updateShoppingCart reloads from the server.
	 */
	private ICartAdapterListener mListner = new ICartAdapterListener() {
		@Override
		public void updatePrice() {
			mPresenter.setBottomValues();
			mPresenter.refreshList();
		}

		@Override
		public void updateShoppingCart() {
			mPresenter.getProdList();
		}

		@Override
		public void checkChange(ProdInfo prodInfo, boolean isCheck) {
			//埋点
			addClickEvent("click_cart_selectgoods", "page_cart","",getString(R.string.CLICK_CART_SELECTGOODS));
			// Repeated events with an unchanged state are ignored, so tracking fires but no totals
			// or requests are redone.
			if (prodInfo.isCheckLocakState() == isCheck) return;
			// Recommended products are not toggled locally; they are sent to the presenter with op
			// type 1 when checked and 2 when unchecked, with the current dealer id.
			if (prodInfo.isRecProd()) {
				List<ProdInfo> prodInfos = new ArrayList<>();
				prodInfos.add(prodInfo);
				int optType = 2;
				if (isCheck) {
					optType = 1;//加
				}

				mPresenter.addProdToCart(mDealerId, optType, prodInfos, true);
			} else {
				prodInfo.setCheckLocakState(isCheck);
				// The owning group is looked up by category first, then by dealer id, and its
				// check is recomputed from its items: 3 items with 2 checked leave the group
				// unchecked.
				ProdClass prodClass = mPresenter.getHashProd().get(prodInfo.getProdCategory());
				if (prodClass == null) {
					prodClass = mPresenter.getHashProd().get(prodInfo.getDealId());
				}
				boolean isAllCheck = true;
				for (ProdInfo item : prodClass.getProdInfos()) {
					if (!item.isCheckLocakState()) {
						isAllCheck = false;
						break;
					}
				}
				prodClass.getDealerInfo().setIsCheck(isAllCheck);
				mPresenter.setBottomValues();
				mPresenter.refreshList();
			}
		}

		@Override
		public void showDetail(ProdInfo prodInfo) {
			ProductItem item = new ProductItem();
			// An empty real dealer id sets the flag false, a sub-product value of "1" sets it
			// true, and any other case leaves it unset.
			if(TextUtils.isEmpty(prodInfo.getRealDealerId())){
				item.setIsHph(false);
			}else if ("1".equals(prodInfo.getSonProd())) {
				item.setIsHph(true);
			}
			item.setAppShow(prodInfo.getAppShow());
			item.setSonProd(prodInfo.getSonProd());
			item.setProdId(prodInfo.getProdId());
			item.setRelDealerId(prodInfo.getRealDealerId());
			item.setSysNo(prodInfo.getSysNo());
			item.setDetailUrl(prodInfo.getDetailUrl());
			item.setShowType(prodInfo.getShowType());
			OrderDetailManager.showProDetail(mActivity,item);
		}

		@Override
		public void onLongClickToDelProd(ProdInfo prodInfo) {
			if(!LocHelper.isLocation(BaiduMapHelper.getWinLocation())){
				startLocation();
			}
			// A null product is ignored, but location may still have been started above.
			if (null != prodInfo) {
				List<ProdInfo> prodInfoList = new ArrayList<>();
				prodInfoList.add(prodInfo);
				showDelProdDialog(R.string.sure_to_del_prod, prodInfoList);
			}
		}
	};

	private IPullRefreshListViewListener mRecylerViewListener = new IPullRefreshListViewListener() {
		@Override
		public void onRefresh() {
			// When offline, the spinner is stopped at once with a toast; otherwise getProdList's
			// success or error callback calls doneLoad.
			if (!UtilsNetwork.isNetworkConnected(mActivity)) {
				WinToast.show(getApplicationContext(), R.string.load_acvt_no_nw);
				doneLoad();
			} else {
				mPresenter.getProdList();
			}
		}

		@Override
		public void onLoadMore() {
		}
	};
}
