/*
 * Shows a paged hot-ranking product list for a position code and obtain type read from the
 * launching intent's "bundledata" bundle. Pages come from protocol 701 through
 * MallRetailSalerManager, and each callback keeps the page number it asked for. Successful pages
 * are appended inside a ForeTask to mAllProds, the list the recycler adapter shares. The first
 * load starts when the resource download succeeds, which also forces obtain type "1" for one
 * function code and records page info. On a failed request, a toast shows the message from the
 * error table, or else the server's message, or else a default string.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.adapter.HotRankingAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.prod.WareHouseProdAdapter;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M701Response;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * @Desc 零售店铺档案-热销排行
 */
public class RetailSalerWrsHotProdsFragment extends WinResBaseFragment implements IPullRefreshListViewListener {

    private static final int PAGE_SIZE = 20;
    /**
     * Next page to request. It moves forward only after a page that is not the last has been
     * loaded.
     */
    private int mPageNo = 1;

    private static final int GET_DEALER_REQUEST_CODE = 1;

    private WinRecyclerView mRecyclerView;
    private LinearLayout mEmptyLL;
    private WareHouseProdAdapter mProdAdapter;
    public List<ProductItem> mAllProds;

    private String mPositionCode;
    private String mObtainType;
    private XListView mHotRankingListView;
    private List<ProductItem> mHotRankingProdList;
    private HotRankingAdapter mHotRankingAdapter;

