/*
 * Shows a paged list of retail orders filtered by an order-status key, and turns the per-row
 * action codes into presenter calls, screen jumps, payments or order-operation (762) requests. The
 * status key comes from the intent when the screen is opened from "my info", otherwise from the
 * downloaded resource's SAP code, and getProducts maps it to the numeric status sent to
 * OrderPresenter.getOrders. Results return through getOrderSuccess or getOrderError, which merge
 * pages into mOrders and reset the pull-to-refresh state. mLoading blocks overlapping loads, and
 * mTmpPageNo holds the requested page until a non-empty result commits it to mPageNo. Payment
 * results, returning screens and pending flags mostly end in a reload of page 1, while cancel and
 * confirm go through getProtocol762 with the last known location and let Callback762 decide what
 * follows on the main thread.
 */
package solridor.zct.hsgd.wincrm.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderImpl;
import solridor.zct.hsgd.wincrm.frame.activity.order.RetailSalerOrderInfoFragment;
import solridor.zct.hsgd.wincrm.frame.activity.order.RetailSalerOrderReceivingFragment;
import solridor.zct.hsgd.wincrm.frame.activity.presenter.OrderPresenter;
import solridor.zct.hsgd.wincrm.frame.adapter.RecyclerOrderAdapter;
import solridor.zct.hsgd.wincrm.frame.adapter.holder.OrderViewHolder;
import solridor.zct.hsgd.wincrm.frame.view.BottomSelectDialog;
import solridor.zct.hsgd.wincrm.frame.view.PayTypeSelectPopWindow;

import zct.hsgd.component.common.MainTabFragmentActivity;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.nimhelper.entiy.OrderEntity;
import zct.hsgd.component.libadapter.paymax.PaymaxHelper;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winjsbridge.WinJSBridgeHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.M762Request;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.protocol.winretailsaler.GetPayResultProtocol;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.hxdorder.utils.IOrderConstants;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.BaseUrlType;
import zct.hsgd.winbase.parser.NaviHelper;
import zct.hsgd.winbase.parser.ParserUtils;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsConfigProperties;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wincrm.frame.order.OrderPartCancelFragment;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.windialog.WinDotCountDownDialog;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.winrecycleview.SuperRefreshRecyclerView;

