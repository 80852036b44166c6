/*
 * Lets the user pick products from an order passed in the intent and cancel them in two steps. The
 * order's products become list rows, and each check toggle records the order item id and its full
 * quantity in mCancelProdNumMap. The first bottom-button press needs at least one product and a
 * reason. It then requests the amounts with WinProtocol7001 flag "1" and swaps the list for an
 * amount panel. The second press sends the same request with flag "2" and leaves the page unless
 * the reply carries a retMsg. mIsNextStep records the current step, and the title-bar back button
 * uses it to step back before leaving.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.manager.ordermanager.OrderDetailManager;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p3xx.model.M399Response;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.p7xx.model.ProductItem;
import zct.hsgd.component.protocol.p7xx.model.ProductUnity;
import zct.hsgd.component.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import zct.hsgd.component.widget.stickyheadersrecyclerview.WinStickyRecyclerHeadersTouchListener;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol700;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol7001;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.wincrm.frame.adapter.OrderPartCancelAdapter;
import zct.hsgd.wincrm.frame.adapter.listener.ICartAdapterListener;
import zct.hsgd.wincrm.frame.view.OrderPartCancelReasonDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IOnScrollListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;

/**
 * 部分取消，选择商品
 */
public class OrderPartCancelFragment extends PreOrderBaseFragment implements View.OnClickListener {
    /**
     * Only this code is checked in onActivityResult.
     */
    private final static int ORDER_REQUEST_CODE = 1;
    private final static int DEALER_REQUEST_CODE = 2;

    private ImageView mEmptyImg;
    private WinRecyclerView mListView;
    private OrderPartCancelAdapter mAdapter;
    private ImageManager mImageManager;
    private StickyRecyclerHeadersDecoration mHeadersDecoration;

    /**
     * Read from the "extra_order_info" extra in initViews; setProdList iterates its products, so
     * it must be set before setProdList runs.
     */
    private M731Response mOrder;

    /**
     * Order item id to quantity being cancelled, filled by checkChange with the product's whole
     * count. An empty map blocks the first step; both WinProtocol7001 requests send it.
     */
    private Map<String, Integer> mCancelProdNumMap = new HashMap<>();
    /**
     * Order item id to product id for every product in the order, filled once by setProdList and
     * sent with each WinProtocol7001 request.
     */
    private Map<String, String> mProdOrderIdMap = new HashMap<>();

