/*
 * Shows the products of one dealer's other brands, one brand at a time, for a dealer whose id and
 * name come from the activity's intent. Once resources are ready the brand list is fetched. Its
 * callback fills the side drawer, makes the first brand current and requests the first page of
 * products. Later pages are appended by pull-to-load. Pull-to-refresh or picking another brand in
 * the drawer sets the page counter back to 1 and replaces the list. mPageNo, mCurrBrand and
 * mAllProdInfos are shared by the list listener, the drawer click handler and the network
 * callbacks.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.ProdAdapter;
import solridor.zct.hsgd.wincrm.frame.winretail.BrandDealerManager;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.fcactivity.listener.PauseOnScrollListener;

/**
 *  浏览其他品牌商品列表
 */
public class RetailSalerOtherProdListFragment extends WinResBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rows requested per page; sent with every product request alongside mPageNo.
     */
    private static final int PAGE_SIZE = 20;
    public static final String KEY_DEALER_NAME = "key_dealer_name";
    public static final String KEY_DEALER = "key_dealer";
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh or brand change, and grows
     * by one only after a response leaves the list non-empty, so once page 1 arrives a load-more
     * asks for page 2.
     */
    private int mPageNo = 1;
    private ProdAdapter mAdapter;
    /**
     * Copy of mAllProdInfos, refreshed after each successful page.
     */
    private List<ProductItem> mProdsTemp;
    /**
     * The product adapter holds this same list instance, so clearing or appending here changes
     * what is shown once the adapter is notified.
     */
    public List<ProductItem> mAllProdInfos;
    protected XListView mListView;

    /**
     * Dealer id from the intent; product requests are skipped while it is empty.
     */
    private String mSelectedDealerId;
    private M701Response mP701Response;
    /**
     * Rebuilt on every product request from the current brand, the dealer and the user.
     */
    private M701Request mP701Req;

    private BrandDealerManager mBrandDealerMng;

    private String mTitle;                      // actionbar 标题，(即经销商名称)
    private DrawerLayout mDrawerLayout;
    private ListView mLvBrandList;              // 左滑抽屉内 品牌列表
    private List<M758Response.Brand> mBrandList;
    private OtherBrandAdapter mOtherBrandAdapter;
    private View mIvOpenBrandlist;
    private View mEmptyTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_cmmn_other_prod_list);

        findView();
        // Both pull gestures start enabled; load-more is turned off later when the result is empty
        // or the account has no other brands.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.lsetXListViewListener(mListViewListener); // 设置listview 监听

        mAllProdInfos = new ArrayList<ProductItem>();
        mProdsTemp = new ArrayList<ProductItem>();
        mAdapter = new ProdAdapter(mActivity, mAllProdInfos);
        mBrandDealerMng = BrandDealerManager.getInstance();
        // User info is read here because initRequest701 needs its id and builds nothing when it is
        // null.
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);

        mBrandList = new ArrayList<M758Response.Brand>();
        // The brand adapter shares mBrandList, which the brand callback fills in place.
        mOtherBrandAdapter = new OtherBrandAdapter(mActivity, mBrandList);
        mLvBrandList.setAdapter(mOtherBrandAdapter);

        mLvBrandList.setOnItemClickListener(this);
        mIvOpenBrandlist.setOnClickListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void findView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A fully transparent scrim leaves the product list undimmed while the brand drawer is
        // open.
        mDrawerLayout.setScrimColor(0x00000000);

        mLvBrandList = (ListView) findViewById(R.id.left_drawer);
        mListView = (XListView) findViewById(R.id.list);
        mIvOpenBrandlist = findViewById(R.id.iv_open_brand_list);
        mEmptyTV = findViewById(R.id.tv_emptyinfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores the current cart count in TempData and sends a local broadcast whose action has
        // the same name as the key.
        TempData.put("SHOPPING_CART_COUNT", MallLocalizeUtil.getShopCartCount());
        Intent intent = new Intent("SHOPPING_CART_COUNT");
        LocalBroadcastManager loclBcManager = LocalBroadcastManager.getInstance(mActivity);
        loclBcManager.sendBroadcast(intent);
        // 只在ListView空闲时进行图片加载
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.getInstance(), true, true));
        // mTitle is only known after onResourceDownloadSuccess, so it is applied again on each
        // resume.
        mTitleBarView.setTitle(mTitle);
    }

    /**
     * 初始化701 request
     */
    private void initRequest701(String keyword, M758Response.Brand brand) {
        // Without user info the method only logs and no request is built.
        if (mUserInfo == null) {
            WinLog.el();
            return;
        }
        mP701Req = new M701Request();
        // A keyword is set only when non-empty; getProducts always passes null, so requests filter
        // by brand and dealer alone.
        if (!TextUtils.isEmpty(keyword)) {
            mP701Req.setKeyword(keyword);
        }
        // The request always carries exactly one brand code, the one passed in.
        List<String> brandlist = new ArrayList<String>();
        brandlist.add(brand.brandCode);
        mP701Req.setBrands(brandlist);
        mP701Req.setDealerId(mSelectedDealerId);
        mP701Req.setUserid(mUserInfo.getId());
    }


    /**
     * 获取产品列表
     */
    private void getProducts() {
        // With no dealer it returns without calling doneLoad.
        if (TextUtils.isEmpty(mSelectedDealerId)) {
            return;
        }
        // mCurrBrand is null until the brand list arrives; doneLoad here ends the pull gesture
        // that called in.
        if (mCurrBrand == null) {
            doneLoad();
            return;
        }
        initRequest701(null, mCurrBrand);
        // Only the first page shows the progress dialog; later pages show only the list's own pull
        // state.
        if (mPageNo == 1) {
            showProgressDialog();
        }
        MallRetailSalerManager.getProducts(mActivity, mP701Req, mPageNo, PAGE_SIZE,
                getWRP(new IOnResultCallback() {


                    @Override
                    public void onProtocolResult(int resultCode, Response response, String orgStr) {
                        removeStrongReference(this);
                        // Progress is hidden first so it closes on every outcome, including a null
                        // response.
                        hideProgressDialog();
                        if (response == null) {
                            return;
                        }
                        // An mError of 0 means success: the content is parsed as JSON and tagged
                        // with the page it was requested for; a JSONException is only logged.
                        if(response.mError == 0){
                            try {
                                mP701Response = new M701Response(new JSONObject(response.mContent));
                                mP701Response.setPageNo(mPageNo);
                                request701Success();
                            } catch (JSONException e) {
                                WinLog.e(e);
                            }
                        }else {
                            // Any other code goes to request701Error with the raw string as a
                            // possible message.
                            request701Error(response.mError, orgStr);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 停止刷新
    private void doneLoad() {
        // Ends both pull states and stamps the refresh time with the current date.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getNow());
    }

    private void request701Success() {
        new ForeTask() {
            @Override
            public void onFore() {
                doneLoad();
                // Load-more is re-enabled on each success and disabled again below if nothing is
                // listed.
                mListView.setPullLoadEnable(true);
                // Page 1 replaces the list instead of appending; this is how refresh and brand
                // changes drop old rows.
                if (mPageNo == 1) {
                    if (mAllProdInfos != null)
                        mAllProdInfos.clear();
                }
                if (mAllProdInfos != null) {
                    mAllProdInfos.addAll(mP701Response.getProducts());
                }
                // An empty list, e.g. a brand with no products on page 1, shows the empty view and
                // disables load-more. Otherwise mPageNo moves on, so 20 rows from page 1 make the
                // next load ask for page 2.
                if (mAllProdInfos == null || mAllProdInfos.size() == 0) {
                    mEmptyTV.setVisibility(View.VISIBLE);
                    mListView.setPullLoadEnable(false);
                } else {
                    mEmptyTV.setVisibility(View.GONE);
                    mPageNo++;
                }

                mProdsTemp.clear();
                mProdsTemp.addAll(mAllProdInfos);
                mAdapter.setDataSource(mAllProdInfos);
            }
        }.start();
    }

    private void request701Error(final int errorCode, final String msg) {
        new ForeTask() {
            @Override
            public void onFore() {
                doneLoad();
                // For code 70103 with no server message, load-more is also disabled. In both
                // branches a non-empty server message is shown in place of the text
                // ErrorInfoConstants maps from the code.
                if (errorCode == 70103) {
                    if (!TextUtils.isEmpty(msg)) {
                        WinToast.show(mActivity, msg);
                    } else {
                        mListView.setPullLoadEnable(false);
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        WinToast.show(mActivity, msg);
                    } else {
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
                    }
                }

            }
        }.start();


    }

    // 监听 listview 的刷新回调
    private XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Without network the refresh is ended at once through doneLoad and nothing is
            // requested.
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(mActivity, R.string.load_acvt_no_nw);
                doneLoad();
            } else {
                // Refresh restarts from page 1 so its response replaces the list.
                mPageNo = 1;
                getProducts();
            }
        }

        @Override
        public void onLoadMore() {
            // 如果是空数据状态，则不处理
            if (mAllProdInfos == null
                    || mAllProdInfos.size() == 0) {
                return;
            }

            // Uses the current mPageNo, which was already advanced past the last page received.
            getProducts();
        }

    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes on every tap, even when the same brand is picked again.
        mDrawerLayout.closeDrawer(mLvBrandList);
        M758Response.Brand brand = mBrandList.get(position);
        // The same brand is matched by object or by brandCode, so tapping it again keeps the
        // current products with no request. Brand rows exist only after the callback has set
        // mCurrBrand, so it is not null here.
        if (brand == mCurrBrand || mCurrBrand.brandCode.equals(brand.brandCode)) {
            return;
        }
        mCurrBrand = brand;

        // Redraws the drawer so the highlight moves to the new brand.
        mOtherBrandAdapter.notifyDataSetChanged();
        // Old rows are cleared at once so the previous brand's products are not shown while the
        // new page loads.
        if (mAllProdInfos != null && !mAllProdInfos.isEmpty()) {
            mAllProdInfos.clear();
            mAdapter.notifyDataSetChanged();
        }

        showProgressDialog();

        mPageNo = 1;
        getProducts();
    }

    @Override
    public void onClick(View v) {
        // Tapping the brand-list button opens the drawer or closes it, depending on its current
        // state.
        if (v.getId() == R.id.iv_open_brand_list) {
            if (mDrawerLayout.isDrawerOpen(mLvBrandList)) {
                mDrawerLayout.closeDrawer(mLvBrandList);
            } else {
                mDrawerLayout.openDrawer(mLvBrandList);
            }
        }

    }

    /**
     *  品牌 request 回调
     */
    public IMallCallback<List<M758Response.Brand>> mBrandCallBack = new IMallCallback<List<M758Response.Brand>>() {
        @Override
        public void onFail(int errCode, String errMsg, final String title) {
            hideProgressDialog();
            // Only 75803, which means the account has no other brands, changes the screen; any
            // other failure just closes the progress dialog.
            if (errCode == 75803) {
                // 账户内没有其他品牌
                new ForeTask() {
                    @Override
                    public void onFore() {
                        mEmptyTV.setVisibility(View.VISIBLE);
                        mListView.setPullLoadEnable(false);
                        WinToast.show(mActivity, R.string.mall_no_other_brands);
                    }
                }.start();
            }

        }

        @Override
        public void onSucc(List<M758Response.Brand> brands, String title) {
            // An empty result is handled like code 75803. mBrandList and mCurrBrand stay unset, so
            // later refreshes end in doneLoad without a request.
            if (brands.isEmpty()) {
                // 账户内没有其他品牌
                new ForeTask() {
                    @Override
                    public void onFore() {
                        mEmptyTV.setVisibility(View.VISIBLE);
                        mListView.setPullLoadEnable(false);
                        WinToast.show(mActivity, R.string.mall_no_other_brands);
                    }
                }.start();
                return;
            }
            mBrandList.clear();
            mBrandList.addAll(brands);
            // The first brand becomes current and is the one the drawer highlights.
            mCurrBrand = brands.get(0);
            new ForeTask() {
                @Override
                public void onFore() {
                    hideProgressDialog();
                    mOtherBrandAdapter.notifyDataSetChanged();
                    // The drawer opens to show the brand choice while the first brand's products
                    // load.
                    mDrawerLayout.openDrawer(mLvBrandList);
                    getProducts();
                }
            }.start();
        }
    };
    /**
     * Null until the brand list arrives, then the first brand, then whichever brand the drawer
     * picks; getProducts and the drawer highlight both read it.
     */
    private M758Response.Brand mCurrBrand;

    @Override
    protected void onResourceDownloadSuccess() {
        // The intent must carry a bundle under bundledata holding the dealer id and name.
        Intent preIntent = mActivity.getIntent();
        Bundle bundle = preIntent.getBundleExtra("bundledata");
        String dealerId = bundle.getString(KEY_DEALER);
        mTitle = bundle.getString(KEY_DEALER_NAME);
        showProgressDialog();
        // The brand callback later starts the first product request, which needs the dealer id
        // that setDftDealer stores.
        mBrandDealerMng.loadOtherBrandsFromNet(mActivity, dealerId, mBrandCallBack);
        setDftDealer(dealerId);
        mAdapter.setDealerId(dealerId);
        mTitleBarView.setTitle(mTitle);
    }

    @Override
    protected void onExecuteAction(ResourceObject resourceObject) {

    }

    private void setDftDealer(String dftDealerId) {
        mSelectedDealerId = dftDealerId;
        showProgressDialog();
    }

    /**
     *  这个经销下品牌 adapter
     */
    class OtherBrandAdapter extends BaseAdapter {

        private Context mContext;

        private List<M758Response.Brand> mCardlist;
        private LayoutInflater mInflater;


        public OtherBrandAdapter(Context context, List<M758Response.Brand> cardlist) {
            super();
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.mCardlist = cardlist;
        }


        @Override
        public int getCount() {
            // Reads the shared mBrandList, so rows follow what the brand callback filled once it
            // is notified.
            return mCardlist.size();
        }

        @Override
        public M758Response.Brand getItem(int position) {
            return mCardlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick finds brands by position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OtherBrandHolder holder = null;
            // Rows are recycled: a new view gets a holder stored in its tag, and a reused view
            // returns that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.saler_item_other_brand, null);
                holder = new OtherBrandHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OtherBrandHolder) convertView.getTag();
            }
            M758Response.Brand info = getItem(position);

            // Compares brandCode with mCurrBrand, which is always set whenever rows exist; the
            // current brand gets a partly opaque white background and the others a fully
            // transparent one.
            if (info.brandCode.equals(mCurrBrand.brandCode)) {
                // item 选中标识
                holder.mLlLayout.setBackgroundColor(0xc0ffffff);
            } else {
                holder.mLlLayout.setBackgroundColor(0x00dddddd);
            }

            // The row text formats the brand name and its totalrecords into the otherTotalProducts
            // string.
            String brandInfoText = String.format(mActivity.getString(R.string.otherTotalProducts), info.brandName, info.totalrecords);
            holder.tvBrandName.setText(brandInfoText);
            return convertView;
        }

    }


    static class OtherBrandHolder {
        public View mLlLayout;
        public TextView tvBrandName;

        public OtherBrandHolder(View view) {
            // The whole row view is kept as the view whose background marks the selected brand.
            this.mLlLayout = view;
            tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
        }
    }


}
