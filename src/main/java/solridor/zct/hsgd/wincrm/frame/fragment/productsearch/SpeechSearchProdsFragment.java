/*
 * Shows the products that match a spoken search phrase, which comes from the launching intent, in
 * a recycler view loaded 20 at a time, with a cart badge and a count line. onCreate reads the
 * phrase and builds the presenter and adapter, and initFragment attaches them, draws the cart
 * count and requests page 1. The presenter answers through getProdListSuccess and
 * stopRefreshAndLoadMore. mPageNo is shared state: each successful reply moves it to the page
 * after the one returned, and a refresh resets it to 1.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.productsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.prodsearch.SpeechProdAdapter;
import solridor.zct.hsgd.wincrm.frame.fragment.impl.ISpeechResult;
import solridor.zct.hsgd.wincrm.frame.fragment.presenter.SpeechResultPresenter;
import solridor.zct.hsgd.wincrm.frame.winretail.AddProdInfoEntityToCartDialog;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.prodsearch.WinSearchSpeechProtocol;
import zct.hsgd.component.protocol.prodsearch.model.WinProdSearchEntity;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class SpeechSearchProdsFragment extends WinResBaseFragment implements View.OnClickListener, ISpeechResult {

	private WinRecyclerView mRecyclerView;
	private TextView mShoppingcount;
	private SpeechProdAdapter mProdAdapter;
	private SpeechResultPresenter mPresenter;
	/**
	 * Sent as the page size on every request; a reply with fewer items than this is taken as the
	 * last page.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Page number sent by the next request; it starts at 1.
	 */
	private int mPageNo = 1;
	private View mSearchEmpty;
	private String mSpeechContent;
	private TextView mNumcountTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The phrase from the "speech_content" extra is sent as the product name with every page
		// request.
		mSpeechContent = getIntent().getExtras().getString("speech_content");
		mPresenter = new SpeechResultPresenter(this);
		// The adapter is built before the view exists so that initFragment can attach it; rows
		// arrive later through setData or addDatas.
		mProdAdapter = new SpeechProdAdapter(mActivity, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.saler_frgt_speech_search);
		mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview);
		mShoppingcount = (TextView) findViewById(R.id.tv_shoppingcount);
		mSearchEmpty = findViewById(R.id.search_empty);
		mNumcountTv = (TextView) findViewById(R.id.txt_numcount);
		findViewById(R.id.cart).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		mRecyclerView.setAdapter(mProdAdapter);
		mRecyclerView.setRefreshEnabled(false);
		mRecyclerView.setPullRefreshListViewListener(mPullRefreshListener);
		// The count text starts at 0; showShoppingCart on the next line replaces it with the
		// stored cart count.
		mNumcountTv.setText(String.format(WinBase.getApplicationContext().getString(R.string.search_order_prodcount), "" + 0));
		showShoppingCart();
		getProdList();
		// After a product is added from a row, the rows are redrawn so they show the new cart
		// state, and the badge and count are read again.
		mProdAdapter.setCartListener(new AddProdInfoEntityToCartDialog.IAddProductListener() {
			@Override
			public void addProductSucc(String message) {
				mProdAdapter.notifyDataSetChanged();
				showShoppingCart();
			}
		});
	}

	@Override
	public void onInitTitleBar() {
		super.onInitTitleBar();
		mTitleBarView.setTitle(getString(R.string.search_result));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 购物车
		if (id == R.id.btn_ok || id == R.id.cart) {
			// The cart icon and the OK button both go through the same navigation code and close
			// this screen.
			new NaviTreecodeJump(mActivity).doJumpAndFinish(mActivity, "gouwuche");
		}
	}

	public void showShoppingCart() {
		// With a count of 0 the badge is hidden and the text shows 0; with a count of 3 the badge
		// shows "3" and the text uses 3.
		int nNum = MallLocalizeUtil.getShopCartCount();
		if(nNum == 0){
			mShoppingcount.setVisibility(View.GONE);
			mNumcountTv.setText(String.format(WinBase.getApplicationContext().getString(R.string.search_order_prodcount), "" + 0));
		}else{
			mShoppingcount.setVisibility(View.VISIBLE);
			mShoppingcount.setText(String.valueOf(nNum));
			mNumcountTv.setText(String.format(WinBase.getApplicationContext().getString(R.string.search_order_prodcount), "" + nNum));
		}
	}

	private IPullRefreshListViewListener mPullRefreshListener = new IPullRefreshListViewListener() {

		@Override
		public void onRefresh() {
			// Restarting at page 1 makes the reply replace the list instead of appending to it.
			mPageNo = 1;
			getProdList();
		}

		@Override
		public void onLoadMore() {
			getProdList();
		}
	};

	private void getProdList() {
		WinSearchSpeechProtocol.RequestPara requestPara = new WinSearchSpeechProtocol.RequestPara();
		requestPara.mPageNo = mPageNo;
		requestPara.mProdName = mSpeechContent;
		requestPara.mSortType = 1;
		requestPara.mPageSize = PAGE_SIZE;
		// The organisation id is read from the logged-in user's info on each request.
		requestPara.mOrgId = mUserInfo.getString("orgId");
		mPresenter.getProdListBySpeech(requestPara);
	}

	@Override
	public void getProdListSuccess(WinProdSearchEntity entity) {
		// A null reply or a blank page number leaves the rows and mPageNo unchanged, but the empty
		// check below still runs.
		if (entity != null && !TextUtils.isEmpty(entity.getPageNo())) {
			// Page "1" replaces the rows and sets mPageNo to 2, while page "3" appends its rows
			// and sets mPageNo to 4.
			int resultPageNo = Integer.parseInt(entity.getPageNo());
			mPageNo = resultPageNo + 1;
			if (resultPageNo > 1) {
				mProdAdapter.addDatas(entity.getProdInfoList());
			} else {
				mProdAdapter.setData(entity.getProdInfoList());
			}
			// 20 returned items keep load-more on; 7 items stop both spinners and turn load-more
			// off.
			if (entity.getProdInfoList().size() < PAGE_SIZE) {
				stopRefreshAndLoadMore();
				mRecyclerView.setLoadingMoreEnable(false);
			} else {
				mRecyclerView.setLoadingMoreEnable(true);
			}
		}
		// The placeholder is shown in place of the list whenever the adapter holds no rows,
		// including after a null reply.
		if (UtilsCollections.isEmpty(mProdAdapter.getDataList())) {
			mSearchEmpty.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			mSearchEmpty.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void stopRefreshAndLoadMore() {
		mRecyclerView.stopRefresh();
		mRecyclerView.stopLoadMore();
	}

}