    /**
     * Pull listener for the XListView hot-ranking list. Refresh requires a network connection and
     * starts over from page 1 with an emptied list.
     */
    private XListView.IXListViewListener mListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if (!UtilsNetwork.isNetworkConnected(mActivity)) {
                WinToast.show(mActivity, R.string.load_acvt_no_nw);
                doneLoad();
                return;
            }
            //刷新数据
            mPageNo = 1;
            mAllProds.clear();
            mHotRankingAdapter.setDataSource(mAllProds);
            getConstantGoodList();
        }

        @Override
        public void onLoadMore() {
            // Load-more does nothing until a first page has filled mAllProds.
            if (mAllProds == null || mAllProds.size() == 0) {
                return;
            }
            getConstantGoodList();
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_always_buy);
        ((LinearLayout)findViewById(R.id.ll_radio)).setVisibility(View.GONE);
        mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview);
        mEmptyLL = (LinearLayout) findViewById(R.id.ll_empty);
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching result carries a Dealer under "resout_data" and a ProductItem under
        // "key_brand", and both are handed to the ranking adapter.
        if (requestCode == GET_DEALER_REQUEST_CODE && data != null) {
            Dealer dealer = (Dealer) data.getSerializableExtra("resout_data");
            ProductItem brand = (ProductItem) data.getSerializableExtra("key_brand");
            mHotRankingAdapter.setDftDealer(dealer, brand);
        }
    }

    private void initView() {
            mAllProds = new ArrayList<>();
            mHotRankingProdList = new ArrayList<>();

            mProdAdapter = new WareHouseProdAdapter(mActivity, mAllProds);
            mRecyclerView.setAdapter(mProdAdapter);

            mRecyclerView.setRefreshEnabled(false);
            mRecyclerView.setPullRefreshListViewListener(this);


    }

    /**
     * Requires the intent to carry a "bundledata" bundle. Without it the getString call throws a
     * NullPointerException.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundledata");
        mPositionCode = bundle.getString("positionCode");
        mObtainType = bundle.getString("obtainType");
    }

    /**
     * 获取楼层分类下的商品list 请求商品信息(701协议)
     */
    private void getConstantGoodList() {
        if(mUserInfo == null){
            WinLog.el();
            return;
        }
        showProgressDialog();
        M701Request request = MallRetailSalerManager.initRequest701(mUserInfo.getId(), null, null, mObtainType, mPositionCode);
        // The callback is given the current mPageNo so that its reply knows which page it
        // requested.
        MallRetailSalerManager.getProducts(mActivity, request, mPageNo, PAGE_SIZE, getWRP(new OnResult701Callback(mPageNo)));
    }

        /**
         * Stops the XListView's load and refresh indicators and stamps the refresh time. It does
         * nothing when that list view has not been set.
         */
        private void doneLoad() {
            if (mHotRankingListView == null) {
                return;
            }
            mHotRankingListView.stopLoadMore();
            mHotRankingListView.stopRefresh();
            mHotRankingListView.setRefreshTime(UtilsDate.getNow());

    }

    @Override
    protected void onResourceDownloadSuccess() {
        // This function code always uses obtain type "1" and overrides the value from the intent
        // before the page info and first request use it.
        if ("FC_WRS_HOT_PRODS".equals(mResObj.getFCCode())) {
            mObtainType = "1";
        }
        setPageInfo("RETAIL_HOT_RANKING_PROD_PAGE", null, null, String.format(getString(R.string.RETAIL_HOT_RANKING_PROD_PAGE), mObtainType, mPositionCode));
        getConstantGoodList();
    }

    /**
     * 商品信息回调
     */
    class OnResult701Callback implements IOnResultCallback {

        private int mRequestPageNo;

        public OnResult701Callback(int requestPageNo) {
            mRequestPageNo = requestPageNo;
        }

        @Override
        public void onProtocolResult(int requestCode, Response response, String resultBody) {
            // The dialog and the load-more indicator are cleared before the result is checked, so
            // they end on success, parse failure and error alike.
            removeStrongReference(this);
            hideProgressDialog();
            mRecyclerView.stopLoadMore();
            if (response.mError == 0) {
                try {
                    JSONObject object = new JSONObject(response.mContent);
                    M701Response m701Response = new M701Response(object);
                    request701Success(mRequestPageNo, m701Response);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            } else {
                request701Error(response.mError, resultBody);
            }
        }
    }

    private void request701Success(final int requestPageNo, final M701Response result) {
        new ForeTask() {
            @Override
            public void onFore() {
                // A null or empty product list leaves mAllProds, mPageNo and the load-more state
                // as they were.
                if (result == null || UtilsCollections.isEmpty(result.getProducts())) {
                    return;
                }
                if (mPageNo == 1) {
                    mAllProds.clear();
                }
                mAllProds.addAll(result.getProducts());
                mProdAdapter.setData(mAllProds);
                // With 30 records, page 1 gives 20 < 30 so mPageNo becomes 2 and load-more stays
                // on, and page 2 gives 40 >= 30 so load-more is turned off.
                if (mPageNo * PAGE_SIZE >= result.getTotalRecords()) {
                    mRecyclerView.setPullLoadEnable(false);
                } else {
                    mPageNo++;
                    mRecyclerView.setPullLoadEnable(true);
                }
            }
        }.start();
    }

    private void request701Error(final int errorcode, final String msg) {
        new ForeTask() {
            @Override
            public void onFore() {
                doneLoad();
                // The message from the error-code table comes first, then the server's message,
                // then the generic request-error string.
                String errmsg = ErrorInfoConstants.getErrMsg(errorcode);
                if (!TextUtils.isEmpty(errmsg)) {
                    WinToast.show(mActivity, errmsg);
                } else if (!TextUtils.isEmpty(msg)) {
                    WinToast.show(mActivity, msg);
                } else {
                    WinToast.show(mActivity, R.string.mall_request_error);
                }
            }
        }.start();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        getConstantGoodList();
    }
    /**
     * Reloads from page 1, and page 1 replaces mAllProds instead of adding to it.
     */
    private HotRankingAdapter.IRefreshProdList mRefreshProdList = new HotRankingAdapter.IRefreshProdList() {
        @Override
        public void refreshListener() {
            mPageNo = 1;
            getConstantGoodList();
        }
    };
}