    private TextView mOrderPartCancelNumTextView;
    private TextView mCancelReasonTextView;
    /**
     * Item code of the chosen reason, which is what the requests send; mCancelReasonTextView shows
     * the reason's name instead.
     */
    private String mCancelReason;
    private RelativeLayout mBottomLayout;
    private Button mClickButton;
    private LinearLayout mOrderAmountDetailLinearLayout;
    private TextView mOrderAmountTextView;
    private TextView mOrderAmountTextView1;
    private TextView mOrderRefundTextView;
    /**
     * Sum of counts over all order products, e.g. counts 2 and 3 give 5. setProdList adds to it
     * without resetting, so that method runs once per fragment, from onCreateView.
     */
    private int mOriginalProductCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews finds mListView and reads mOrder, initAdapter needs mListView,
        // and setProdList needs both mOrder and mAdapter.
        setContentView(R.layout.order_part_cancel_frgt);
        mImageManager = ImageManager.getInstance();
        initViews();
        initAdapter();
        // For saler builds, the info dialog shows only while the shared IS_PERFECT flag is true,
        // and the flag is cleared first so later pages skip it.
        if (Project.isWinretailsaler()) {
            if (RetailConstants.IS_PERFECT) {
                RetailConstants.IS_PERFECT = false;
                WinRetailHelper.showPerInfoDialog(mActivity);
            }
        }
        setProdList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Image loading is paused while the list scrolls and resumed once it comes to rest.
        mListView.addOnScrollListener(new IOnScrollListener() {
            @Override
            public void onScrollStateChanged(View view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();
                } else {
                    ImageManager.getInstance().pause();
                }
            }
        });
        super.onResume();
    }

    private void initViews() {
        // The task id comes from an optional "bundledata" bundle and is left unchanged when that
        // bundle is absent.
        Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
        if (null != bundle) {
            mTaskId = bundle.getString("taskId");
        }
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        mListView = (WinRecyclerView) findViewById(R.id.mall_prodlist_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(layoutManager);
        mListView.setPullLoadEnable(false);
        // initAdapter later turns pull refresh off again, so that setting wins.
        mListView.setRefreshEnabled(true);
        mOrderPartCancelNumTextView = (TextView) findViewById(R.id.tv_order_part_cancel_num);
        mCancelReasonTextView = (TextView) findViewById(R.id.tv_cancel_reason);
        findViewById(R.id.ll_cancel_reason).setOnClickListener(this);
        mOrderAmountDetailLinearLayout = (LinearLayout) findViewById(R.id.ll_order_amount_detail);
        mClickButton = (Button) findViewById(R.id.click_button);
        mClickButton.setOnClickListener(this);
        mOrderAmountTextView = (TextView) findViewById(R.id.tv_order_amount);
        mOrderAmountTextView1 = (TextView) findViewById(R.id.tv_order_amount1);
        mOrderRefundTextView = (TextView) findViewById(R.id.tv_order_refund);

        mOrder = getIntent().getParcelableExtra("extra_order_info");
    }


    private void doneLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getNow());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The reason row reuses the cached reasons when any exist; otherwise it fetches the
        // "returnReason" dictionary, and that callback opens the dialog.
        if (id == R.id.ll_cancel_reason) {
            if (mReasonList.size() > 0) {
                showReasonDialog(mReasonList);
            } else {
                getDicts("returnReason");
            }
        } else if (id == R.id.click_button) {
            // First press: validate the selection and reason, then ask for the amounts.
            if (!mIsNextStep) {
                if (mCancelProdNumMap.size() == 0) {
                    WinToast.show(mActivity, "请选择要取消的商品");
                    return;
                }
                if (TextUtils.isEmpty(mCancelReason)) {
                    WinToast.show(mActivity, "请选择取消原因");
                    return;
                }
                // The flag is set before the amount reply arrives, so the next press submits even
                // though the view switches only when that reply parses.
                mIsNextStep = true;
                getOrderAmount();
            } else {
                submitData();
            }
        }
    }

    /**
     * Confirmation dialog showing the buy tips text, with an empty OK action.
     */
    private void showTips() {
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setMsgTxt(getString(R.string.retail_buy_tips))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {

                    }
                })).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to RESULT_OK for ORDER_REQUEST_CODE; sr builds pass RESULT_OK on to the
        // caller, then the page goes back.
        if (resultCode == Activity.RESULT_OK && requestCode == ORDER_REQUEST_CODE) {
            if (Project.isWinretailsr()) {
                setResult(Activity.RESULT_OK);
            }
            NaviEngine.doJumpBack(mActivity);
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Hides the progress dialog and records this screen as the cart page for page tracking.
        hideProgressDialog();
        setPageInfo("page_cart", "", "", getString(R.string.PAGE_CART));
        mResObj.getResData().getResUrl();
    }

    /**
     * Reached from a long press on a row through mListner, with the pressed product wrapped in a
     * one-item list.
     */
    private void showDelProdDialog(int titleId, List<ProdInfo> delList) {
        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                .setMsgTxt(getString(titleId))
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {

                    }
                })).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initAdapter() {
        // The adapter gets mListner, so check toggles, detail taps and long presses come back into
        // this fragment.
        mAdapter = new OrderPartCancelAdapter(mSalerId, mActivity, mPreOrderNo, mListner);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        // The sticky-header decoration reads its headers from the same adapter; a touch listener
        // built from the list and that decoration is added to the inner RecyclerView.
        mHeadersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mListView.addItemDecoration(mHeadersDecoration);

        WinStickyRecyclerHeadersTouchListener wlistener = new WinStickyRecyclerHeadersTouchListener(mListView, mHeadersDecoration);
        mListView.getRecyclerView().addOnItemTouchListener(wlistener);

    }


    public void showEmpty() {
        mEmptyImg.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Callbacks the adapter fires for row actions; price and cart updates do nothing on this page.
     */
    private ICartAdapterListener mListner = new ICartAdapterListener() {

        @Override
        public void updatePrice() {

        }

        @Override
        public void showDetail(ProdInfo p) {
            // Copies the row's identifiers and display fields into a ProductItem for the shared
            // product detail screen.
            ProductItem item = new ProductItem();
            // No real dealer id means not Hph; with a dealer id, only sonProd "1" sets it true,
            // and any other value leaves ProductItem's default.
            if (TextUtils.isEmpty(p.getRealDealerId())) {
                item.setIsHph(false);
            } else if ("1".equals(p.getSonProd())) {
                item.setIsHph(true);
            }
            item.setAppShow(p.getAppShow());
            item.setSonProd(p.getSonProd());
            item.setProdId(p.getProdId());
            item.setRelDealerId(p.getRealDealerId());
            item.setSysNo(p.getSysNo());
            item.setDetailUrl(p.getDetailUrl());
            item.setShowType(p.getShowType());
            OrderDetailManager.showProDetail(mActivity, item);
        }

        @Override
        public void updateShoppingCart() {
        }

        @Override
        public void checkChange(ProdInfo prodInfo, boolean isCheck) {
            // Checking always cancels the product's full count, and unchecking drops the whole
            // entry.
            if (isCheck) {
                mCancelProdNumMap.put(prodInfo.getOrderItemId(), prodInfo.getProdNum());
            } else {
                mCancelProdNumMap.remove(prodInfo.getOrderItemId());
            }
            prodInfo.setCheckLocakState(isCheck);
            // The total is summed again from every entry on each toggle, e.g. rows of 2 and 3
            // checked show 5, and unchecking the 3 leaves 2.
            int cancelQu = 0;
            for (Integer integer : mCancelProdNumMap.values()) {
                cancelQu += integer;
            }
            mOrderPartCancelNumTextView.setText(cancelQu + "");
        }

        @Override
        public void onLongClickToDelProd(ProdInfo prodInfo) {
            // Null products are ignored.
            if (null != prodInfo) {
                List<ProdInfo> list = new ArrayList<>();
                list.add(prodInfo);
                OrderPartCancelFragment.this.showDelProdDialog(R.string.sure_to_del_prod, list);
            }
        }
    };

    @Override
    public void onInitTitleBar() {
        mTitleBarView.setTitle("选择取消商品");
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the amount step, back returns to the product list and keeps the chosen
                // products and reason. Otherwise it leaves the page.
                if (mIsNextStep) {
                    mIsNextStep = false;
                    mListView.setVisibility(View.VISIBLE);
                    mOrderAmountDetailLinearLayout.setVisibility(View.GONE);

                    // Starts from the bar's current params so its size and margins carry over,
                    // then pins it to the parent bottom again, undoing showOrderAmountDetail.
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mBottomLayout.getLayoutParams());
                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    p.removeRule(RelativeLayout.BELOW);

                    mBottomLayout.setLayoutParams(p);
                    mClickButton.setText("下一步");
                } else {
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });
        super.onInitTitleBar();
    }

    private void setProdList() {
        List<ProdInfo> data = new ArrayList<>();
        // Each product needs at least one unity, because prices are read only from the first one.
        for (Product731 product731 : mOrder.products) {
            ProdInfo info = new ProdInfo();
            info.setProdId(product731.sysno);
            info.setProdName(product731.name);
            info.setImageUrl(product731.imageUrl);
            info.setProdNum(product731.count);
            // The row's maximum quantity is the ordered count.
            info.setMaxOrderQuantity(product731.count + "");
            ProductUnity productUnity = product731.unities.get(0);
            info.setMarketPrice(productUnity.unitPrice);
            info.setMemberPrice(productUnity.unitDiscountPrice);
            info.setOrderItemId(product731.orderItemId);
            info.setDotDesc(product731.mSap);
            info.setDotProdSku(product731.mDot);
            info.setProdCode(product731.sysNo);
            data.add(info);
            // Keyed by order item id, the same key checkChange uses, so the two maps line up in
            // the request.
            mProdOrderIdMap.put(info.getOrderItemId(), info.getProdId());
            mOriginalProductCount = mOriginalProductCount + product731.count;
        }

        mAdapter.setProdInfoList(data);
    }

    private OrderPartCancelReasonDialog mDialog;
    private void showReasonDialog(List<AreaDataEntity> list) {
        // A press while the dialog is already open is ignored, so dialogs do not stack.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        if (mDialog != null) {
            mDialog = null;
        }
        // The dialog takes DealerItem objects, so each reason is wrapped as JSON with "name" and
        // "itemCode".
        List<M399Response.DealerItem> data = new ArrayList<>();
        for (AreaDataEntity areaDataEntity : list) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", areaDataEntity.mName);
                obj.put("itemCode", areaDataEntity.mRegionCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.add(new M399Response.DealerItem(obj));
        }

        // The dialog receives the reason text currently shown.
        mDialog = new OrderPartCancelReasonDialog(mActivity, data, mCancelReasonTextView.getText().toString());
        mDialog.setOnDealerSelectListener(new OrderPartCancelReasonDialog.IOnDealerSelectListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onClick(M399Response.DealerItem item) {
                mDialog.dismiss();
                mCancelReasonTextView.setText(item.getName());
                mCancelReason = item.getItemCode();
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
    private List<AreaDataEntity> mReasonList = new ArrayList<>();
    /**
     * Fetches the named dictionary, caches it in mReasonList and opens the reason dialog when at
     * least one entry arrives.
     */
    private void getDicts(String columnName) {
        showProgressDialog();
        final WinProtocol700 protocol = new WinProtocol700(WinBase.getApplicationContext(), columnName);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errCode, Response data, String msg) {
                hideProgressDialog();
                // Parses only a reply with no error and non-empty content; other replies leave the
                // cache as it was.
                if (data.mError == 0 && !TextUtils.isEmpty(data.mContent)) {
                    try {
                        JSONObject obj = new JSONObject(data.mContent);
                        JSONArray array = obj.optJSONArray("list");
                        // The length test always passes, so the cache is replaced whenever a
                        // "list" array is present.
                        if (array != null && array.length() >= 0) {
                            mReasonList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.optJSONObject(i);
                                AreaDataEntity areaDataEntity = new AreaDataEntity();
                                // optionValue becomes the reason code and optionName its display
                                // name.
                                areaDataEntity.mRegionCode = jsonObject.optString("optionValue");
                                areaDataEntity.mName = jsonObject.optString("optionName");
                                mReasonList.add(areaDataEntity);
                            }
                        }
                    } catch (Exception e) {
                        WinLog.e(e.getMessage());
                    }
                }
                // The callback is detached once the reply is handled, before the dialog may open.
                protocol.removeCallback();
                // With no reasons, the only visible effect is the progress dialog closing.
                if (mReasonList.size() > 0) {
                    showReasonDialog(mReasonList);
                }
            }
        });
        protocol.sendRequest(false);
    }


    private void getOrderAmount() {
        showProgressDialog();
        // Flag "1" asks for the amounts; submitData sends the same data with "2".
        final WinProtocol7001 protocol = new WinProtocol7001(
                WinBase.getApplicationContext(), mOrder.orderNo, mCancelProdNumMap, mProdOrderIdMap, mCancelReason, "", "1", mOriginalProductCount);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errCode, Response data, String msg) {
                hideProgressDialog();
                if (data.mError == 0 && !TextUtils.isEmpty(data.mContent)) {
                    try {
                        JSONObject obj = new JSONObject(data.mContent);
                        JSONObject result = obj.getJSONObject("result");
                        // Each amount string is parsed as a Float and shown with two decimals,
                        // e.g. "12.5" shows ¥12.50. A missing field becomes an empty string, which
                        // throws; the exception is logged and the panel stays hidden.
                        mOrderAmountTextView.setText(String.format("¥%1$.2f", Float.valueOf(result.optString("originalOrderAmount"))));
                        mOrderAmountTextView1.setText(String.format("¥%1$.2f", Float.valueOf(result.optString("cashOrderAmount"))));
                        mOrderRefundTextView.setText(String.format("¥%1$.2f", Float.valueOf(result.optString("refundAmount"))));
                        // The view switches only after all three amounts are set.
                        showOrderAmountDetail();
                    } catch (Exception e) {
                        WinLog.e(e.getMessage());
                    }
                }
                protocol.removeCallback();
            }
        });
        protocol.sendRequest(false);
    }

    /**
     * False while products are chosen; true after the first button press passes validation.
     * onClick and the back listener both branch on it.
     */
    private boolean mIsNextStep;
    private void submitData() {
        showProgressDialog();
        final WinProtocol7001 protocol = new WinProtocol7001(
                WinBase.getApplicationContext(), mOrder.orderNo, mCancelProdNumMap, mProdOrderIdMap, mCancelReason, "", "2", mOriginalProductCount);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errCode, Response data, String msg) {
                hideProgressDialog();
                // A non-empty retMsg is shown as a toast and the page stays. Otherwise, including
                // an error or empty reply, RESULT_OK is set and the page goes back.
                String errorMsg = "";
                if (data.mError == 0 && !TextUtils.isEmpty(data.mContent)) {
                    try {
                        JSONObject obj = new JSONObject(data.mContent);
                        errorMsg = obj.optString("retMsg");
                    } catch (Exception e) {
                        WinLog.e(e.getMessage());
                    }
                }
                protocol.removeCallback();
                if (!TextUtils.isEmpty(errorMsg)) {
                    WinToast.show(mActivity, errorMsg);
                } else {
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        });
        protocol.sendRequest(false);
    }

	private void showOrderAmountDetail() {
        // Hides the list, shows the amount panel and moves the bottom bar from the parent bottom
        // to below the panel. The back listener restores the old layout.
        mListView.setVisibility(View.GONE);
        mOrderAmountDetailLinearLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mBottomLayout.getLayoutParams());
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        p.addRule(RelativeLayout.BELOW, mOrderAmountDetailLinearLayout.getId());

        mBottomLayout.setLayoutParams(p);

        // The button now reads "confirm submit", and onClick submits on the next press.
        mClickButton.setText("确认提交");

    }
}
