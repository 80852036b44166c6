/*
 * Drives an order list screen: it sends paged order queries, dealer chat lookups, pay-type queries
 * and order-state updates through numbered protocol objects, and hands each result to the
 * IOrderImpl view on the foreground thread through ForeTask. The order, chat and pay-type
 * callbacks are static classes that hold only a weak reference to the presenter, so a reply that
 * arrives after the presenter is collected is dropped. Paying runs getPayTypes, then
 * updateOrderState with the chosen type. The 670 reply then either routes to a pay page or opens a
 * price summary dialog whose confirm button starts Alipay or Paymax. The presenter also turns an
 * order back into cart items and relays local LOCATION_UPDATED broadcasts; registerRecevier is
 * undone only by onDestroy.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.impl.IOrderImpl;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.libadapter.alihelper.AlipayHelper;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.WinProtocol399Hx;
import zct.hsgd.component.libadapter.paymax.PaymaxHelper;
import zct.hsgd.component.protocol.datamodle.Coupon;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.p6xx.WinProtocol663;
import zct.hsgd.component.protocol.p6xx.WinProtocol670;
import zct.hsgd.component.protocol.p6xx.model.M663Request;
import zct.hsgd.component.protocol.p6xx.model.M663Response;
import zct.hsgd.component.protocol.p6xx.model.M670Request;
import zct.hsgd.component.protocol.p6xx.model.M670Response;
import zct.hsgd.component.protocol.p7xx.WinProtocol731;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M731Request;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class OrderPresenter extends WRPBasePresenter {
    /**
     * Passed as the data-source argument of the 399 chat protocol in chatToDealer, together with
     * the user id and the order's dealer id.
     */
    private static final String DATA_SRC_DEALER_ID = "poiInfoBycustDealderId";
    private IOrderImpl mOrderImpl;
    /**
     * Holds the last dialog opened by showReducePriceDlg, so its buttons and onDestroy can dismiss
     * it.
     */
    private Dialog mPayInfoDialog;
    /**
     * Each new request replaces this field with a fresh callback, which keeps the newest callback
     * strongly reachable while the callback itself points back only weakly.
     */
    private GetOrderCallback mGetOrderCallback;
    private ChatResultCallback mChatResultCallback;
    //支付宝回调
    private IPayResultCallback mZhiFuBaoCallBack = new IPayResultCallback() {

        @Override
        public void payResult(String result, boolean success, boolean isShowToast) {
            // A failure stays silent unless the helper asks for a toast; the progress dialog is
            // closed in onPostBackGround, not here.
            if (success) {
                mOrderImpl.paySuccess();
            } else {
                if (isShowToast) {
                    WinToast.show(WinBase.getApplicationContext(), result);
                }
            }
        }

        @Override
        public void onPreExecute() {
            mOrderImpl.showProgressDialog();
        }

        @Override
        public void onPostBackGround() {
            mOrderImpl.hideProgressDialog();
        }
    };
    private LayoutInflater mInflater;
    /**
     * Used for Paymax payments. Unlike the Alipay callback, it hides the progress dialog inside
     * payResult, and its onPostBackGround does nothing.
     */
    private IPayResultCallback mPayResultCallback = new IPayResultCallback() {
        @Override
        public void payResult(String result, boolean isSuccess, boolean isShowToast) {
            mOrderImpl.hideProgressDialog();
            if (isSuccess) {
                mOrderImpl.paySuccess();
            } else {
                if (isShowToast) {
                    WinToast.show(WinBase.getApplicationContext(), result);
                }
            }
        }

        @Override
        public void onPreExecute() {
            mOrderImpl.showProgressDialog();
        }

        @Override
        public void onPostBackGround() {
        }
    };
    /**
     * Read once in the constructor and may be null; chatToDealer and the pay confirm button check
     * it before use.
     */
    private IWinUserInfo mUserInfo;

    /**
     * Receives the result of prod2ShoppingCart from addItemToCart, and moves to the foreground
     * through ForeTask before it touches the view.
     */
    private IMallCallback<Integer> mShopCallback = new IMallCallback<Integer>() {

        @Override
        public void onSucc(final Integer result, final String json) {
            new ForeTask() {

                @Override
                public void onFore() {
                    if (mOrderImpl != null) {
                        // A result code of 2048 opens the dot list with the raw reply json; any
                        // other code opens the shopping cart.
                        if (result == 2048) {
                            mOrderImpl.jumpDotList(json);
                        } else {
                            mOrderImpl.goToShoppingCart();
                        }

                    }
                }
            }.start();
        }

        @Override
        public void onFail(int errorCode, String errMsg, String infos) {

            // Falls back to the generic mall request error string when the code has no mapped
            // message.
            String errorMsg = ErrorInfoConstants.getErrMsg(errorCode);
            if (!TextUtils.isEmpty(errorMsg)) {
                WinToast.show(WinBase.getApplicationContext(), errorMsg);
            } else {
                WinToast.show(WinBase.getApplicationContext(), R.string.mall_request_error);
            }
        }
    };

    public OrderPresenter(IOrderImpl orderImpl, LayoutInflater inflater) {
        super(orderImpl);
        mOrderImpl = orderImpl;
        mInflater = inflater;
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    /**
     * Builds a 731 paged order query. The user id is set only when a user is logged in, and
     * orderId and huiId are passed through unchanged. The reply goes to GetOrderCallback.
     */
    public void getOrders(int status, int pageIndex, int pageNum, String orderId, String huiId) {
        mGetOrderCallback = new GetOrderCallback(this);
        M731Request model = new M731Request();
        if(mUserInfo!=null)
            model.setUserId(mUserInfo.getId());
        model.setStatus(status);
        model.setPageNo(pageIndex);
        model.setPageSize(pageNum);
        model.setOrderId(orderId);
        model.setHuiChatDealerId(huiId);
        WinProtocol731 protocol731 = new WinProtocol731(WinBase.getApplicationContext(), model);
        protocol731.setCallback(mGetOrderCallback);
        protocol731.sendRequest(true);
    }

    /**
     * Parses the 731 reply body into order rows plus the server's totalCount. totalCount defaults
     * to 0 when the field is absent.
     */
    private void getOrderSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.mContent);
            int nTotal = json.optInt("totalCount", 0);
            JSONArray arry = json.optJSONArray("results");
            List<M731Response> resultList = null;
            // When results is missing or empty, the view gets a null list rather than an empty
            // one; for example, {"totalCount":5,"results":[]} produces getOrderSuccess(null, 5).
            if (arry != null && arry.length() > 0) {
                resultList = new ArrayList<M731Response>();
                for (int i = 0; i < arry.length(); i++) {
                    M731Response m731Response = new M731Response(arry.optJSONObject(i));
                    resultList.add(m731Response);
                }
            }
            mOrderImpl.getOrderSuccess(resultList, nTotal);
        } catch (JSONException e) {
            // If the body is not valid JSON, the error is only logged, and the view gets neither
            // the success call nor the error call.
            WinLog.e(e);
        }
    }

    private static class GetOrderCallback implements IOnResultCallback {
        private final WeakReference<OrderPresenter> mWrfP;

        public GetOrderCallback(OrderPresenter page) {
            mWrfP = new WeakReference<OrderPresenter>(page);
        }

        @Override
        public void onProtocolResult(int protocolNo, final Response response, String recvJson) {
            new ForeTask() {

                @Override
                public void onFore() {
                    OrderPresenter main = mWrfP.get();
                    if (main == null) {
                        return;
                    }
                    // The progress dialog is hidden before branching, so it closes on both success
                    // and error.
                    main.mOrderImpl.hideProgressDialog();
                    if (response.mError == 0) {
                        main.getOrderSuccess(response);
                    } else {
                        // On failure, the view gets the raw error code and the user sees the
                        // mapped error message as a toast.
                        main.mOrderImpl.getOrderError(response.mError);
                        WinToast.show(WinBase.getApplicationContext(),
                                ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    /**
     * Looks up chat account info for the order's dealer. With no logged-in user it logs and sends
     * nothing. The order's dealer field must be non-null, because its id is read here.
     */
    public void chatToDealer(M731Response m731Response) {
        if(mUserInfo == null){
            WinLog.el();
            return;
        }
        WinProtocol399Hx protocol = new WinProtocol399Hx(WinBase.getApplicationContext(), DATA_SRC_DEALER_ID, mUserInfo.getId(), m731Response.dealer.id);
        mChatResultCallback = new ChatResultCallback(this,m731Response);
        protocol.setCallback(mChatResultCallback);
        protocol.sendRequest(true);
    }

    private static class ChatResultCallback implements IOnResultCallback {

        private final WeakReference<OrderPresenter> mWrfP;
        /**
         * The order is kept so the view receives it back alongside the chat account info.
         */
        private M731Response mM731Response;

        public ChatResultCallback(OrderPresenter page, M731Response m731Response) {
            mWrfP = new WeakReference<OrderPresenter>(page);
            mM731Response = m731Response;
        }

        @Override
        public void onProtocolResult(int protocolNo, final Response response, String recvJson) {

            new ForeTask() {

                @Override
                public void onFore() {
                    OrderPresenter main = mWrfP.get();
                    if (main == null) {
                        return;
                    }
                    main.mOrderImpl.hideProgressDialog();
                    if (response.mError == 0) {
                        // hxUserInfo stays null when the reply body is empty or fails to parse,
                        // and the view is still called with that null.
                        HxUserInfo hxUserInfo = null;
                        try {
                            if (!TextUtils.isEmpty(response.mContent)) {
                                hxUserInfo = new HxUserInfo(response.mContent);
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                        main.mOrderImpl.chatToDealer(mM731Response, hxUserInfo);
                    } else {
                        WinToast.show(WinBase.getApplicationContext(),
                                ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    /**
     * 获取可用支付类型
     * @param m731Response
     * @param lat
     * @param lon
     */
    public void getPayTypes(M731Response m731Response, String lat, String lon) {
        // The progress dialog shown here is hidden by M663ResultCallback once the 663 reply
        // arrives.
        mOrderImpl.showProgressDialog();
        M663Request model = new M663Request();
        model.setLat(lat);
        model.setLon(lon);
        model.setOrderNo(m731Response.orderNo);
        WinProtocol663 protocol663 = new WinProtocol663(WinBase.getApplicationContext(), model);
        protocol663.setCallback(new M663ResultCallback(this, m731Response));
        protocol663.sendRequest(true);
    }

    /**
     * Like the other callbacks, this body runs inside a ForeTask wrapper.
     */
    private static class M663ResultCallback implements IOnResultCallback {
        private final WeakReference<OrderPresenter> mWrfP;
        /**
         * The order the pay types were requested for, handed back to the view with the parsed
         * list.
         */
        private M731Response mResponse;

        public M663ResultCallback(OrderPresenter page, M731Response response) {
            mResponse = response;
            mWrfP = new WeakReference<OrderPresenter>(page);
        }

        @Override
        public void onProtocolResult(int protocolNo, final Response response, String recvJson) {
            new ForeTask() {

                @Override
                public void onFore() {
                    OrderPresenter main = mWrfP.get();
                    if (main == null) {
                        return;
                    }
                    main.mOrderImpl.hideProgressDialog();
                    if (response.mError == 0) {
                        M663Response m663Response = new M663Response(response.mContent);
                        main.mOrderImpl.getSelectPayTypeSuccess(mResponse, m663Response.getPayTypesInfos());
                    } else {
                        WinToast.show(WinBase.getApplicationContext(),
                                ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }

    /**
     * 调用协议670更改订单状态
     *
     * @param m731Response 订单实体
     * @param url          url
     */
    public void updateOrderState(Context context, M731Response m731Response, String paytype, final String url) {
        // Without a logged-in user it only logs, and no 670 request is sent.
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        if(userInfo!=null) {
            M670Request model = new M670Request();
            model.setOrderId(m731Response.orderNo);
            model.setPayType(paytype);
            model.setCustomerId(WinUserManagerHelper.getUserManager(
                    WinBase.getApplicationContext()).getUserInfo().getId());
            WinProtocol670 protocol = new WinProtocol670(
                    WinBase.getApplicationContext(), model);
            // The callback keeps the context, order, pay type and url so that the reply can decide
            // where to route payment.
            M670ResultCallback m670ResultCallback = new M670ResultCallback(context, m731Response, paytype, url);
            protocol.setCallback(getWRP(m670ResultCallback));
            protocol.sendRequest(true);
        }else{
            WinLog.el();
        }
    }

    /**
     * Called only from onDestroy; it undoes registerRecevier.
     */
    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).unregisterReceiver(
                mReceiver);
    }

    /**
     * An inner, non-static class: it reads the presenter's mOrderImpl and mInflater directly and
     * so keeps the presenter reachable until the reply arrives.
     */
    class M670ResultCallback implements IOnResultCallback {
        private M731Response mItem;
        private String mUrl;
        private String mPayTypeInfo;
        private Context mContext;

        public M670ResultCallback(Context context, M731Response item, String payTypeInfo, String url) {
            mContext = context;
            mItem = item;
            mPayTypeInfo = payTypeInfo;
            mUrl = url;
        }

        @Override
        public void onProtocolResult(int pid, final Response response, String postData) {
            removeStrongReference(this);
            new ForeTask() {

                @Override
                public void onFore() {

                    if (response.mError == 0) {
                        //保存折扣信息
                        M670Response m670Response = new M670Response();
                        // If parsing fails the error is only logged, and routing continues with an
                        // unfilled response object.
                        try {
                            Json.from(response.mContent, m670Response);
                        } catch (Exception e) {
                            WinLog.e(e.getMessage());
                        }
                        // Pay type "31" goes to the Hui pay screen when no url was given, and
                        // otherwise to the url page. Type "32" always goes to the url page. Any
                        // other type opens the price summary dialog. mPayTypeInfo must be
                        // non-null, because switching on a null String throws.
                        switch (mPayTypeInfo) {
                            case "31":
                                if (TextUtils.isEmpty(mUrl)) {
                                    mOrderImpl.toHuiPay(mItem, mPayTypeInfo);
                                } else {
                                    mOrderImpl.toPayUrlPage(mItem, mUrl, mPayTypeInfo);
                                }
                                break;
                            case "32":
                                mOrderImpl.toPayUrlPage(mItem, mUrl, mPayTypeInfo);
                                break;
                            default:
                                showReducePriceDlg(mContext, mInflater, mItem, m670Response, mPayTypeInfo);
                                break;

                        }
                        // Reported after whichever routing branch ran, so the view can refresh
                        // order state in each case.
                        mOrderImpl.updateOrderStateSuccess();
                    } else {
                        WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();

        }
    }

    /**
     * 选择支付类型后显示的降价dialog
     *
     * @param m731Resp
     * @param m670Response
     */
    public void showReducePriceDlg(final Context context, LayoutInflater inflater, final M731Response m731Resp, M670Response m670Response, final String payType) {
        //隐藏之前的加载文字
        mOrderImpl.hideProgressDialog();
        // Inflated without a parent because the view becomes the content of a new Dialog below.
        View view = inflater.inflate(R.layout.saler_wgt_dialog_payment_info, null);
        TextView mTotalPrice = (TextView) view.findViewById(R.id.tv_payment_total);
        TextView mCouponTotal = (TextView) view.findViewById(R.id.tv_payment_coupon);
        TextView mDiscountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
        TextView mTotalRealPrice = (TextView) view.findViewById(R.id.tv_real_total_price);
        //运费
        TextView mFareMoney = (TextView) view.findViewById(R.id.tv_fare_money);
        ImageView mDismisshDlg = (ImageView) view.findViewById(R.id.mdialog_dismiss);
        // The order total is converted to a double and formatted with two decimals into the yuan
        // string.
        mTotalPrice.setText(context.getString(R.string.saler_payment_yuan, UtilsNumber.formatMoneyTwo(Double.valueOf(m731Resp.getTotalPrice()))) );
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_tittle_background);
        ImageView payImg = (ImageView) view.findViewById(R.id.iv_pay_mode);
        TextView mPayOkTv = (TextView) view.findViewById(R.id.m_pay_info_ok);
        //运费view
        View viewFareMoney = view.findViewById(R.id.view_fare_money);
        View viewPayCoupon = view.findViewById(R.id.pay_coupon_money);
        // Coupon and freight totals come from getCouponPrice. Each row is filled only when its
        // amount is above zero, and is hidden otherwise.
        PayCoupon payCoupData = getCouponPrice(m731Resp);
        if (payCoupData.mCoupPrice > 0) {
            mCouponTotal.setText(context.getString(R.string.saler_payment_coupon_yuan, UtilsNumber.formatMoneyTwo(payCoupData.mCoupPrice)));

        } else {
            viewPayCoupon.setVisibility(View.GONE);
        }
        if (payCoupData.mAddPrice > 0) {
            mFareMoney.setText(context.getString(R.string.saler_payment_yuan, UtilsNumber.formatMoneyTwo(payCoupData.mAddPrice)));

        } else {
            viewFareMoney.setVisibility(View.GONE);
        }

        //折扣
        if (m670Response.payOccurrenceDiscount.startsWith("-")) {
            // A leading minus is stripped and written back into the response object, so "-3.50" is
            // shown as 3.50 through the coupon format string.
            m670Response.payOccurrenceDiscount = m670Response.payOccurrenceDiscount.substring(1);
        }
        // An empty discount or empty real total leaves that text view with its layout default.
        if (!TextUtils.isEmpty(m670Response.payOccurrenceDiscount)) {
            mDiscountPrice.setText(context.getString(R.string.saler_payment_coupon_yuan, UtilsNumber.formatMoneyTwo(Double.valueOf(m670Response.payOccurrenceDiscount))));     
        }
        //总实付款
        if (!TextUtils.isEmpty(m670Response.otherTotal)) {
            mTotalRealPrice.setText(context.getString(R.string.saler_payment_yuan, UtilsNumber.formatMoneyTwo(Double.valueOf(m670Response.otherTotal))));
        }
        // Pay type "14" gets the Alipay header and icon; every other type gets the other pay-mode
        // styling.
        if ("14".equals(payType)) {
            layout.setBackgroundResource(R.drawable.saler_shape_dialog_zhifubao_top_backgorund);
            payImg.setBackgroundResource(R.drawable.saler_img_prod_dialog_paymode_alipay);
        } else {
            payImg.setBackgroundResource(R.drawable.saler_img_prod_dialog_paymode_kj);
            layout.setBackgroundResource(R.drawable.saler_shape_dialog_kjzf_top_backgorund);
        }
        // The new dialog replaces any earlier reference in mPayInfoDialog, so onDestroy can
        // dismiss only the most recent one.
        mPayInfoDialog = new Dialog(context, R.style.edit_AlertDialog_style);
        mPayInfoDialog.setContentView(view);
        mPayInfoDialog.show();
        mPayOkTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mUserInfo == null){
                    WinLog.el();
                    return;
                }
                if ("14".equals(payType)) {
                    // The context must be an Activity, because it is cast here. Payment starts
                    // before the dialog is dismissed, and the result arrives in mZhiFuBaoCallBack,
                    // or in mPayResultCallback for Paymax.
                    AlipayHelper.startPay((Activity) context, m731Resp.orderNo, mUserInfo.getId(), "", mZhiFuBaoCallBack);
                    if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                        mPayInfoDialog.dismiss();
                    }
                } else {
                    PaymaxHelper.startPay((Activity) context, m731Resp.orderNo, mUserInfo.getId(), "", mPayResultCallback, "");
                    if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                        mPayInfoDialog.dismiss();
                    }
                }
            }
        });
        // The close icon only dismisses the dialog; no payment or request is started.
        mDismisshDlg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPayInfoDialog != null && mPayInfoDialog.isShowing()) {
                    mPayInfoDialog.dismiss();
                }
            }
        });
    }

    //计算优惠券和运费
    public PayCoupon getCouponPrice(M731Response m731Response) {
        // Computes the coupon total and the freight total shown in the summary dialog.
        double addMoney = 0.0;
        double coupPrice = 0.0;
        PayCoupon couponData = new PayCoupon();
        // An order with a non-empty source uses discount18 as the coupon total and returns with a
        // freight total of 0.
        if (!TextUtils.isEmpty(m731Response.orderSource)) {
            //有订单来源时优惠券总计直接用discount18
            coupPrice = m731Response.discount18;
            couponData.mCoupPrice = coupPrice;
            return couponData;
        }
        List<Coupon> coupons = m731Response.coupons;
        if (coupons != null && !coupons.isEmpty()) {
            for (Coupon coupon : coupons) {
                double price1 = 0.0;
                double price2 = 0.0;
                try {
                    // A missing or unparsable amount throws, is logged, and counts as 0 for that
                    // coupon.
                    price1 = Double.parseDouble(coupon.getAddPrice());
                } catch (Exception e) {
                    WinLog.e(e);
                }
                try {
                    price2 = Double.parseDouble(coupon.getPrice());
                } catch (Exception e) {
                    WinLog.e(e);
                }
                // Only positive amounts are summed. For example, coupons (addPrice "5", price
                // "10") and (addPrice "x", price "-2") give freight 5 and coupon 10.
                if (price1 > 0) {
                    addMoney += price1;
                }
                if (price2 > 0) {
                    coupPrice += price2;
                }
            }
        }
        couponData.mAddPrice = addMoney;
        couponData.mCoupPrice = coupPrice;
        return couponData;
    }

    /**
     * Value holder returned by getCouponPrice; both totals start at 0.0.
     */
    class PayCoupon {
        //优惠券
        public double mCoupPrice = 0.0;
        //运费
        public double mAddPrice = 0.0;
    }

    /**
     * Rebuilds an order's products as cart entries and submits them through
     * MallRetailSalerManager; the outcome is handled by mShopCallback.
     */
    public void addItemToCart(Activity activity, M731Response item) {
        List<ProdInfo> list = new ArrayList<ProdInfo>();
        if (item != null && item.products != null) {
            for (Product731 prod : item.products) {
                ProdInfo info = new ProdInfo();
                info.setProdId(prod.sysno);
                info.setDealId(item.mSourceDealerId);
                info.setProdNum(prod.count);
                // Each rebuilt entry is marked as checked, and its dealer id is taken from the
                // order's source dealer rather than from the product.
                info.setIsCheck(1);
                info.setRealDealerId(prod.realDealerId);
                info.setSonProd(prod.sonProd);

                list.add(info);
            }
        }
        M704Request model = MallRetailSalerManager.initM704Request(WinBase.getApplicationContext(), 1, list, String.valueOf(1));
        model.setIsShow("2");
       // Orders whose category is "aged" set the dot flag on the cart request.
       if("aged".equals(item.mOrderCategory)){
           model.setmIsDot(true);
       }
        model.setOrderNo(item.orderNo);
        MallRetailSalerManager.prod2ShoppingCart(activity, model, mShopCallback);
    }

    //注册广播
    public void registerRecevier() {
        // Listens only for the local LOCATION_UPDATED action; it must be called at most once
        // before onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOCATION_UPDATED");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, or a null intent, is ignored.
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), "LOCATION_UPDATED")) {
                    mOrderImpl.handleReceiver();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters first, then dismisses any open pay dialog, then clears the callback fields
        // before the base class cleans up.
        unRegisterReceiver();
        if(mPayInfoDialog != null && mPayInfoDialog.isShowing()){
            mPayInfoDialog.dismiss();
        }
        // Clearing these fields lets the callbacks be collected; a reply that still arrives
        // reaches them only through the weak reference.
        if(mGetOrderCallback!=null)
            mGetOrderCallback = null;
        if(mChatResultCallback!=null)
            mChatResultCallback = null;
        super.onDestroy();
    }
}
