/*
 * Hosts two out-of-stock product lists, created with wish states "1" and "0", as tabs in a
 * non-swipeable ViewPager, with optional pages built from the resource object's children placed
 * before them. onCreate creates the presenter and both tab fragments. onCreateView resolves brand
 * code, dealer id and task id from the intent bundle, or from the logged-in user's info.
 * onResourceDownloadSuccess builds the pager adapter and asks the presenter to load a brand
 * dealer. The setDefaultDealer callback stores the dealer, tags the title bar and hands the ids to
 * both tabs as arguments, and hasActivity then fills the shared mFragments list and attaches the
 * pager.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.protocol.p7xx.model.M755Response;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.NoScrollViewPager;
import zct.hsgd.component.widget.floatingnavigation.indicator.TabPageIndicator;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.adapter.OutOfStockFragmentAdapter;
import zct.hsgd.wincrm.frame.common.CitedFVHelper;
import zct.hsgd.wincrm.frame.impl.IWareHouseImpl;
import zct.hsgd.wincrm.frame.impl.IWareListener;
import zct.hsgd.wincrm.frame.presenter.WareHousePresenter;

/**
 * 待出货&不可购
 */
public class OutOfStockRegistrationFragment extends PreOrderBaseFragment implements IWareHouseImpl,
		AppBarLayout.OnOffsetChangedListener {

	private TabPageIndicator mTabPageIndicator;
	private NoScrollViewPager mViewPager;
	private OutOfStockFragmentAdapter mAdapter;
	private OutOfStockValidFragment mOutOfStockValidFragment;
	private OutOfStockValidFragment mOutOfStockInValidFragment;
	/**
	 * Shared with mAdapter by reference, so hasActivity refills it in place rather than replacing
	 * it.
	 */
	protected List<WinResBaseFragment> mFragments;

	private WareHousePresenter mPresenter;

	private Bundle mExtraBundle;
	private Dealer mSelectedDealer;
	private String mBrandCode;
	private String mTaskId;

	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int ORDER_REQUEST_CODE = 1;
	private static final int SET_DEFAULT_DEALER = 123;

	/**
	 * Null until onCreateView resolves it from the intent or from the user info.
	 */
	public String getBrandCode() {
		return mBrandCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTheme(R.style.Warehouse_Style);
		mPresenter = new WareHousePresenter(this, mPreOrderNo);

		mOutOfStockValidFragment = new OutOfStockValidFragment();
		mOutOfStockValidFragment.setWishState("1");

		mOutOfStockInValidFragment = new OutOfStockValidFragment();
		mOutOfStockInValidFragment.setWishState("0");

		mOutOfStockValidFragment.setPreOrderNo(mPreOrderNo);
		mOutOfStockInValidFragment.setPreOrderNo(mPreOrderNo);
		mFragments = new ArrayList<>();
		// mWareListener is a field initializer, so it is already non-null here even though it is
		// declared further down.
		mOutOfStockValidFragment.setWareListener(mWareListener);
		mOutOfStockInValidFragment.setWareListener(mWareListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.preorder_frgt_out_of_stock_reg);

		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.ware_indicator);
		mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setNoScroll(true);
		// Task id and brand code come from the launching intent's "bundledata" extra, not from
		// fragment arguments.
		mExtraBundle = mActivity.getIntent().getBundleExtra("bundledata");
		if (mExtraBundle != null) {
			mBrandCode = mExtraBundle.getString("brandCode");
			addEvent("click_warehouse_kj", TAG + mBrandCode);
			mTaskId = mExtraBundle.getString("taskId");
		}
		// The user info is used only when neither a brand code nor a dealer id is known; with a
		// dealer id from the base class, the brand code can stay empty.
		if (TextUtils.isEmpty(mBrandCode) && TextUtils.isEmpty(mDealerId)) {
			//直接打开仓库时重新获取
			mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
			mBrandCode = mUserInfo.getString("brandcode");
			mDealerId = mUserInfo.getString("dealerId");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitTitleBar(ResourceObjTitle title) {
		super.onInitTitleBar(title);
	}

	@Override
	protected void initFragment() {
		super.initFragment();

	}

	@Override
	protected void onResourceDownloadSuccess() {
		super.onResourceDownloadSuccess();
		setPageInfo("page_warehouse_cangku", null, null, getString(R.string.WAREHOUSE_PAGE));

		// mAdapter must exist before hasActivity runs, because hasActivity attaches it to the
		// pager.
		mAdapter = new OutOfStockFragmentAdapter(getChildFragmentManager(), mFragments);

		// A known dealer id wins over the brand code; the boolean tells the presenter which of the
		// two the first argument holds.
		if (!TextUtils.isEmpty(mDealerId)) {
			mPresenter.loadBrandDealerFromNet(mDealerId, mSalerId, mTaskId, mDriverId, true);
		} else {
			mPresenter.loadBrandDealerFromNet(mBrandCode, mSalerId, mTaskId, mDriverId, false);
		}
	}

	/**
	 * 更新标题栏门店ID
	 *
	 * @param dealer
	 */
	private void updateDealerInfo(Dealer dealer) {
		// The dealer must be non-null, since its dealerId is read straight away.
		mSelectedDealer = dealer;
		Bundle bundle = new Bundle();
		bundle.putString("pre_order_no", mPreOrderNo);
		bundle.putString("dealerId", mSelectedDealer.dealerId);
		bundle.putString("salerId", mSalerId);
		bundle.putString("CustSapid", mCustSapId);
		bundle.putString("taskId", mTaskId);
		mTitleBarView.getTitleCenterView().setTag(bundle);
		if (mResObj != null) {
			// Relies on the right-button children being in the same order as the title's right
			// objects: the index of each FC_SCAN_SEARCH entry picks the button child that gets the
			// dealer bundle.
			for (int i = 0; i < mResObj.getTitle().getRightObjs().size(); i++) {
				if ("FC_SCAN_SEARCH".equals(mResObj.getTitle().getRightObjs().get(i).getFCCode())) {
					Bundle bundleScan = new Bundle();
					bundleScan.putString("dealerId", mSelectedDealer.dealerId);
					mTitleBarView.getRightButton().getChildAt(i).setTag(bundleScan);
				}
			}
		}
		// Coupon tips are requested only when Project.isWinretailsr() is false; the cart count is
		// always requested.
		if (!Project.isWinretailsr()) {
			mPresenter.getCouponTips(mUserInfo.getString("storeid"), mSelectedDealer.dealerId);
		}
		mPresenter.getShoopingCartNum(mSalerId, mSelectedDealer.dealerId, mTaskId, mDriverId);

		// Uses the dealerId, salerId, driverCustomerId and taskId keys that
		// OutOfStockBaseFragment.onCreate reads, so the tabs must get these arguments before they
		// are created.
		Bundle arg = new Bundle();
		arg.putString("dealerId", mSelectedDealer.dealerId);
		arg.putString("receive_dealer_id", mDealerId);
		arg.putString("salerId", mSalerId);
		arg.putString("driverCustomerId", mDriverId);
		arg.putString("brandCode", mBrandCode);
		arg.putString("taskId", mTaskId);


		mOutOfStockValidFragment.setArguments(arg);
		mOutOfStockInValidFragment.setArguments(arg);
	}


	@Override
	public void finishActivity() {
		NaviEngine.doJumpBack(mActivity);
	}

	/**
	 * 品牌切换
	 */
	private IWareListener mWareListener = new IWareListener() {
		@Override
		public void brandSwitch(M755Response.BrandList item) {
		}

		@Override
		public void addProdToCartSuccess() {
		}
	};

	@Override
	public void setDefaultDealer(Dealer defaultDealer, String brandCode, boolean isHadDefaultDealer) {
		// Stores the dealer and arms both tabs first, so the promotion check and the presenter
		// call below see mSelectedDealer already set.
		updateDealerInfo(defaultDealer);
		// The coordinates are turned into strings by concatenating them with an empty string.
		mPresenter.hasPromotionActConf(mSelectedDealer.dealerId, BaiduMapHelper.getLatitude() + "", BaiduMapHelper.getLongitude() + "");
		mPresenter.setDefaultDealer(brandCode, mSalerId, mDriverId, defaultDealer, isHadDefaultDealer);
	}

	@Override
	public String getDealerId() {
		// Null until a dealer has been chosen through setDefaultDealer.
		if (mSelectedDealer != null) {
			return mSelectedDealer.dealerId;
		}
		return null;
	}

	/**
	 * These IWareHouseImpl callbacks do nothing here, so coupon, cart, tip and chat results are
	 * ignored on this screen.
	 */
	@Override
	public void showCoupon(List<M714ResultItem> itemList) {

	}


	@Override
	public void recieveCouponSuccess(CouponModel model) {

	}

	@Override
	public void getCouponListSuccess(CouponList couponModels) {

	}

	@Override
	public void showShoppingCart() {

	}

	@Override
	public void getCouponTipSuccess(String tips) {

	}

	@Override
	public void jumpToChatActivity(ImChatInfo imChatInfo) {
	}

	@Override
	public void hasActivity(String hasAct) {
		// Extra resource pages are built only when hasAct is exactly "1"; any other value, null or
		// empty leaves just the two stock tabs.
		mFragments.clear();
		if (!TextUtils.isEmpty(hasAct) && hasAct.equals("1")) {
			// mResObj is read without a null check on this path. A child that cannot be resolved
			// or parsed is logged and skipped, so for example 3 children with 1 failure give 2
			// extra pages, and the stock tabs then sit at indexes 2 and 3.
			for (int index = 0; index < mResObj.getChildCount(); index++) {
				try {
					ResourceObject resourceObject = ResourceObject.get(mResObj.getChild(index));
					WinResBaseFragment fragment = CitedFVHelper.getCitedFVView(mActivity, resourceObject, mResObj);
					if (fragment != null) {

						fragment.setTreeCode(resourceObject.getTreeCode());
						Bundle args = new Bundle();
						args.putString("contenttitle", resourceObject.getTitle().getCenterTitle());
						fragment.setArguments(args);
						mFragments.add(fragment);
					}
				} catch (NotExistInDBException e) {
					WinLog.e(e);

				} catch (JSONException e) {
					WinLog.e(e);
				}
			}
		}
		// mFragments is cleared at the start of each call, so the two stock tabs are added once.
		mFragments.add(mOutOfStockValidFragment);
		mFragments.add(mOutOfStockInValidFragment);
		// The adapter is set again on each call, so the pager picks up the rebuilt list.
		mViewPager.setAdapter(mAdapter);
		mAdapter.setViewPage(mViewPager);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		mTabPageIndicator.setViewPager(mViewPager);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// RESULT_OK from the order screen leaves this screen; any other result clears both
			// tabs' product caches so they reload.
			case ORDER_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					NaviEngine.doJumpBack(mActivity);
				} else {
					if (mOutOfStockValidFragment != null && mOutOfStockInValidFragment != null) {
						mOutOfStockValidFragment.cleareProdCache();
						mOutOfStockInValidFragment.cleareProdCache();
					}
				}
				break;
			// Request code 2 clears both product caches whatever the result.
			case 2:
				if (mOutOfStockValidFragment != null && mOutOfStockInValidFragment != null) {
					mOutOfStockValidFragment.cleareProdCache();
					mOutOfStockInValidFragment.cleareProdCache();
				}
				break;
			case SET_DEFAULT_DEALER:
				// Only an OK result whose dealer has a non-empty id is applied, marked as an
				// existing default; every other outcome leaves the screen.
				if (resultCode == Activity.RESULT_OK && data != null) {
					Dealer dealer = (Dealer) data.getSerializableExtra("resout_data");
					String backBrandCode = data.getStringExtra("brandCode");
					if (dealer != null && !TextUtils.isEmpty(dealer.dealerId)) {
						setDefaultDealer(dealer, backBrandCode, true);
					} else {
						NaviEngine.doJumpBack(mActivity);
					}
				} else {
					NaviEngine.doJumpBack(mActivity);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
	}

	@Override
	public void finishing() {
		// The OK result is set before super.finishing().
		setResult(Activity.RESULT_OK);
		super.finishing();
	}

	@Override
	public void onDestroy() {
		// The presenter is released and nulled before super.onDestroy, so no presenter call may
		// happen after this point.
		mPresenter.onDestroy();
		mPresenter = null;
		super.onDestroy();
	}

	@Override
	public void jumpToCheckDealer(String brandCode, String selectedId) {

	}

	/**
	 * Private copy of the base fragment's helper; it logs under the warehouse page id with an
	 * empty third field.
	 */
	private void addEvent(String eventId, String postId) {
		addClickEvent(mActivity, eventId, "page_warehouse_cangku", "", postId);
	}


}
