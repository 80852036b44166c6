/*
 * Presenter for a warehouse/dealer screen that sends dealer, shopping-cart, default-dealer,
 * chat-lookup, coupon and promotion requests and passes each result to the IWareHouseImpl view. A
 * typical flow loads the dealers for a brand, then either sets the single dealer as default or
 * hands the dealer JSON to the view so the user can choose one. Static callbacks hold the
 * presenter through a WeakReference, so a late response is dropped once the presenter has been
 * collected. Coupon and promotion callbacks are wrapped with getWRP from the base presenter.
 * Several of these callbacks hide the progress dialog even when their request did not show it.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.HxUserUtils;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.component.protocol.newdatamodle.ReceiveOkModel;
import zct.hsgd.component.protocol.newprotocol.GetCouponTips;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.newprotocol.ReceiveCoupon;
import zct.hsgd.component.protocol.newprotocol.ReceiveCouponList;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M714Request;
import zct.hsgd.component.protocol.p7xx.model.M714Result;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.component.protocol.p7xx.model.M754Request;
import zct.hsgd.component.protocol.p7xx.model.M754Response;
import zct.hsgd.component.protocol.winretailsaler.HasPromotionActConfProtocol;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.json.Json;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.impl.IWareHouseImpl;
import zct.hsgd.wincrm.frame.manager.BrandDealerManager;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class WareHousePresenter extends WRPBasePresenter {
    private IWareHouseImpl mImpl;
    private Context mContext;
    private BrandDealerManager mBrandDealerMng;
    /**
     * Replaced on every loadBrandDealerFromNet call, so the field only references the callback of
     * the latest dealer load.
     */
    private GetDftDealerCallback mGetDftCallback;
    /**
     * Order number given to the constructor and copied into every M704 cart request built by
     * getShoopingCartNum.
     */
    private String mPreOrderNo;
    private HxUserUtils mUserUtils;
    /**
     * One instance is built in the constructor and reused for every chat lookup.
     */
    private HxChatCallback mHxChatCallback;


    public WareHousePresenter(IWareHouseImpl impl, String preOrderNo) {
        super(impl);
        mImpl = impl;
        mPreOrderNo = preOrderNo;
        mContext = WinBase.getApplicationContext();
        mUserUtils = new HxUserUtils(WinBase.getApplicationContext());
        mBrandDealerMng = BrandDealerManager.getInstance();
        mHxChatCallback = new HxChatCallback(this);

    }


    /**
     * 加载品牌商json
     *
     * @param brand 品牌
     */
    public void loadBrandDealerFromNet(String brand, String saleCustomerId, String taskId,
                                       String driverCustomerId, boolean filterDealerId) {
        // The brand value is captured here so the result handler can pass it on to the view with
        // the chosen dealer.
        mGetDftCallback = new GetDftDealerCallback(this, brand);
        M754Request request = new M754Request();
        request.setProxiedStoreCustomerId(saleCustomerId);
        // With filterDealerId set, the brand argument is treated as a dealer id and the brand code
        // is sent empty. For example, ("D1", filter=true) sends dealerId "D1", updateDft true and
        // brandCode "". With filter=false, "D1" is sent as the brand code and no dealer id is set.
        if (filterDealerId) {
            request.setDealerId(brand);
            request.setUpdateDft(filterDealerId);
            request.setBrandCode("");
        } else {
            request.setBrandCode(brand);
        }

        request.setTaskId(taskId);
        request.setDriverCustomerId(driverCustomerId);
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        // The maker code is only added when a user is logged in; otherwise the request goes out
        // without it.
        if (userInfo != null) {
            request.setMakerCode(userInfo.getString("makerCode"));
        }
        request.setDft(true);
        mBrandDealerMng.loadBrandDealerFromNet(request, mGetDftCallback);
    }

    /**
     * Handles the dealer-list response. A failure ends the screen, because there is no dealer to
     * work with.
     */
    private static class GetDftDealerCallback implements IOnResultCallback {

        private WeakReference<WareHousePresenter> mWrfP;
        private String mBrandCode;

        public GetDftDealerCallback(WareHousePresenter p, String brandCode) {
            mBrandCode = brandCode;
            mWrfP = new WeakReference<>(p);
        }

        @Override
        public void onProtocolResult(int what, final Response response, String error) {
            new ForeTask() {
                @Override
                public void onFore() {
                    // If the presenter has already been garbage collected, the response is
                    // ignored.
                    WareHousePresenter p = mWrfP.get();
                    if (p == null) {
                        return;
                    }
                    if (response.mError == 0) {
                        p.getDealerSuccess(response, mBrandCode);
                    } else {
                        p.mImpl.hideProgressDialog();
                        WinToast.appendB(new WinToastParam().setMsg(ErrorInfoConstants.getErrMsg(response.mError)));
                        p.mImpl.finishActivity();
                    }
                }
            }.start();
        }
    }

    /**
     * Parses the M754 JSON and picks one of three outcomes by the number of dealers. Zero dealers
     * shows the "no present" toast. One dealer shows its coupons (if any) and sets it as default
     * with transparent=false. Two or more passes the whole JSON and brand code to the view's
     * dealer chooser. Any exception during parsing is only logged.
     */
    public void getDealerSuccess(Response rsp, String brandCode) {
        try {
            JSONObject json = new JSONObject(rsp.mContent);
            M754Response resp = new M754Response(json);
            List<Dealer> dealers = resp.getDealerList();
            if (dealers != null) {
                for (Dealer dealer : dealers) {
                }
            }
            mImpl.hideProgressDialog();
            if (UtilsCollections.isEmpty(dealers)) {
                WinToast.appendB(new WinToastParam().setMsgid(R.string.no_present_toast));
            } else if (dealers.size() == 1) {
                if (!UtilsCollections.isEmpty(resp.getCoupons())) {
                    mImpl.showCoupon(resp.getCoupons());
                }
                mImpl.setDefaultDealer(dealers.get(0), brandCode, false);
            } else {
                // The raw response is forwarded as a string so the chooser screen can rebuild the
                // dealer list itself.
                mImpl.jumpToCheckDealer(json.toString(), brandCode);
            }
        } catch (Exception e1) {
            WinLog.e(e1);
        }
    }


    /**
     * Asks the server for the cart only when the locally cached cart count is below 1. For
     * example, a cached count of 0 sends the M704 request, while a count of 3 sends nothing and
     * the view is not told to show the cart.
     */
    public void getShoopingCartNum(String loadDefaultDealerSaleId, String getDealerId, String taskId, String dirverId) {
        int count = MallLocalizeUtil.getShopCartCount();
        if (count < 1) {
            // Builds the base M704 request with the arguments 0, null and "2", then fills in the
            // proxied store, dealer filter, pre-order number, task and driver.
            M704Request m704 = MallRetailSalerManager.initM704Request(WinBase.getApplicationContext(), 0, null, "2");
            m704.setProxiedStoreCustomerId(loadDefaultDealerSaleId);
            m704.setFilterDealerId(getDealerId);
            m704.setPreOrderNo(mPreOrderNo);
            m704.setTaskId(taskId);
            m704.setDriverCustomerId(dirverId);
            MallRetailSalerManager.prod2ShoppingCart(WinBase.getApplicationContext(), m704, new M704Callback(WareHousePresenter.this));
        }
    }

    /**
     * Stores the cart totals from the M704 response locally, then notifies listeners.
     */
    private static class M704Callback implements IOnResultCallback {

        private WeakReference<WareHousePresenter> mWrfP;

        public M704Callback(WareHousePresenter p) {
            mWrfP = new WeakReference<>(p);
        }

        @Override
        public void onProtocolResult(int what, final Response response,
                                     String error) {
            new ForeTask() {
                @Override
                public void onFore() {
                    WareHousePresenter p = mWrfP.get();
                    if (p == null) {
                        return;
                    }
                    if (response.mError == 0) {

                        // These defaults are only placeholders: each is overwritten before it is
                        // stored. If a key is missing, the JSONException skips the whole block.
                        int prodcatnum = 0;
                        int totalprodnum = 0;
                        String totalPrice = "0.0";
                        org.json.JSONObject jsonObject = null;
                        try {
                            jsonObject = new org.json.JSONObject(response.mContent);
                            // The counts arrive as JSON strings and are parsed to int. For
                            // example, "prodcatnum":"4" stores a cart count of 4.
                            prodcatnum = Integer.parseInt(jsonObject.getString("prodcatnum"));
                            totalprodnum = Integer.parseInt(jsonObject.getString("totalprodnum"));
                            totalPrice = jsonObject.getString("totalPrice");
                            MallLocalizeUtil.setShopCartCount(prodcatnum);
                            MallLocalizeUtil.setShopCartTotalPrice(totalPrice);
                            MallLocalizeUtil.setShopCartTotalProdNum(totalprodnum);
                            // The count is stored in TempData and broadcast under both intent
                            // actions after the local values are saved, so receivers read the
                            // updated figures.
                            TempData.put("SHOPPING_CART_COUNT", prodcatnum);
                            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
                            LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("REFLESH_UPDATE_SHOPPING_CART"));
                            // The view is only told to show the cart once every value has been
                            // parsed and stored.
                            p.mImpl.showShoppingCart();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Saves the given dealer as the default for the brand through an M714 "save" request; dealer
     * must not be null. The progress dialog is only shown when transparent is true, but both
     * callbacks hide it. The getDealerId argument is sent as the driver customer id.
     */
    public void setDefaultDealer(String getBrandCode, String loadUserId, String getDealerId, Dealer dealer,
                                 boolean transparent) {
        if (transparent) {
            mImpl.showProgressDialog();
        }
        M714Request m714Request = new M714Request();
        m714Request.setUserId(loadUserId);
        m714Request.setBusCustomerID(WinBase.getCustomerId());
        m714Request.setBrandCode(getBrandCode);
        m714Request.setDealerId(dealer.dealerId);
        m714Request.setOpcode("save");
        m714Request.setDriverCustomerId(getDealerId);
        mBrandDealerMng.saveDefaultDealer(m714Request, getWRP(new IMallCallback<Boolean>() {
            @Override
            public void onFail(int errorCode, String errorInfo, String exactErrorInfo) {
                // removeStrongReference is called first in both callbacks, before the dialog is
                // hidden.
                removeStrongReference(this);
                mImpl.hideProgressDialog();

            }

            @Override
            public void onSucc(Boolean obj, String rspContent) {
                removeStrongReference(this);
                mImpl.hideProgressDialog();
                // Coupons are only read when the success content is non-empty. A parse failure is
                // printed and no coupons are shown.
                if (!TextUtils.isEmpty(rspContent)) {
                    M714Result response = new M714Result();
                    try {
                        Json.from(rspContent, response);
                        ArrayList<M714ResultItem> coupons = response.coupons;
                        if (coupons != null && coupons.size() > 0) {
                            mImpl.showCoupon(coupons);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }), transparent);
    }


    /**
     * Looks up the chat account for the given id; the shared HxChatCallback opens chat or shows an
     * error.
     */
    public void request399ByDealerIdOrSalerId(String hxId) {
        mUserUtils.request399ByDealerIdOrSalerId(hxId, mHxChatCallback);
    }


    private static class HxChatCallback implements HxUserUtils.IRequest399ByIdCallBack {
        private final WeakReference<WareHousePresenter> mWrfP;

        public HxChatCallback(WareHousePresenter presenter) {
            mWrfP = new WeakReference<WareHousePresenter>(presenter);
        }

        /**
         * Shows the error message mapped from the error code, unless the presenter is gone.
         */
        @Override
        public void onFail(int errorCode, String errorInfo, String exactErrorInfo) {
            WareHousePresenter p = mWrfP.get();
            if (p == null) {
                return;
            }
            WinToast.show(p.mContext, ErrorInfoConstants.getErrMsg(errorCode));
        }

        @Override
        public void onSucc(HxUserInfo userInfo) {
            WareHousePresenter p = mWrfP.get();
            if (p == null) {
                return;
            }
            // A null userInfo does nothing. A user without a chat id gets the "chat not open"
            // toast instead of a chat screen.
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getHxId())) {
                    ChatProtocolEntity entity = new ChatProtocolEntity();
                    entity.setProject("winretaildealer");
                    entity.setDealerPhoneNumber(userInfo.getMobile());
                    ImChatInfo info = new ImChatInfo();
                    info.setEntity(entity);
                    // The chat id is lower-cased before it is handed to the chat screen.
                    info.setUserHxId(userInfo.getHxId().toLowerCase());
                    info.setUserNick(userInfo.getNickName());
                    info.setUserCustomId(userInfo.getCustomerId());
                    info.setUserName(userInfo.getStoreName());

                    p.mImpl.jumpToChatActivity(info);
                } else {
                    WinToast.show(WinBase.getApplicationContext(), R.string.dealer_not_open_chat_funcation);
                }
            }
        }
    }

    /**
     * 判断当前经销商是否有优惠券
     */
    public void getCouponTips(String storeId, String dealerId) {
        // No progress dialog is shown here; the tip text is only passed to the view when it is
        // non-empty.
        GetCouponTips.RequestPara para = new GetCouponTips.RequestPara();
        para.storeId = storeId;
        para.dealerId = dealerId;
        GetCouponTips protocol = new GetCouponTips(para);
        protocol.setCallback(getWRP(mCouponTipCallback));
        protocol.sendRequest();
    }

    /**
     * Created as a field initializer, so one callback instance serves every getCouponTips call.
     */
    private IProtocolCallback<String> mCouponTipCallback = new IProtocolCallback<String>() {
        @Override
        public void onSuccessful(ResponseData<String> responseData) {
            if (responseData != null && !TextUtils.isEmpty(responseData.getData())) {
                mImpl.getCouponTipSuccess(responseData.getData());
            }
        }

        @Override
        public void onFailure(ResponseData responseData) {
            // A failure toasts the server's sub-message only when there is one; otherwise it fails
            // silently.
            if (responseData != null && !TextUtils.isEmpty(responseData.getSubMessage())) {
                WinToast.show(mContext, responseData.getSubMessage());
            }
        }

        @Override
        public void onDone() {
        }
    };

    /**
     * 优惠券列表
     */
    public void getCouponList(String storeId, String dealerId) {
        ReceiveCouponList.RequestPara para = new ReceiveCouponList.RequestPara();
        para.storeId = storeId;
        para.dealerId = dealerId;
        ReceiveCouponList protocol = new ReceiveCouponList(para);
        protocol.setCallback(getWRP(mCouponListCallback));
        protocol.sendRequest();
        // The dialog is shown after sending the request; onDone of mCouponListCallback hides it.
        mImpl.showProgressDialog();

    }

    private IProtocolCallback<CouponList> mCouponListCallback = new IProtocolCallback<CouponList>() {
        @Override
        public void onSuccessful(ResponseData<CouponList> responseData) {
            if (responseData != null) {
                // The data is passed on even when it is null, as long as the response wrapper
                // exists.
                mImpl.getCouponListSuccess(responseData.getData());
            }
        }

        @Override
        public void onFailure(ResponseData responseData) {
            if (responseData != null && !TextUtils.isEmpty(responseData.getSubMessage())) {
                WinToast.show(mContext, responseData.getSubMessage());
            }
        }

        @Override
        public void onDone() {
            mImpl.hideProgressDialog();
        }
    };

    /**
     * 领取优惠卷
     */
    public void receiveCoupon(CouponModel couponModel) {
        // Only the receive-config id from the model is sent; the same model object is updated when
        // the response arrives.
        ReceiveCoupon.RequestPara para = new ReceiveCoupon.RequestPara();
        para.receiveConfigId = couponModel.getReceiveCouponConfigId();
        ReceiveCoupon receiveCoupon = new ReceiveCoupon(para);
        receiveCoupon.setCallback(getWRP(new ReceiveCouponCallback(couponModel)));
        receiveCoupon.sendRequest();
        mImpl.showProgressDialog();
    }


    /**
     * Inner class: it uses the presenter's mImpl and mContext and keeps the coupon being claimed.
     */
    class ReceiveCouponCallback implements IProtocolCallback<ReceiveOkModel> {

        private CouponModel mCouponModel;

        public ReceiveCouponCallback(CouponModel model) {
            mCouponModel = model;
        }

        @Override
        public void onSuccessful(ResponseData<ReceiveOkModel> responseData) {
            // The server's remaining inventory and received count are written into the model
            // before the view is told. If data is null, the view gets the model unchanged.
            ReceiveOkModel data = responseData.getData();
            if (data != null) {
                mCouponModel.setCouponRemnantInventoryNum(data.getCouponRemnantInventoryNum());
                mCouponModel.setStoreReceivedNum(data.getReceivedNum());
            }
            mImpl.recieveCouponSuccess(mCouponModel);
        }

        @Override
        public void onFailure(ResponseData responseData) {
            if (responseData != null && !TextUtils.isEmpty(responseData.getSubMessage())) {
                WinToast.show(mContext, responseData.getSubMessage());
            }
        }

        @Override
        public void onDone() {
            mImpl.hideProgressDialog();
        }
    }

    /**
     * 判断活动配置的状态
     */
    public void hasPromotionActConf(String dealerId, String lat, String lon) {
        // Sends dealer id and location as given (lat/lon as strings); no dialog is shown here.
        HasPromotionActConfProtocol.RequestPara para = new HasPromotionActConfProtocol.RequestPara();
        para.dealerId = dealerId;
        para.lat = lat;
        para.lon = lon;
        BrandDealerManager.hasPromotionActivityConf(para, getWRP(new HasPromotionActConfCallback()));
    }

    class HasPromotionActConfCallback implements IProtocolCallback<String> {

        @Override
        public void onSuccessful(ResponseData<String> responseData) {
            if (responseData != null) {
                mImpl.hasActivity(responseData.getData());
            }
        }

        @Override
        public void onFailure(ResponseData responseData) {
            // Any failure is reported to the view as "0", so the view treats it the same as a
            // server answer of "0".
            mImpl.hasActivity("0");
        }

        @Override
        public void onDone() {
            // Hides the dialog even though hasPromotionActConf never shows it; this clears a
            // dialog left open by another request.
            mImpl.hideProgressDialog();
        }
    }
}