public class RetailSalerOrderCheckFragment extends WinResBaseFragment implements View.OnClickListener,
        IOrderImpl,IOrderConstants {

    /**
     * Page size sent with every order request; a returned page shorter than this turns load-more
     * off.
     */
    public static final int PAGE_SIZE = 20;
    private SuperRefreshRecyclerView mRecycleView;
    private RecyclerOrderAdapter mRecyAdapter;
    /**
     * One list instance shared with the adapter; it is changed in place and handed back through
     * setDatas after each change.
     */
    private List<M731Response> mOrders;
    /**
     * True from getProducts until getOrderSuccess or getOrderError; while set, every further
     * getProducts call is dropped.
     */
    private boolean mLoading = false;
    /**
     * Last page that came back non-empty; onLoadMore asks for mPageNo + 1.
     */
    private int mPageNo;
    /**
     * Page of the request in flight; page 1 means the list is cleared when the result arrives.
     */
    private int mTmpPageNo;
    /**
     * Dealer id read from the launch bundle's "resdesc"; it is null when there is no bundle and is
     * passed to every getOrders call.
     */
    private String mHuiChatDealerId;
    /**
     * Total order count from the server, shown in the title; orderListRefresh lowers it by one per
     * order removed locally.
     */
    private int mOrderCount = 0;
    private boolean mIsByMyinfo = false;
    private LinearLayout mLinearLayout;
    private Button mButton;
    /**
     * When true, onResume clears it and reloads page 1, so screens opened for processing, the cart
     * or a confirm get a fresh list on return.
     */
    private boolean mIsSubmitOrder;
    /**
     * Numeric status of the last request, 0 when the status key matched none of the known keys;
     * orderManager and Callback762 branch on it.
     */
    private int mStatus;
    /**
     * Order of the last confirm sent by goodFinish; reused when the user accepts the 762604 prompt
     * in Callback762.
     */
    private M731Response mTempResponse;
    private OrderPresenter mPresent;

    /**
     * Request code for the detail, acceptance and part-cancel screens; onActivityResult also
     * compares the result code against it.
     */
    private static final int REQ_CODE = 8215;
    private static final int REQ_HUI_PAY = 8216;
    private static final int H5_REQUEST_CODE = 100;
    private static final int LOGISTICS_REQUEST_CODE = 101;
    private String mOrderStatus;
    /**
     * Chosen by the row actions just before jumpH5: false opens the web page plainly, true opens
     * it for a result so H5_REQUEST_CODE can trigger a refresh.
     */
    private boolean mRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.saler_frgt_retail_orders_layout);

        //保存payType和orderNo的值为空
        UtilsSharedPreferencesCommonSetting.setStringValue("orderNo",null);
        UtilsSharedPreferencesCommonSetting.setStringValue("payType",null);

        // The presenter must exist before startLocationObtain below, which registers its receiver
        // through mPresent.
        mPresent = new OrderPresenter(this,mInflater);
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        mLinearLayout = (LinearLayout) findViewById(R.id.ll_no_oder);
        mButton = (Button) findViewById(R.id.btn_tiaozhuan);

        startLocationObtain();

        List<String> timeSelectlst = new ArrayList<>();
        String[] arrays = getResources().getStringArray(R.array.time_select);
        for (String array : arrays) {
            timeSelectlst.add(array);
        }

        // Created before the adapter so the adapter and this fragment hold the same list.
        mOrders = new ArrayList<>();

        mButton.setOnClickListener(this);
        mRecycleView = (SuperRefreshRecyclerView) findViewById(R.id.retail_orders_recycleview);
        mRecyAdapter = new RecyclerOrderAdapter(mActivity, mOrders, mOrderListener);
        mRecycleView.setAdapter(mRecyAdapter);
        mRecycleView.setListener(mPullRefreshListener);

        Intent intent = mActivity.getIntent();
        // The bundle is optional; without it mHuiChatDealerId stays null.
        final Bundle bundle = intent.getBundleExtra("bundledata");
        if (bundle != null) {
            mHuiChatDealerId = (String) bundle.get("resdesc");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Refresh reloads page 1, which clears the list on success; load-more asks for the page after
     * mPageNo; both are ignored while mLoading is set.
     */
    private IPullRefreshListViewListener mPullRefreshListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            addClickEvent(mActivity, "RETAIL_REFRESH_CLICK", "", "", mActivity
                    .getString(R.string.RETAIL_REFRESH_CLICK));
            getProducts(1);
        }

        @Override
        public void onLoadMore() {
            getProducts(mPageNo + 1);
        }
    };

    /**
     * Each row button reports a type code; the cases below map codes 0 to 13 to actions and any
     * other code does nothing.
     */
    private OrderViewHolder.IRetailOrderListener mOrderListener = new OrderViewHolder.IRetailOrderListener() {
        @Override
        public void orderCallback(int type, final M731Response response) {
            switch (type) {
                case 0:    //加购
                    mPresent.addItemToCart(mActivity,response);
                    break;
                case 1:    //转款
                    // An order whose pay info is "43" cannot be paid here; a toast tells the user
                    // to complete payment on the PC side.
                    if(response.getPayInfo().equals("43")){
                        hideProgressDialog();
                        WinToast.show(WinBase.getApplicationContext(), "您选择的大额支付方式，请您到PC端完成支付");
                    }else{
                        ((MainTabFragmentActivity)WinBase.getMainTabActivity()).isShowMailTipDialog = false;
                        new BottomSelectDialog.Builder(mActivity)
                                .setOnSingleSelectedListener(new BottomSelectDialog.IOnSingleSelectedListener() {
                                    @Override
                                    public void onSingleSelected(String payType) {
                                        mActivity.showProgressDialog();
                                        // "WX" selects channel "41", any other choice channel
                                        // "42"; both channels report through PayCallbackByAliPay.
                                        if (("WX").equals(payType)) {  //微信支付
                                            PaymaxHelper.startPay(mActivity, response.orderNo, getUserId(), "", new PayCallbackByAliPay(),"41");
                                        } else {  //支付宝支付
                                            PaymaxHelper.startPay(mActivity, response.orderNo, getUserId(), "", new PayCallbackByAliPay(),"42");
                                        }
                                    }

                                    @Override
                                    public void onCancleSelected() {
                                        ((MainTabFragmentActivity)WinBase.getMainTabActivity()).isShowMailTipDialog = true;
                                    }
                                })
                                .create().show();
                    }
                    break;
                case 2: //联系客服
                    NaviEngine.doJumpToCallPhone(mActivity, getString(R.string.zct_customer_service_phone));
                    break;
                case 3: //联系经销商
                    // Stored before the presenter call because chatToDealer(response, userInfo)
                    // reads it to decide whether to attach order details.
                    mOrderSource = response.orderSource;
                    addClickEvent(mActivity, "COMMON_ORDERMANAGE_CHATBTN_CLICK", "", "", getString(R.string.common_ordermanage_chatbtn_click));
                    mPresent.chatToDealer(response);
                    break;
                case 4: //查看
                    lookupOrder(response);
                    break;
                case 5: //处理
                    // Makes onResume reload page 1 after returning from the processing screen.
                    mIsSubmitOrder = true;
                    orderManager(response);
                    break;
                case 6: //取消
                    final String textMsg = String.format(mActivity.getString(R.string.RETAIL_ORDER_CANCEL_CLICK), response.orderNo);
                    addClickEvent(mActivity, "RETAIL_ORDER_CANCEL_CLICK", "", "", textMsg);

                    // The order is cancelled only if the user presses OK in this confirm dialog.
                    WinDialogParam param = new WinDialogParam(WinDialogParam.CONFIRM_NORMAL);
                    mActivity.createDialog(param.setMsgTxt(getString(R.string.retial_cancel_order_confrim))
                            .setOnOK(new Runnable() {
                                @Override
                                public void run() {
                                    cancelOwnOrder(response);
                                }
                            })).show();
                    break;
                case 7: //确认
                    goodFinish(response);
                    break;
                case 8: //确认收货
                    goodFinish(response);
                    break;
                case 9: //物流信息
                    // Logistics opens without a result; the appeal case below sets mRequest to
                    // true so the page's "refresh" flag is checked on return.
                    mRequest = false;
                    String logistics = getString(R.string.retail_order_logistics);
                    jumpH5(response, response.mLogisticsH5Address, logistics);
                    break;
                case 10: //异常申诉
                    mRequest = true;
                    String abnormal = getString(R.string.retail_order_abnormal);
                    jumpH5(response, "hph_hui_fang/index.html#/abnormalAppeal", abnormal);
                    break;
                case 11: //订单验收
                    // Acceptance opens only for orders with status 7; other statuses return
                    // without any action.
                    if (response.status != 7) {
                        return;
                    }
                    Intent intent1 = new Intent(mActivity, RetailSalerOrderReceivingFragment.class);
                    intent1.putExtra("serial", response.orderNo);
                    NaviEngine.doJumpForwardWithResult(mActivity, intent1, REQ_CODE);
                    break;
                case 12: //订单取消
                    // The whole order is passed to the part-cancel screen; its result is handled
                    // by the REQ_CODE branch of onActivityResult.
                    Intent intent = new Intent(mActivity, OrderPartCancelFragment.class);
                    intent.putExtra("extra_order_info", response);
                    intent.putExtra("serial", response.orderNo);
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, REQ_CODE);
                    break;
                case 13: //物流详情
                    mRequest = false;
                    jumpLogisticsInfo(response);
                    break;
                default:
                    break;
            }
        }
    };
    private String mOrderSource;
    /**
     * Latitude and longitude as strings, rewritten on every onLocationObtained and sent with
     * pay-type and 762 requests; they stay null until the first call.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Coordinate type and accuracy change only when a location object is available, so they can
     * keep older values or stay null.
     */
    private String mCoordinateType;
    private String mLocationAccuracy;
    /**
     * Latest 762 callback; each request replaces it and onDestroy drops it.
     */
    private Callback762 mCallback762;
    /**
     * Updated only once BaiduMapHelper reports a fix, unlike mLatitude and mLongitude.
     */
    private String mLat;
    private String mLon;

    /**
     * Dialog that cannot be closed by back or a close button, so OK is the only way out; OK
     * restores the mail tip flag and queries the payment result.
     */
    private void showWaitPayResultDialog(final String payInfo) {

        createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                    .setmMsgViewGravity(Gravity.CENTER)
                    .setCloseBtnVis(View.GONE)
                    .setCancelableOnBack(false)
                    .setMsgTxt("点击'确定'更新订单支付结果,请勿重复支付。")
                    .setOkBtnTxt("确定")
                    .setOnOK(new Runnable() {
                        @Override
                        public void run() {
                            ((MainTabFragmentActivity)WinBase.getMainTabActivity()).isShowMailTipDialog = true;
                            getPayResult(payInfo);
                        }
                    })).show();

    }


    /**
     * 得到支付结果
     */
    private void getPayResult(String paymaxPayInfo) {
        showProgressDialog(new WinProgressDialogBaseActivity.ProgressDialogParam().setCancelAbleOnTouchOutside(false));
        JSONObject data = new JSONObject();
        String callBackUrl;
        try {
            JSONObject jsonObject = new JSONObject(paymaxPayInfo);
            String orderNo = jsonObject.getString("orderNo");
            String realOrderNo = jsonObject.getString("realOrderNo");
            final String app = jsonObject.getString("app");
            String channelId = jsonObject.getString("channelId");
            callBackUrl = jsonObject.getString("appCallbackURL");
            data.put("outTradeNo", orderNo);
            data.put("orderNo", realOrderNo);
            data.put("appId", app);
            data.put("channelCode", channelId);
            data.put("userId",WinBase.getCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
            callBackUrl = "";
        }
        String microBody = data.toString();
        String request = ParserUtils.setPublicInfo(WinBase.getApplicationContext(),-999, microBody, AccountHelper.getInstance(
                WinBase.getApplicationContext()).getAccountToken());

        GetPayResultProtocol protocol = new GetPayResultProtocol(request);
        protocol.setUrl(callBackUrl);
        protocol.setCallback(new IProtocolCallback<String>() {
            @Override
            public void onSuccessful(ResponseData<String> responseData) {
                // Only the data string "1" counts as paid and reloads page 1; any other answer or
                // a failure just hides the progress dialog.
                if(responseData != null && "1".equals(responseData.getData())) {
                    getProducts(1);
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(ResponseData responseData) {
                hideProgressDialog();
            }

            @Override
            public void onDone() {

            }
        });
        protocol.sendRequest();
    }


    /**
     * Used for both WeChat and Alipay channels: onPostBackGround hides the progress shown when a
     * channel was picked, and only a true result leads to the wait dialog, so a failed payment
     * shows nothing further.
     */
    private class PayCallbackByAliPay implements IPayResultCallback {

        @Override
        public void onPostBackGround() {
            RetailSalerOrderCheckFragment.this.hideProgressDialog();
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void payResult(String payInfo, boolean result, boolean isParseSuccess) {
            if(result) {
                showWaitPayResultDialog(payInfo);
            }
        }

    }

    /**
     * Returns null when no user info was loaded; the value is passed to PaymaxHelper as the payer
     * id.
     */
    public String getUserId() {
        return null != mUserInfo ? mUserInfo.getId() : null;
    }

    /**
     * Looks up the logistics screen by class name and opens it for a result with the order number;
     * if the class cannot be loaded, the exception is logged and nothing opens.
     */
    private void jumpLogisticsInfo(M731Response response) {

        try {
            final Class<?> fregmentClass = Class.forName("zct.hsgd.wincrm.frame.order.FV_Logistics_Info_Fragment");
            if(null != fregmentClass){
                Intent intent = new Intent(mActivity, fregmentClass);
                intent.putExtra("orderNo", response.orderNo);
                NaviEngine.doJumpForwardWithResult(mActivity, intent, LOGISTICS_REQUEST_CODE);
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

    }

    /**
     * Puts the order number in TempData for the web page, then opens the bridge content screen
     * with the given relative dir and title; nothing opens if the bridge returns no class.
     */
    private void jumpH5(M731Response response, String url, String dir) {
        TempData.put("orderNo", response.orderNo);
        NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS);
        Class<?> fregmentClass = WinJSBridgeHelper.getBridgeContentFragment();
        if(null != fregmentClass){
            Intent intent = new Intent(mActivity, fregmentClass);
            intent.putExtra("contentdir",url);
            intent.putExtra("contenttitle",dir);
            if (mRequest) {
                NaviEngine.doJumpForwardWithResult(mActivity,intent,H5_REQUEST_CODE);
            } else {
                NaviEngine.doJumpForward(mActivity, intent);
            }
        }
    }

    /**
     * Orders not yet paid online whose payInfo is not "1" first fetch pay types, which continue in
     * getSelectPayTypeSuccess; all others are confirmed at once with op 4. Example:
     * onlinePayStatus 0 with payInfo "2" fetches pay types, while onlinePayStatus 1 confirms
     * directly.
     */
    private void goodFinish(M731Response response) {
        final String textMsg = String.format(getString(R.string.RETAIL_CONFIRM_RECEIPT_CLICK_DEALER), response.orderNo);
        addClickEvent(mActivity,"RETAIL_CONFIRM_RECEIPT_CLICK", "","",textMsg);
        if (response.onlinePayStatus == 0) {  //未在线支付
            if(!TextUtils.equals(response.payInfo,"1")){
                mPresent.getPayTypes(response,mLatitude,mLongitude);
            }else{
                mTempResponse = response;
                makesurOrder(response,"1");
            }
        } else {
            mTempResponse = response;
            makesurOrder(response,"1");
        }
    }

    @Override
    public void getOrderSuccess(List<M731Response>  lst, int count) {
        mRecycleView.setRefreshing(false);
        mRecycleView.setLoadingMore(false);
        mRecycleView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));

        mOrderCount = count;
        // Called after mOrderCount is updated so the title shows the new total.
        initTitle();

        if (null == lst || lst.isEmpty()) {
            mRecycleView.setLoadingMoreEnable(false);
        } else {
            mPageNo = mTmpPageNo;
            if (lst.size() < PAGE_SIZE) {
                mRecycleView.setLoadingMoreEnable(false);
            } else {
                mRecycleView.setLoadingMoreEnable(true);
            }
        }
        // The list is cleared for page 1 even when the result is empty, which leads to the empty
        // view below.
        if (mTmpPageNo == 1) {
            mOrders.clear();
        }

        if (lst != null) {
            mOrders.addAll(lst);
        }
        // The empty view and its button, which leads to the main screen, replace the list when no
        // orders remain.
        if (null == mOrders || mOrders.isEmpty()) {
            mRecycleView.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);

        } else {
            mRecycleView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
            mRecyAdapter.setDatas(mOrders);
        }
        // Released last so a new load can start only after the list and view state are updated.
        mLoading = false;
    }

    @Override
    public void getOrderError(int error) {
        mRecycleView.setRefreshing(false);
        mRecycleView.setLoadingMore(false);
        mRecycleView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));

        if(error == 70103){
            mRecycleView.setLoadingMoreEnable(false);
        } else {
            mRecycleView.setLoadingMoreEnable(true);
        }
        mLoading = false;
    }


    @Override
    public void chatToDealer(M731Response response, HxUserInfo userInfo) {
        if (null != userInfo) {
            if (!TextUtils.isEmpty(userInfo.getHxId())) {
                final ChatProtocolEntity item = new ChatProtocolEntity();
                item.setProject("winretaildealer");
                item.setDealerPhoneNumber(userInfo.getMobile());
                if (!"HDHTHD".equals(mOrderSource)) {
                    if (response != null) {
                        item.setSalerId(response.saler.id);
                        item.setSalerPhoneNumber(response.saler.phone);
                        item.setDealerId(response.dealer.id);
                        item.setDealerPhoneNumber(userInfo.getMobile());
                        item.setLat(response.saler.latitude);
                        item.setLot(response.saler.longitude);
                        if (mResObj != null) {
                            item.setTreeCode(mResObj.getResData().getSpec());
                        }

                        OrderEntity orderEntity = new OrderEntity();
                        int size = 0;
                        int totalProd = 0;
                        List<String> urls = new ArrayList<String>();
                        // Amount is the sum of product counts and type amount is the number of
                        // products. Example: counts 3 and 5 give amount 8, type amount 2 and two
                        // image URLs.
                        if (response.products != null && !response.products.isEmpty()) {
                            for (Product731 prod : response.products) {
                                urls.add(prod.imageUrl);
                                totalProd += prod.count;
                                size++;
                            }
                        }
                        orderEntity.setProductAvatarList(urls);
                        orderEntity.setOrderId(response.orderNo);
                        orderEntity.setAmount(totalProd);
                        orderEntity.setTypeAmount(size);
                        orderEntity.setOrderPrice(response.getRealTotalPrice());
                        item.setOrderEntity(orderEntity);
                    }
                }
                final ImChatInfo imChatInfo = new ImChatInfo();
                imChatInfo.setEntity(item);
                imChatInfo.setActivity(mActivity);
                imChatInfo.setUserName(userInfo.getStoreName());
                imChatInfo.setUserNick(userInfo.getNickName());
                // The chat id is passed in lower case.
                imChatInfo.setUserHxId(userInfo.getHxId().toLowerCase());
                imChatInfo.setUserCustomId(userInfo.getCustomerId());
                WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(imChatInfo);
            } else {
                WinToast.show(getApplicationContext(),R.string.dealer_not_open_chat_funcation);
            }
        }
    }

    @Override
    public void paySuccess() {
        getProducts(1);
    }

    @Override
    public void updateOrderStateSuccess() {
        getProducts(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQ_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                mPageNo = 1;
                mOrders.clear();
                mRecyAdapter.setDatas(mOrders);
                getProducts(mPageNo);
            } else if (REQ_CODE == resultCode) {
                getProducts(1);
            }
        }else if(REQ_HUI_PAY == requestCode){
            boolean isRequest = UtilsSharedPreferencesCommonSetting.getBooleanValue("hpreq");
            if(isRequest) {
                UtilsSharedPreferencesCommonSetting.setBooleanValue("hpreq", false);
                getProducts(1);
            }
        } else if (H5_REQUEST_CODE == requestCode) {
            boolean refresh = TempData.getBool("refresh", false);
            TempData.remove("refresh");
            if (refresh) {
                getProducts(1);
            }
        }
    }

    /**
     * The progress dialog is shown before the null check, and the location fields are refreshed
     * right before op 1 (cancel) is sent without a cancel-confirm value.
     */
    private void cancelOwnOrder(M731Response response) {
        RetailSalerOrderCheckFragment.this.showProgressDialog();
        if (response != null) {
            onLocationObtained();
            getProtocol762(response, null, 1);
        }
    }

    /**
     * Removes the order from the shared list by equals and lowers the count; a null order only
     * redraws the title and the list.
     */
    private void orderListRefresh(M731Response response) {
        if (null != response) {
            mOrders.remove(response);
            mOrderCount--;
        }
        initTitle();
        mRecyAdapter.setDatas(mOrders);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        mIsByMyinfo = getIntent().getBooleanExtra("byMyInfo", false);
        if (mIsByMyinfo) {
            mOrderStatus = getIntent().getStringExtra("orderStatus");
        } else {
            mOrderStatus = mResObj.getResData().getSapCode();
        }
        getProducts(1);
        showRefreshBtn();
    }

    /**
     * The title-bar refresh button appears only on the "order_checked" list and only when a title
     * bar exists.
     */
    private void showRefreshBtn() {
        if ("order_checked".equals(mOrderStatus)) {
            if (mTitleBarView != null) {
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setRightBtnTitle(getString(R.string.flash));
                mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addClickEvent(mActivity, "RETAIL_REFRESH_CLICK", "", "", mActivity
                                .getString(R.string.RETAIL_REFRESH_CLICK));
                        getProducts(1);
                    }
                });
            }
        }
    }

    /**
     * Maps the status key to a number: "order_finish" gives 7, "order_checked" 6, "order_check" 1
     * and "order_pay" 19, while any other key or null gives 0. The progress dialog is shown only
     * for page 1.
     */
    private void getProducts(int pageNo) {
        if (mLoading) {
            return;
        }
        mTmpPageNo = pageNo;
        mLoading = true;
        if (mTmpPageNo == 1) {
            showProgressDialog();
        }
        mStatus = 0;
        if ("order_finish".equals(mOrderStatus)) { // 交易完成
            mStatus = 7;
        } else if ("order_checked".equals(mOrderStatus)) { //待收货
            mStatus = 6;
        } else if ("order_check".equals(mOrderStatus)) { //待确认
            mStatus = 1;
        } else if("order_pay".equals(mOrderStatus)){//待支付
            mStatus = 19;
        }

        mPresent.getOrders(mStatus,mTmpPageNo,PAGE_SIZE,null,mHuiChatDealerId);
    }

    @Override
    public void onResume() {
        super.onResume();
        initTitle();
        showRefreshBtn();
        if (mIsSubmitOrder) {
            mIsSubmitOrder = false;
            getProducts(1);
        }
    }

    /**
     * Only the "my info" entry sets mTitle here; "order_pay" and unknown keys fall to the
     * all-orders title, while other entries keep the mTitle already set. The count suffix is added
     * only when mOrderCount > 0; for example, 12 appends the formatted count text for 12.
     */
    private void initTitle() {
        String orderCountInfoFormat = "";
        if (mIsByMyinfo) {
            if ("order_finish".equals(mOrderStatus)) { //交易完成
                mTitle = getString(R.string.winretail_order_status_finished);
            } else if ("order_checked".equals(mOrderStatus)) {
                mTitle = getString(R.string.winretail_my_info_receiving);
            } else if ("order_check".equals(mOrderStatus)) { //待确认
                mTitle = getString(R.string.winretail_order_status_unchecked);
            } else {
                mTitle = getString(R.string.winretail_my_info_all_order);
            }

            mTitleBarView.setBackBtnVisiable(View.VISIBLE);
            mTitleBarView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviEngine.doJumpBack(mActivity);
                }
            });
        }
        if (mOrderCount > 0) {
            orderCountInfoFormat = String.format(mActivity.getString(R.string.title_message_order_count), mOrderCount);
            mTitleBarView.setTitle(mTitle + orderCountInfoFormat);
        } else {
            mTitleBarView.setTitle(mTitle);
        }
    }

    /**
     * 启动定位获取
     */
    private void startLocationObtain() {
        mPresent.registerRecevier();
        BaiduMapHelper.startLocationService(mActivity);
    }

    @Override
    public void handleReceiver() {
        onLocationObtained();
    }

    @Override
    public void getSelectPayTypeSuccess(final M731Response response, List<PayTypesInfo> infos) {
        if (!UtilsCollections.isEmpty(infos)) {
            PayTypesInfo info = infos.get(0);
            if (infos.size() == 1 && "10".equals(info.getPayType())) {
                mPresent.updateOrderState(mActivity,response,"10",null);
            } else {
                new PayTypeSelectPopWindow(mActivity, mActivity.getWindow().getDecorView(), response,infos)
                        .setPayMethodCallBack(new PayTypeSelectPopWindow.IPayInfoCallback() {
                            @Override
                            public void transforMethod(String channelId, String payDiscount, String mobilePayExpire) {
                                // A selection is used only when the user has an id; a non-empty
                                // discount is parsed as a double into the order before the update.
                                if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.getId())) {
                                    if (!TextUtils.isEmpty(payDiscount)) {
                                        response.payDiscount = Double.parseDouble(payDiscount);
                                    }
                                    mPresent.updateOrderState(mActivity,response,channelId,mobilePayExpire);
                                }
                            }
                        });
            }
        } else {
            WinToast.show(getApplicationContext(),R.string.mall_request_error);
        }
    }

    @Override
    public void goToShoppingCart() {
        // Set so the list reloads page 1 when the user comes back from the cart.
        mIsSubmitOrder = true;
        NaviTreecodeJump.jumpByTreecode(mActivity,"gouwuche");
    }

    @Override
    public void jumpDotList(String json) {
        try {
            JSONObject jsonObject   = new JSONObject(json);
            String msg              = jsonObject.optString("infoMess");
            Integer delayTime       = jsonObject.optInt("delaySeconds");
            final String treeCode   = jsonObject.optString("jumpTreeCode");
            final String brandCode  = jsonObject.optString("jumpBrandCode");
            final String type2      = jsonObject.optString("jumpType");
            final WinDotCountDownDialog winDotCountDownDialog = new WinDotCountDownDialog(mActivity);
            winDotCountDownDialog.setMsg(msg);
            winDotCountDownDialog.setTimeOut(delayTime);
            winDotCountDownDialog.setBtnOnClickListener(new Runnable() {
                @Override
                public void run() {
                    WinLog.t("-----OnClick------");
                    NaviTreecodeJump navi=new NaviTreecodeJump(mActivity);
                    Bundle bundle=new Bundle();
                    bundle.putString("type2",type2);
                    bundle.putString("brandCode",brandCode);
                    navi.setExtraBundle(bundle);
                    navi.doJump(treeCode);
                }
            });
            winDotCountDownDialog.setDelayed();
            winDotCountDownDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toHuiPay(M731Response response, String payType) {
        NaviTreecodeJump navi = new NaviTreecodeJump(mActivity);
        // The order number and pay type go into shared preferences for the pay page; onCreateView
        // clears them.
        UtilsSharedPreferencesCommonSetting.setStringValue("orderNo", response.orderNo);
        UtilsSharedPreferencesCommonSetting.setStringValue("payType", payType);
        // The target tree code depends on the UAT setting; both targets open with REQ_HUI_PAY, so
        // the return is handled by the "hpreq" check.
        if (UtilsConfigProperties.isUatCondition()) {
            navi.doJump("33bc4d3d-04eb-421e-bd83-ea2a6fe05c3b", REQ_HUI_PAY);
        } else {
            navi.doJump("079eec15-d2a3-4379-a241-4437e007109b", REQ_HUI_PAY);
        }
    }

    @Override
    public void toPayUrlPage(M731Response response, String payUrl,String payType) {
        WinLog.t(payUrl);

        UtilsSharedPreferencesCommonSetting.setStringValue("orderNo", response.orderNo);
        UtilsSharedPreferencesCommonSetting.setStringValue("payType", payType);

        // payUrl is appended directly to the base web address, so it must be a path relative to
        // that address.
        String contentdir =
                NaviHelper.getInstance(WinBase.getApplicationContext()).getBaseUrl(BaseUrlType.WEB_ADDRESS) + payUrl;
        Intent intent = new Intent();
        intent.putExtra("contentdir", contentdir);
        intent.putExtra("contenttitle", getString(R.string.winretail_pay_mode_qianbao));
        WinRetailHelper.getBridgewebViewFragment(mActivity, intent, null);
    }


    /**
     * Longitude and latitude are turned into strings on every call, even before a fix; mLat and
     * mLon change only after isGetted is true, and coordinate type and accuracy come from the
     * extras keys "bd_coortype" and "bd_raduis".
     */
    public void onLocationObtained() {
        Location tmpBDLoationInfo = BaiduMapHelper.getLocation(mActivity);
        mLongitude = BaiduMapHelper.getLongitude() + "";
        mLatitude = BaiduMapHelper.getLatitude() + "";

        if(BaiduMapHelper.isGetted()){
            mLat = BaiduMapHelper.getLatitude()+"";
            mLon = BaiduMapHelper.getLongitude()+"";
        }

        if(null != tmpBDLoationInfo) {
            // 坐标类型和定位精度从定位结果的附加信息中获取
            Bundle tmpBundle = tmpBDLoationInfo.getExtras();
            mCoordinateType = tmpBundle.getString("bd_coortype");
            mLocationAccuracy = String.valueOf(tmpBundle.getFloat("bd_raduis"));
        }

    }

    /**
     * Opens order details with the resource spec as "serial", not the order number; the result
     * returns under REQ_CODE.
     */
    private void lookupOrder(M731Response response){
        Intent intent = new Intent(mActivity, RetailSalerOrderInfoFragment.class);
        intent.putExtra("extra_order_info", response);
        intent.putExtra("serial", mResObj.getResData().getSpec());
        NaviEngine.doJumpForwardWithResult(mActivity, intent, REQ_CODE);
    }

    /**
     * An order with status 1 on the all-orders list (mStatus 0) jumps to the resource's product
     * code, and anything else jumps to its spec; the order number is passed as "resdesc". Example:
     * status 1 with mStatus 0 uses the product code, while status 1 with mStatus 1 uses the spec.
     */
    private void orderManager(M731Response response) {
        String tmpSpec;
        if ((response.status == 1 && mStatus == 0)) {
            tmpSpec = mResObj.getResData().getProductCode();
        } else {
            tmpSpec = mResObj.getResData().getSpec();
        }
        Bundle bundle = new Bundle();
        bundle.putString("resdesc", response.orderNo);
        NaviTreecodeJump.doJump(mActivity, bundle, tmpSpec);
    }

    /**
     * Op 4 is a confirm; goodFinish passes "1", and after the user accepts the 762604 prompt it is
     * sent again with "0".
     */
    private void makesurOrder(M731Response response,String cancelConfirm) {
        getProtocol762(response,cancelConfirm, 4);
    }
    @Override
    public void onDestroy() {
        hideProgressDialog();
        mPresent.onDestroy();
        mOrderListener=null;
        mCallback762 = null;
        ((MainTabFragmentActivity)WinBase.getMainTabActivity()).isShowMailTipDialog = true;
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-list button returns to the main screen at tab 0.
            case R.id.btn_tiaozhuan:
                WinLog.t();
                NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
                jump.toMainActivity(0);
                break;
        }
    }
    /**
     * Needs user info and only logs when it is missing. The location fields are sent as they are,
     * possibly null if no fix has arrived, and each call replaces mCallback762.
     */
    private void getProtocol762(M731Response response,String cancelConfirm, int operType) {
        if (null == mUserInfo) {
            WinLog.el();
            return;
        }
        M762Request m762Request = new M762Request();
        m762Request.setCustomerId(mUserInfo.getId());
        m762Request.setOrderNo(response.orderNo);
        m762Request.setOperType(operType);
        m762Request.setLatitude(mLatitude);
        m762Request.setLongitude(mLongitude);
        m762Request.setLocationAccuracy(mLocationAccuracy);
        m762Request.setCoordinateType(mCoordinateType);
        m762Request.mToBeCancelConfirm = cancelConfirm;
        showProgressDialog();

        mCallback762 = new Callback762(response,operType);
        MallManager.getProtocol762(mActivity, m762Request, getWRPFromField(mCallback762));
    }


    /**
     * Captures the order and op type for one 762 request and handles the result on the main thread
     * after hiding the progress dialog. Any non-zero error shows its message.
     */
    class Callback762 implements IOnResultCallback {

        private M731Response mResponse;
        private int mOpType;

        public Callback762(M731Response response,int operType) {
            mResponse = response;
            mOpType = operType;
        }

        @Override
        public void onProtocolResult(int status,final Response rsp,String listener) {
            UtilsTask.fore(new Runnable() {
                @Override
                public void run() {
                    RetailSalerOrderCheckFragment.this.hideProgressDialog();
                    if (rsp.mError == 0) {
                        switch (mOpType) {
                            case 1:
                                // Cancel on the all-orders list sets mIsSubmitOrder so onResume
                                // reloads; on a filtered list the order is removed locally
                                // instead. Either way the processing screen then opens.
                                if(mStatus == 0){
                                    mIsSubmitOrder = true;
                                }else{
                                    orderListRefresh(mResponse);
                                }
                                orderManager(mResponse);
                                break;
                            case 3:
                                WinToast.show(getApplicationContext(), R.drawable.crm_ic_cmmn_ok, R.string.checked_order);
                                orderListRefresh(mResponse);
                                break;
                            case 4:
                                mIsSubmitOrder = true;
                                String des = null;
                                try {
                                    JSONObject jsonObj = new JSONObject(rsp.mContent);
                                    if(jsonObj.has("code")){
                                        String code = jsonObj.optString("code");
                                        // Code "762604" means the server needs an extra
                                        // confirmation: its retMsg is shown, and OK sends the
                                        // confirm again for mTempResponse with "0".
                                        if("762604".equals(code)){
                                            des = jsonObj.optString("retMsg");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (des != null) {
                                    mActivity.createDialog(new WinDialogParam(WinDialogParam.CONFIRM_NORMAL)
                                            .setMsgTxt(des)
                                            .setOnOK(new Runnable() {
                                                @Override
                                                public void run() {
                                                    makesurOrder(mTempResponse,"0");
                                                }
                                            })).show();
                                } else {
                                    orderManager(mResponse);
                                }
                                break;
                            default:
                                // An op type other than 1, 3 or 4 shows the message for mError
                                // even when it is 0.
                                WinToast.show(getApplicationContext(), ErrorInfoConstants.getErrMsg(rsp.mError));
                                break;
                        }
                    } else {
                        WinToast.show(getApplicationContext(), ErrorInfoConstants.getErrMsg(rsp.mError));
                    }
                }
            });
        }
    }



}
