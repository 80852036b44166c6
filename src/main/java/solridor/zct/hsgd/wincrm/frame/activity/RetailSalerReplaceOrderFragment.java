/*
 * Shows a paged list of orders fetched through OrderNewPresenter. A full reload always requests
 * page 1 and replaces the list, while pulling up requests the next page and appends it. The
 * presenter answers through the INewOrderImpl callbacks (onReqOrderSucess, showError,
 * requestComplete, onCancelSuccess), which update the shared mOrders list, the order count in the
 * title, and whether the list or the empty view is visible. mLoading is set before each request
 * and cleared by the success or error callback, so overlapping requests are dropped. Full reloads
 * run on resource download, pull-to-refresh, a "REFRESH_ORDER" local broadcast and a return from
 * the commit page.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.INewOrderImpl;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderNewPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.RecyclerReplaceOrderAdapter;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.order.PreOlderOrderCommitFragment;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

public class RetailSalerReplaceOrderFragment extends WinResBaseFragment implements View.OnClickListener, INewOrderImpl, IPullRefreshListViewListener {
    /**
     * Request code used for the jump to the commit page; onActivityResult reloads only when this
     * code comes back.
     */
    private static final int REQ_SUBMIT_ORDER = 0;
    /**
     * True from the moment a request is sent until onReqOrderSucess or showError runs; getProducts
     * and onLoadMore return early while it is set, so a refresh made during a load is dropped
     * rather than queued.
     */
    private boolean mLoading = false;
    /**
     * Total count from the last successful response, shown in the title when above zero;
     * onCancelSuccess adjusts it locally without a new request.
     */
    private int mOrderCount = 0;
    /**
     * Next page to request: reset to 1 by getProducts and incremented after each non-empty page,
     * so after pages 1 and 2 have loaded it holds 3.
     */
    private int mPageNo = 1;
    private SuperRefreshRecyclerView mRefreshRecyclerView;
    private LinearLayout mLlNoOrderView;
    private Button mButton;
    private OrderNewPresenter mOrderPresenter;
    /**
     * The one list shared with the adapter, passed at construction and again through setDatas.
     */
    private List<M7311Response> mOrders;
    private RecyclerReplaceOrderAdapter mRecyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_retail_replace_orders_layout);
        mRefreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.retail_orders_recycleview);
        mLlNoOrderView = (LinearLayout)findViewById(R.id.ll_no_oder);
        mButton = (Button)findViewById(R.id.btn_tiaozhuan);

        mOrderPresenter = new OrderNewPresenter(this);
        mOrders = new ArrayList<>();
        mButton.setOnClickListener(this);
        mRecyAdapter = new RecyclerReplaceOrderAdapter(mActivity,mOrderPresenter,mOrders);
        mRefreshRecyclerView.setAdapter(mRecyAdapter);
        mRefreshRecyclerView.setListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_ORDER");
        // Unregistered in onDestroy; any broadcast with this action triggers a full reload through
        // getProducts.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();

    }
    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();
        setPageInfo("page_myinfo_tixiadanrukou", "", "", getString(R.string.PAGE_MYINFO_TIXIADANRUKOU));
        // Loads only when the presenter created in onCreateView exists.
        if (mOrderPresenter != null) {
            getProducts();
        }
    }
    /**
     * Full reload. It shows the progress dialog, which requestComplete hides, and asks for page 1.
     */
    private void getProducts(){
        if (mLoading) {
            return;
        }
        mLoading = true;
        showProgressDialog();
        // Set before the request so that onReqOrderSucess sees page 1 and clears the old rows
        // instead of appending to them.
        mPageNo = 1;
        mOrderPresenter.getOrders(1);
    }
    @Override
    public void onResume() {
        super.onResume();
        initTitle();
    }

    @Override
    public void onReqOrderSucess(List<M7311Response> orders, int orderCount) {
        mRefreshRecyclerView.setRefreshing(false);
        mRefreshRecyclerView.setLoadingMore(false);
        mRefreshRecyclerView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
        mOrderCount = orderCount;
        initTitle();
        if (mPageNo == 1) {
            mOrders.clear();
        }
        if (!UtilsCollections.isEmpty(orders)) {
            mOrders.addAll(orders);
            mPageNo++;
            // A page shorter than 20 rows counts as the last one: 20 rows keep load-more enabled,
            // 7 rows disable it. An empty page also disables it and leaves mPageNo unchanged.
            if (orders.size() < 20) {
                mRefreshRecyclerView.setLoadingMoreEnable(false);
            } else {
                mRefreshRecyclerView.setLoadingMoreEnable(true);
            }
        } else {
            mRefreshRecyclerView.setLoadingMoreEnable(false);
        }
        // The check uses the accumulated list, not the new page, so an empty later page keeps the
        // earlier rows visible.
        if(UtilsCollections.isEmpty(mOrders)){
            mRefreshRecyclerView.setVisibility(View.GONE);
            mLlNoOrderView.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);
        }else {
            mRefreshRecyclerView.setVisibility(View.VISIBLE);
            mLlNoOrderView.setVisibility(View.GONE);
            mRecyAdapter.setDatas(mOrders);
        }
        mLoading = false;

    }
    @Override
    public void onCancelSuccess(M7311Response model) {
        // The order is removed using M7311Response equality. When the list becomes empty, the
        // count is forced to 0 rather than decremented, so the title drops its count suffix.
        mOrders.remove(model);
        if (UtilsCollections.isEmpty(mOrders)) {
            mOrderCount = 0;
            mRefreshRecyclerView.setVisibility(View.GONE);
            mLlNoOrderView.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);
        }else {
            mRecyAdapter.setDatas(mOrders);
            mOrderCount--;
        }
        initTitle();
    }
    @Override
    public void lookOrder(M7311Response model) {
        WinStatHelper.getInstance().addClickEvent(mActivity, "click_tixiadanyemian_ququeren",
                "page_myinfo_tixiadanrukou", "", mActivity.getString(R.string.CLICK_TIXIADANYEMIAN_QUEREN));
        if("1".equals(model.getPreOrderType())){
            Class<?> pageClass = WinJSBridgeHelper.getBridgeContentFragment();
            if (pageClass != null) {
                Intent intent = new Intent(mActivity, pageClass);
                intent.putExtra("contentdir", model.getPrOrderDetailUrl());
                intent.putExtra("contenttitle", model.getSrName());
                NaviEngine.doJumpForward(mActivity, intent);
            }
        }else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("repalce_order_num",model.getPreOrderNo());
            // The mortgage amount is passed in its string form only when it is non-zero; otherwise
            // the key is absent from the bundle.
            if(model.getMortgageAmount()!=0) {
                bundle.putString("mortgageAmount", model.getMortgageAmount() + "");
            }
            intent.putExtra("bundledata", bundle);
            intent.setClass(mActivity,PreOlderOrderCommitFragment.class);
            NaviEngine.doJumpForwardWithResult(mActivity,intent,REQ_SUBMIT_ORDER);

        }

    }
    @Override
    public void showProDialog() {
        showProgressDialog();
    }
    @Override
    public void showError(String msg) {
        mRefreshRecyclerView.setRefreshing(false);
        mRefreshRecyclerView.setLoadingMore(false);
        mRefreshRecyclerView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
        if(msg.equals("70103")){
            mRefreshRecyclerView.setLoadingMoreEnable(false);
        }else {
            mRefreshRecyclerView.setLoadingMoreEnable(true);
        }
        mLoading = false;
    }
    @Override
    public void requestComplete() {
        hideProgressDialog();
    }

    @Override
    public void onRefresh() {
        if (mOrderPresenter != null) {
            getProducts();
        }
    }

    @Override
    public void onLoadMore() {
        if (mOrderPresenter != null) {
            if (mLoading) {
                return;
            }
            showProgressDialog();
            mLoading = true;
            mOrderPresenter.getOrders(mPageNo);
        }
    }

    @Override
    public void onClick(View v) {
       if(v.getId()==R.id.btn_tiaozhuan) {
           WinLog.t();
           new NaviTreecodeJump(mActivity).toMainActivity(0);
       }
    }

    /**
     * 初始化标题
     */
    private void initTitle(){
        mTitle = getString(R.string.sr_replace_play_order);
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
        if (mOrderCount > 0) {
            String messageOrder = String.format(mActivity.getString(R.string.title_message_order_count), mOrderCount);
            mTitleBarView.setTitle(mTitle + messageOrder);
        } else {
            mTitleBarView.setTitle(mTitle);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the commit page returns, the list is reloaded and the presenter is asked for the
        // cart count.
        if (requestCode == REQ_SUBMIT_ORDER) {
            if (mOrderPresenter != null) {
                getProducts();
                mOrderPresenter.getShoopingCartNum();
            }
        }
    }
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        mOrderPresenter.onDestroy();
        super.onDestroy();
    }
    /**
     * Local broadcast receiver registered in onCreateView; every broadcast it receives starts a
     * full reload.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getProducts();
        }
    };
}
