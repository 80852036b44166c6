/*
 * Loads a user's paged order list, cancels a pre-order, and refreshes shopping-cart totals,
 * reporting the first two to an INewOrderImpl view. Each request gets a static callback that holds
 * the presenter only through a WeakReference and does its work in a ForeTask, returning silently
 * if the presenter is gone. The user info is read once in the constructor and supplies the user
 * id. If it is null, the list request goes out without a user id and a cancel ends at once with
 * requestComplete. Cart results are written to MallLocalizeUtil and TempData, then announced by
 * two local broadcasts.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.frame.activity.impl.INewOrderImpl;
import solridor.zct.hsgd.wincrm.frame.winretail.MallRetailSalerManager;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.protocol.p7xx.WinProtocol7311;
import zct.hsgd.component.protocol.p7xx.WinProtocol7312;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704ResponseNew;
import zct.hsgd.component.protocol.p7xx.model.M7311Request;
import zct.hsgd.component.protocol.p7xx.model.M7311Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class OrderNewPresenter extends WRPBasePresenter {
    private INewOrderImpl mOrderImpl;

    private IWinUserInfo mUserInfo;
    private GetOrderCallback mGetOrderCallback;
    private CancelOrderCallback mCancelOrderCallback;


    /**
     * Sent as the page size of every list request; with a totalCount of 45, pages of 20, 20 and 5
     * hold the whole list.
     */
    public final static int PAGE_SIZE = 20;

    public OrderNewPresenter(INewOrderImpl orderImpl) {
        super(orderImpl);
        mOrderImpl = orderImpl;
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo();
    }

    public void getOrders(int currentPage) {
        M7311Request request = new M7311Request();
        // Each call replaces the field with a fresh callback, so it holds only the most recent
        // list request's callback.
        mGetOrderCallback = new GetOrderCallback(this);
        if (null != mUserInfo) {
            request.setUserId(mUserInfo.getId());
        }
        request.setPageSize(PAGE_SIZE);
        request.setCurrentPageNo(currentPage);
        request.setSrMobile(null);
        request.setPreOrderNo(null);
        WinProtocol7311 protocol7311 = new WinProtocol7311(WinBase.getApplicationContext(),
                request);
        protocol7311.setCallback(mGetOrderCallback);
        protocol7311.sendRequest(true);
    }

    public void lookOrder(M7311Response prodResponse) {
        mOrderImpl.lookOrder(prodResponse);
    }

    public void cancelOrder(M7311Response prodResponse) {
        // The dialog is shown before the user check, and both branches end in requestComplete:
        // through the callback after the request, or immediately when there is no user info.
        mOrderImpl.showProDialog();
        mCancelOrderCallback = new CancelOrderCallback(this, prodResponse);
        if (null != mUserInfo) {
            WinProtocol7312 protocol = new WinProtocol7312(WinBase.getApplicationContext(),
                    mUserInfo.getId(), prodResponse.getPreOrderNo());
            protocol.setCallback(mCancelOrderCallback);
            protocol.sendRequest(true);
        } else {
            mOrderImpl.requestComplete();
        }
    }

    /**
     * totalCount falls back to 0 when absent. The list stays null when "results" is missing or
     * empty, and null is still passed to the view together with the count. A JSON failure is only
     * logged, so the view then receives no onReqOrderSucess, although requestComplete has already
     * run.
     */
    private void getOrderSuccess(Response response) {
        try {
            JSONObject jsonObject = new JSONObject(response.mContent);
            int totalCount = jsonObject.optInt("totalCount", 0);
            List<M7311Response> orders = null;
            JSONArray arr = jsonObject.optJSONArray("results");
            if (arr != null && arr.length() > 0) {
                orders = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    orders.add(new M7311Response(arr.optJSONObject(i)));
                }
            }
            mOrderImpl.onReqOrderSucess(orders, totalCount);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    //704
    public void getShoopingCartNum() {
        // No dialog or view call is involved. The result leaves only through MallLocalizeUtil,
        // TempData and broadcasts handled in M704Callback.
        M704Request m704Request = MallRetailSalerManager
                .initM704Request(WinBase.getApplicationContext(), 0, null,
                        "2");
        MallRetailSalerManager.prod2ShoppingCart(WinBase.getApplicationContext(), m704Request,
                new M704Callback(this));
    }

    /**
     * Holds the presenter weakly and uses it only as a liveness check; once it is collected, the
     * cart state is left untouched.
     */
    private static class M704Callback implements IOnResultCallback {
        private final WeakReference<OrderNewPresenter> mWrfP;


        public M704Callback(OrderNewPresenter orderNewPresenter) {
            mWrfP = new WeakReference<OrderNewPresenter>(orderNewPresenter);
        }

        @Override
        public void onProtocolResult(int errCode, final Response response, String errMsg) {
            new ForeTask() {
                @Override
                public void onFore() {
                    OrderNewPresenter orderNewPresenter = mWrfP.get();
                    if (null == orderNewPresenter) {
                        return;
                    }
                    if (response.mError == 0) {
                        M704ResponseNew m704ResponseNew = new M704ResponseNew();
                        m704ResponseNew.instance(response.mContent);
                        String totalCount = m704ResponseNew.getTotalProdCate();
                        // The category-count string gates every write below. For example, "3" sets
                        // the cart count and TempData to 3 and sends both broadcasts, while an
                        // empty value leaves everything unchanged. The parseInt calls throw
                        // NumberFormatException on non-numeric text.
                        if (!TextUtils.isEmpty(totalCount)) {
                            int count = Integer.parseInt(totalCount);
                            MallLocalizeUtil.setShopCartCount(count);
                            //总价
                            String totalPrice = m704ResponseNew.getTotalPrice();
                            MallLocalizeUtil.setShopCartTotalPrice(totalPrice);
                            //总的商品数量
                            MallLocalizeUtil.setShopCartTotalProdNum(
                                    Integer.parseInt(m704ResponseNew.getTotalProdNum()));
                            // The count is stored before the broadcasts, so receivers of
                            // "SHOPPING_CART_COUNT" can read the new value from TempData.
                            TempData.put("SHOPPING_CART_COUNT",
                                    count);
                            LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                                    .sendBroadcast(new Intent(
                                            "SHOPPING_CART_COUNT"));
                            LocalBroadcastManager.getInstance(WinBase.getApplicationContext())
                                    .sendBroadcast(new Intent(
                                            "REFLESH_UPDATE_SHOPPING_CART"));

                        }
                    }
                }
            }.start();


        }
    }

    /**
     * Ends the loading state on both outcomes before branching. An error is passed to showError as
     * its numeric code in text form and also toasted.
     */
    private static class GetOrderCallback implements IOnResultCallback {
        private final WeakReference<OrderNewPresenter> mWrfP;

        public GetOrderCallback(OrderNewPresenter orderPresenter) {
            mWrfP = new WeakReference<OrderNewPresenter>(orderPresenter);
        }

        @Override
        public void onProtocolResult(int errCode, final Response response, String errMsg) {
            new ForeTask() {
                @Override
                public void onFore() {
                    OrderNewPresenter orderPresenter = mWrfP.get();
                    // A collected presenter means nothing is reported, not even requestComplete.
                    if (orderPresenter == null) return;
                    orderPresenter.mOrderImpl.requestComplete();
                    if (response.mError == 0) {
                        orderPresenter.getOrderSuccess(response);
                    } else {
                        orderPresenter.mOrderImpl.showError(response.mError + "");
                        WinToast.show(WinBase.getApplicationContext(),
                                ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();

        }
    }

    /**
     * Keeps the order that was cancelled, so onCancelSuccess receives the same M7311Response the
     * caller passed to cancelOrder.
     */
    private static class CancelOrderCallback implements IOnResultCallback {
        private final WeakReference<OrderNewPresenter> mWrfP;
        private M7311Response mProdResponse;

        public CancelOrderCallback(OrderNewPresenter orderPresenter,
                M7311Response prodResponse) {
            mWrfP = new WeakReference<OrderNewPresenter>(orderPresenter);
            mProdResponse = prodResponse;
        }

        @Override
        public void onProtocolResult(int errCode, final Response response, String errMsg) {
            new ForeTask() {
                @Override
                public void onFore() {
                    OrderNewPresenter orderPresenter = mWrfP.get();
                    if (orderPresenter == null) return;
                    // requestComplete runs before the branch, so the dialog opened in cancelOrder
                    // is closed on success and on error alike.
                    orderPresenter.mOrderImpl.requestComplete();
                    if (response.mError == 0) {
                        orderPresenter.mOrderImpl.onCancelSuccess(mProdResponse);
                    } else {
                        orderPresenter.mOrderImpl.showError(response.mError + "");
                        WinToast.show(WinBase.getApplicationContext(),
                                ErrorInfoConstants.getErrMsg(response.mError));
                    }
                }
            }.start();
        }
    }
}
