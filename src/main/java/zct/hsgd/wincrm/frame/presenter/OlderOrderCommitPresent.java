/*
 * Drives an order-confirmation screen through its view interface: it turns a 106 response into one
 * ProdClass group per dealer, loads the first delivery address, asks for coupons for each group,
 * and submits the order through protocol 709. setOrderDateToModel must run first, because it
 * builds mRespone106, mProdClasses and mTotalVoucher, and the voucher, JSON, coupon and
 * payment-routing methods all read those. Location fixes arrive asynchronously and update the
 * coordinates that submitOrder sends. Each network result is handled inside a ForeTask, which then
 * calls back into mImpl. onDestroy stops the timer and the location callback.
 */
package zct.hsgd.wincrm.frame.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.LocationUtils;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.DealerInfo;
import zct.hsgd.component.protocol.datamodle.M106Respone;
import zct.hsgd.component.protocol.datamodle.PayDiscounts;
import zct.hsgd.component.protocol.datamodle.PayTypes;
import zct.hsgd.component.protocol.datamodle.PayTypesInfo;
import zct.hsgd.component.protocol.datamodle.ProdClass;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.SalerRemarkInfo;
import zct.hsgd.component.protocol.p1xx.WinProtocol106;
import zct.hsgd.component.protocol.p1xx.WinProtocol111;
import zct.hsgd.component.protocol.p1xx.model.g133.M106Request;
import zct.hsgd.component.protocol.p1xx.model.g133.M763Request;
import zct.hsgd.component.protocol.p7xx.WinProtocol709;
import zct.hsgd.component.protocol.p7xx.model.M709Request;
import zct.hsgd.component.protocol.p7xx.model.M709Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.db.RetailDBOperation;
import zct.hsgd.wincrm.frame.impl.IOlderOrderCommitImpl;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wincrm.frame.manager.MallRetailSalerManager;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public class OlderOrderCommitPresent extends WRPBasePresenter {

    /**
     * Read once in the constructor. getUserId, submitOrder, getPreOrderAddress and
     * saveOrderSrPhone all use it, and saveOrderSrPhone calls it without a null check.
     */
    protected IWinUserInfo mUserInfo;
    private IOlderOrderCommitImpl mImpl;
    private WinProtocol111 mProtocol111;
    /**
     * One entry per dealer. Built only by setOrderDateToModel, so it is null until that method
     * runs.
     */
    private List<ProdClass> mProdClasses;
    /**
     * Starts as the value from BaiduMapHelper and is replaced by every non-null fix from
     * startLocation. submitOrder reads its latitude and longitude.
     */
    private WinLocation mWinLocation;
    private LocationUtils mLocationUtils;
    private String mLocationAccuracy;
    private String mCoordinateType;
    private LocationUtils.ILocationCallback mLocCallBack;

    private WinProtocol106 mProtocol106;
    private M106Respone mRespone106;
    /**
     * Created by startLimitTime and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Whole voucher balance parsed from the 106 response. Zero when the response leaves the
     * balance empty.
     */
    private double mTotalVoucher = 0;

    public OlderOrderCommitPresent(IOlderOrderCommitImpl impl) {
        super(impl);
        this.mImpl = impl;
        mWinLocation = BaiduMapHelper.getWinLocation();

        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    /**
     * Each call creates a new LocationUtils and callback. Only the latest one is held, and that is
     * the one onDestroy removes.
     */
    public void startLocation() {
        mLocationUtils = new LocationUtils(WinBase.getApplicationContext());
        mLocCallBack = new LocationUtils.ILocationCallback() {
            @Override
            public void onLocationCallback(WinLocation winLocation) {
                // Any non-null fix updates the coordinate type and accuracy, even one that
                // LocHelper.isLocation rejects, so those two values can describe a fix the code
                // did not treat as a valid location.
                if (winLocation != null) {
                    mWinLocation = winLocation;
                    OlderOrderCommitPresent.this.mCoordinateType = OlderOrderCommitPresent.this.mWinLocation.getCoortype();
                    OlderOrderCommitPresent.this.mLocationAccuracy = String.valueOf(OlderOrderCommitPresent.this.mWinLocation.getRadius());
                    if (LocHelper.isLocation(winLocation)) {
                        mWinLocation = winLocation;
                    }
                }
            }
        };
        mLocationUtils.setLocationCallback(mLocCallBack);
        mLocationUtils.startLocationService();
    }

    public String getLocationAccuracy() {
        return mLocationAccuracy;
    }

    public String getCoordinateType() {
        return mCoordinateType;
    }

    public M106Respone getRespone106() {
        return mRespone106;
    }

    public List<ProdClass> getProdClasses() {
        return mProdClasses;
    }

    /**
     * Counts products across all dealers. Returns 0 until setOrderDateToModel has parsed a
     * response.
     */
    public int getAllProdSize() {
        if (mRespone106 != null) {
            return mRespone106.getProdInfos().size();
        }
        return 0;
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getId();
        }
        return null;
    }

    /**
     * Builds one cart object per product, in list order. The quantity is sent as a string, so a
     * quantity of 3 becomes "3". If a put throws, the error is logged and the partly filled object
     * is still appended.
     */
    public JSONArray getCartListJsonArray(List<ProdInfo> prodInfoList) {
        JSONArray CartListJsonArray = new JSONArray();
        for (ProdInfo prodInfo : prodInfoList) {
            JSONObject jsonObjectCart = new JSONObject();
            try {
                jsonObjectCart.put("carId", prodInfo.getCarId());
                jsonObjectCart.put("prodNum", prodInfo.getProdNum() + "");
                if (!TextUtils.isEmpty(prodInfo.getPromotionActivityProdId())) {
                    jsonObjectCart.put("promotionActivityProdId", prodInfo.getPromotionActivityProdId());
                }

            } catch (JSONException e) {
                WinLog.e(e);
            }
            CartListJsonArray.put(jsonObjectCart);
        }
        return CartListJsonArray;
    }

    /**
     * Rebuilds all per-order state from scratch, so calling it again throws away earlier groups
     * together with any vouchers, inviters or discounts set on them.
     */
    public void setOrderDateToModel(String json) {
        mRespone106 = new M106Respone();
        Map<String, DealerInfo> dealerInfoMap = new HashMap<>();
        Map<String, List<ProdInfo>> dealerProdMap = new HashMap<>();
        mProdClasses = new ArrayList<>();
        List<PayTypesInfo> payTypeList = new ArrayList<>();
        Map<String, SalerRemarkInfo> remarkInfoMap = new HashMap<>();

        mRespone106.instance(json);
        // An empty balance counts as 0. A non-numeric balance makes Double.parseDouble throw and
        // ends the whole parse at this point.
        mTotalVoucher = !TextUtils.isEmpty(mRespone106.getVoucherBalance()) ? Double.parseDouble(mRespone106.getVoucherBalance()) : 0;

        //全局支付信息
        PayTypes payTypes = mRespone106.getPayTypes();
        // Offline methods go in before online ones. Every group later gets this same list
        // instance.
        if (payTypes != null) {
            //线下支付方式
            for (PayTypesInfo payTypesInfo : payTypes.getF2fPay()) {
                payTypeList.add(payTypesInfo);
            }

            //线上支付方式
            for (PayTypesInfo payTypesInfo : payTypes.getQuickPay()) {
                payTypeList.add(payTypesInfo);
            }
        }

        //店铺信息
        List<DealerInfo> dealerInfoList = mRespone106.getDealerinfos();
        // getDealerinfos and getProdInfos are treated as parallel lists: index i pairs dealer
        // entry i with product i, so the product list must be at least as long as the dealer list.
        // Example: dealers [A, B, A] with products [p0, p1, p2] give A → [p0, p2] and B → [p1].
        // Only the first DealerInfo seen for each id is kept.
        for (int i = 0; i < dealerInfoList.size(); i++) {
            String dealerId = dealerInfoList.get(i).getDealerid();

            if (dealerProdMap.containsKey(dealerId)) {
                dealerProdMap.get(dealerId).add(mRespone106.getProdInfos().get(i));
            } else {
                List<ProdInfo> prodInfoList = new ArrayList<>();
                prodInfoList.add(mRespone106.getProdInfos().get(i));
                dealerProdMap.put(dealerId, prodInfoList);
                //当前dealer的基本信息
                dealerInfoMap.put(dealerId, dealerInfoList.get(i));
            }
        }

        //返回的基础信息中， 备注
        List<SalerRemarkInfo> remarkInfoList = mRespone106.getRemarks();
        if (!UtilsCollections.isEmpty(remarkInfoList)) {
            for (SalerRemarkInfo remarkInfo : remarkInfoList) {
                // Keyed by dealer id, so when two remarks share a dealer the later one wins.
                remarkInfoMap.put(remarkInfo.getDealerId(), remarkInfo);
            }
        }

        // The loop follows HashMap key order, so the order of the groups is not the order in which
        // dealers appear in the response.
        for (String dealerid : dealerProdMap.keySet()) {
            ProdClass prodClass = new ProdClass();
            prodClass.setDealerInfo(dealerInfoMap.get(dealerid));
            prodClass.setProdInfos(dealerProdMap.get(dealerid));
            prodClass.setPayTypes(payTypeList);
            prodClass.setTransTypeInfoList(mRespone106.getmTransTypeList());
            prodClass.setFlvTransportDesc(mRespone106.getFlvTransportDesc());
            prodClass.setFlvUrgentTransportDesc(mRespone106.getFlvUrgentTransportDesc());
            // For non-negative doubles the raw bit patterns sort in the same order as the values,
            // and a negative balance has its sign bit set, which makes its long negative. So only
            // a positive balance is copied onto the groups.
            if (Double.doubleToLongBits(mTotalVoucher) > Double.doubleToLongBits(0)) {
                prodClass.setVoucherBalance(mTotalVoucher);
            }
            if (!remarkInfoMap.isEmpty() && remarkInfoMap.get(dealerid) != null) {
                prodClass.setRemark(remarkInfoMap.get(dealerid).getRemark());
            }
            prodClass.setRebateStock(mRespone106.getRebateStock());
            mProdClasses.add(prodClass);
        }

    }

    /**
     * Uses the same bit-pattern test as setOrderDateToModel, so it is true only for a positive
     * parsed balance.
     */
    public boolean isShowVoucher() {
        return Double.doubleToLongBits(mTotalVoucher) > Double.doubleToLongBits(0);
    }

    /**
     * 更改优惠券余额 重置各组优惠券
     *
     * @param prodClass 当前操作的组
     */
    public void refreshProdListForVoucher(ProdClass prodClass) {
        // Every group gets the same remaining balance: the total minus the vouchers already taken
        // by all groups. Example: total 100 with group vouchers "30" and "20" gives 50 on each
        // group. The argument is not used.
        double voucherBalance = mTotalVoucher;
        //优惠券用于店铺分组抵扣，但会有余额
        for (int i = 0; i < mProdClasses.size(); i++) {
            if (!TextUtils.isEmpty((mProdClasses.get(i).getVoucher()))) {
                voucherBalance -= Double.parseDouble(mProdClasses.get(i).getVoucher());
            }
        }
        for (int i = 0; i < mProdClasses.size(); i++) {
            mProdClasses.get(i).setVoucherBalance(voucherBalance);

            //移除返利, 重新计算
            mProdClasses.get(i).setRebateMoney(0);
        }
    }

    /**
     * One dealer object per group, in mProdClasses order. preOrderId is written only when the
     * group has discounts with a non-empty pre-order id, which getPreOrderCoupon attaches.
     */
    public JSONArray getDealerListJsonArray() {
        JSONArray dealerListJsonArray = new JSONArray();
        for (int i = 0; i < mProdClasses.size(); i++) {
            ProdClass prodClass = mProdClasses.get(i);
            JSONObject jsonObjectDealer = new JSONObject();
            try {
                jsonObjectDealer.put("inviter", prodClass.getInviter());
                jsonObjectDealer.put("remark", prodClass.getRemark());
                jsonObjectDealer.put("dealerid", prodClass.getDealerInfo().getDealerid());
                jsonObjectDealer.put("payinfo", prodClass.getPayMode());
                jsonObjectDealer.put("rebateAmount", prodClass.getRebateMoney());
                PayDiscounts payDiscounts = prodClass.getPayDiscounts();
                if (payDiscounts != null) {
                    if (!TextUtils.isEmpty(payDiscounts.getPreOrderId())) {
                        jsonObjectDealer.put("preOrderId", payDiscounts.getPreOrderId());
                    }
                }


            } catch (JSONException e) {
                WinLog.e(e);
            }
            dealerListJsonArray.put(jsonObjectDealer);
        }
        return dealerListJsonArray;
    }


    /**
     * One entry per group, in the same order as getDealerListJsonArray, pairing each group's
     * voucher with its dealer id.
     */
    public JSONArray getVoucherListJsonArray() {
        JSONArray voucherListJsonArray = new JSONArray();
        for (int i = 0; i < mProdClasses.size(); i++) {
            ProdClass prodClass = mProdClasses.get(i);
            JSONObject jsonObjectVoucher = new JSONObject();
            try {
                jsonObjectVoucher.put("voucher", prodClass.getVoucher());
                jsonObjectVoucher.put("dealerId", prodClass.getDealerInfo().getDealerid());
            } catch (JSONException e) {
                WinLog.e(e);
            }
            voucherListJsonArray.put(jsonObjectVoucher);
        }
        return voucherListJsonArray;
    }

    /**
     * Stores each group's non-empty inviter phone under the current user id. It runs only after a
     * successful 709 submission.
     */
    public void saveOrderSrPhone() {
        if (mProdClasses != null && mProdClasses.size() > 0) {
            for (ProdClass prodClass : mProdClasses) {
                String srPhone = prodClass.getInviter();
                //保存邀请人电话
                if (!TextUtils.isEmpty(srPhone)) {
                    RetailDBOperation.getInstance().saveInviteCode(srPhone, mUserInfo.getId());
                }
            }
        }
    }

    /**
     * The progress dialog is shown as not cancelable before the request is sent. The method always
     * returns true, and the real outcome arrives later in the callback.
     */
    public boolean submitOrder(M709Request m709Request) {
        showPrgDlg(false);
        if (null != mUserInfo) {
            m709Request.setUserid(mUserInfo.getId());
        }
        m709Request.setMobileType("2");//客户端类型
        m709Request.setPoi("010101");

        m709Request.setSpbill_create_ip(UtilsNetwork.getPsdnIp());
        // The coordinates come from the construction-time location unless startLocation has
        // delivered a newer fix.
        m709Request.setLatitude(mWinLocation.getLatitude() + "");
        m709Request.setLongitude(mWinLocation.getLongitude() + "");

        WinProtocol709 winProtocol709 = new WinProtocol709(WinBase.getApplicationContext(), m709Request);
        winProtocol709.setCallback(getWRP(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int wcpCode, final Response response, String info) {
                // The callback releases its own strong reference as soon as it fires, so it
                // handles a single response.
                removeStrongReference(this);
                new ForeTask() {
                    @Override
                    public void onFore() {
                        mImpl.hideProgressDialog();
                        M709Response m709Response = new M709Response();
                        m709Response.instance(response.mContent);

                        // A non-empty split flag shows the long-tail dialog whatever the error
                        // code is, and then neither the success path nor the error path runs.
                        if (!TextUtils.isEmpty(m709Response.mIsNeedSplit)) {
                            mImpl.showLongtailDialog(m709Response);
                        } else {
                            if (response.mError == 0) {
                                // The inviter phones are saved before the view is told about
                                // success, and payment routing comes last.
                                saveOrderSrPhone();
                                mImpl.submitOrderSuccess(m709Response);
                                requestSuccess(m709Response);
                            } else {
                                mImpl.submitOrderError(response.mError, m709Response);
                            }
                        }
                    }
                }.start();
            }
        }));
        winProtocol709.sendRequest(true);
        return true;
    }


    /**
     * A single group routes by its pay-mode code: 22, 21, 26, 42, 41 and 46 each call their own
     * start method with a PayCallbackByAliPay, 10 uses PayCallbackByBank, 43 shows a toast and
     * finishes, and any other code goes to the offline success page. With several groups no
     * payment starts; an exception-order value of 1 goes to the offline page and any other value
     * to the order list. With zero groups nothing happens.
     */
    private void requestSuccess(M709Response m709Response) {
        if (getProdClasses().size() == 1) {
            if ("22".equals(getProdClasses().get(0).getPayMode())) {
                mImpl.startPayAliPay(m709Response, getUserId(), new PayCallbackByAliPay(m709Response));
            } else if ("21".equals(getProdClasses().get(0).getPayMode())) {
                mImpl.startPayWx(m709Response, getUserId(), new PayCallbackByAliPay(m709Response));
            } else if ("10".equals(getProdClasses().get(0).getPayMode())) {
                mImpl.startPayNow(m709Response, getUserId(), new PayCallbackByBank(m709Response));
            } else if ("26".equals(getProdClasses().get(0).getPayMode())) {
                mImpl.startUnionPay(m709Response, getUserId(), new PayCallbackByAliPay(m709Response));
            } else if ("42".equals(getProdClasses().get(0).getPayMode())) {
                mImpl.startPayOnline(m709Response, getUserId(), new PayCallbackByAliPay(m709Response));
            } else if ("41".equals(getProdClasses().get(0).getPayMode()) ||
                    "46".equals(getProdClasses().get(0).getPayMode())) {
                //微信支付
                mImpl.startPayNewWx(m709Response, getUserId(), new PayCallbackByAliPay(m709Response));
            } else if ("43".equals(getProdClasses().get(0).getPayMode())) {
                WinToast.show(WinBase.getApplicationContext(), "您选择的大额支付方式，请您到PC端完成支付");
                mImpl.finishActivitySetResultOk();
            } else {
                mImpl.jumpToSubmitOrderSuccessOffline(m709Response);
            }
        } else if (getProdClasses().size() > 1) {
            if (m709Response.getExceptionOrder() == 1) {
                mImpl.jumpToSubmitOrderSuccessOffline(m709Response);
            } else {
                mImpl.jumpToOrderList();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so that onFinish cannot call doJumpBack on a view that is being
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mLocationUtils != null) {
            mLocationUtils.removeCallback();
        }
        // Cleared so that a later onDestroy does not remove the callback a second time.
        mLocationUtils = null;
        super.onDestroy();
    }

    public void showPrgDlg(boolean cancelAble) {
        WinProgressDialogBaseActivity.ProgressDialogParam progressDialogParam = new WinProgressDialogBaseActivity.ProgressDialogParam();
        progressDialogParam.setCancelAble(cancelAble);
        mImpl.showProgressDialog(progressDialogParam);
    }

    public void startLimitTime(int minute, int countDownInterval) {
        // The length is worked out in int arithmetic. Example: 15 minutes gives 15 × 60 × 1000 =
        // 900000 ms. Ticks do nothing, and only the finish triggers doJumpBack.
        mCountDownTimer = new CountDownTimer(minute * 60 * 1000, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mImpl.doJumpBack();
            }
        }.start();
    }

    /**
     * Reads the user info fresh instead of using mUserInfo. Both the user id and the proxied store
     * customer id are set to that same id.
     */
    public void submitCheckedProdList(String mPreOrderNo) {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext())
                .getUserInfo();
        mImpl.showProgressDialog();
        // Detaches the callback of any earlier 106 request so that a stale response cannot reach
        // the view after this new one.
        if (null != mProtocol106) {
            mProtocol106.removeCallback();
        }

        M106Request m106Request = new M106Request();
        if (null != userInfo) {
            m106Request.setmUserId(userInfo.getId());
            m106Request.setProxiedStoreCustomerId(userInfo.getId());
        }
        m106Request.setPreOrderNo(mPreOrderNo);
        mProtocol106 = new WinProtocol106(WinBase.getApplicationContext(), m106Request);
        IOnResultCallback callBack = new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, final Response response, String postData) {
                removeStrongReference(this);
                new ForeTask() {
                    @Override
                    public void onFore() {
                        mImpl.hideProgressDialog();
                        if (response.mError == 0) {

                            M106Respone m106Respone = new M106Respone();
                            m106Respone.instance(response.mContent);
                            // The view gets the raw response content and must parse it itself, for
                            // example by passing it to setOrderDateToModel.
                            mImpl.onReq106Success(response.mContent);
                        } else {
                            // Only the error code is used here, mapped to a message through
                            // ErrorInfoConstants.
                            mImpl.onReq106Failer(ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                }.start();
            }
        };
        mProtocol106.setCallback(getWRP(callBack));
        mProtocol106.sendRequest(true);
    }


    /**
     * 调佣接口111 获取收货地址
     */

    public void getPreOrderAddress() {
        // Does nothing without a logged-in user, and in that case no dialog is shown.
        if (null != mUserInfo) {
            showPrgDlg(false);
            mProtocol111 = MallManager.getMallAddressList(WinBase.getApplicationContext(),
                    mUserInfo.getId(),
                    mUserInfo.getString("password"),
                    getWRP(mAddressCallback));
        }
    }

    /**
     * Hides the dialog for every result. On error the view gets nothing, and no address call is
     * made.
     */
    private IOnResultCallback mAddressCallback = new IOnResultCallback() {
        @Override
        public void onProtocolResult(int wcpCode, final Response info, String description) {
            removeStrongReference(this);
            mImpl.hideProgressDialog();
            if (info.mError == 0) {

                try {
                    JSONObject jb = new JSONObject(info.mContent);


                    AddressBook addressBook = new AddressBook();
                    // Only the first address is used. When "addresses" is missing or empty, an
                    // AddressBook with no data loaded into it is still passed to the view.
                    if (jb.has("addresses")) {
                        JSONArray addressArray = new JSONArray(jb.getString("addresses"));

                        if (addressArray.length() > 0) {
                            JSONObject jsonObject = addressArray.getJSONObject(0);
                            addressBook.instance(jsonObject.toString());
                        }

                    }

                    mImpl.setUserAddressToPreOrder(addressBook);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
            // After the result has been handled, the callback is detached from the protocol
            // instance that getPreOrderAddress stored.
            if (mProtocol111 != null) {
                mProtocol111.removeCallback();
            }
        }
    };

    /**
     * Needs setOrderDateToModel to have run, because getRespone106 and getProdClasses are used
     * without null checks. Discounts are keyed by dealer id, so a later duplicate replaces an
     * earlier one.
     */
    public void getPreOrderCoupon(String oid) {
        Map<String, PayDiscounts> payDiscountsMap = new HashMap<>();
        // 该子客户信息和优惠券列表
        if (!UtilsCollections.isEmpty(getRespone106().getPayDiscountses())) {
            for (PayDiscounts payDiscounts : getRespone106().getPayDiscountses()) {
                payDiscountsMap.put(payDiscounts.getDealerid(), payDiscounts);
            }
        }



        // Sends one 763 request for each group. Each request carries that group's own cart JSON
        // and gets its own callback, so the results can arrive in any order.
        for (ProdClass prodClass : getProdClasses()) {

            if (payDiscountsMap.containsKey(prodClass.getDealerInfo().getDealerid())) {
                prodClass.setPayDiscounts(payDiscountsMap.get(prodClass.getDealerInfo().getDealerid()));
            }

            List<ProdInfo> prodInfos = prodClass.getProdInfos();

            M763Request m763Request = new M763Request();
            // The pre-order number is set only when one is supplied. Otherwise the request goes
            // out without it.
            if (!TextUtils.isEmpty(oid)) {
                m763Request.setPreOrderNo(oid);
            }
            m763Request.setmUserId(getUserId());
            m763Request.setmDealerId(prodClass.getDealerInfo().getDealerid());
            m763Request.setmJson(getCartListJsonArray(prodInfos));
            MallRetailSalerManager.get763Coupons(WinBase.getApplicationContext(), m763Request, new TtMallCallback(prodClass));
        }
    }


    /**
     * Binds one coupon result to the group that asked for it, so the view can tell which dealer
     * the coupons belong to.
     */
    class TtMallCallback implements IMallCallback<ArrayList<M763Response>> {

        private final ProdClass mTprodClass;

        public TtMallCallback(ProdClass prodClass) {
            mTprodClass = prodClass;
        }

        @Override
        public void onFail(int mallErrorCode, String jsCode, String description) {
            new ForeTask() {
                @Override
                public void onFore() {
                    // 没有符合条件的优惠券
                    mTprodClass.setNum("");
                }
            }.start();

        }

        @Override
        public void onSucc(ArrayList<M763Response> m763Response, String js) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(js);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            String oid = null;
            if (jsonObject != null) {
                oid = jsonObject.optString("js");
            }

            mImpl.getPreOrderCouponSuccess(mTprodClass, m763Response, oid);


        }
    }

    /**
     * Used for pay modes 22, 21, 26, 42, 41 and 46. The stored response is not read anywhere in
     * this class.
     */
    private class PayCallbackByAliPay implements IPayResultCallback {
        private M709Response mResponse709;

        public PayCallbackByAliPay(M709Response res) {
            mResponse709 = res;
        }

        @Override
        public void onPreExecute() {
            showPrgDlg(false);
        }

        @Override
        public void onPostBackGround() {
            mImpl.hideProgressDialog();
        }

        @Override
        public void payResult(String msg, boolean needWait, boolean needShowMsg) {
            if (needShowMsg) {
                WinToast.show(WinBase.getApplicationContext(), msg);
                mImpl.finishActivitySetResultOk();
            }
            if (needWait) {//等待支付结果
                mImpl.showWaitPayResultDialog(msg);
            } else {
                mImpl.finishActivitySetResultOk();
            }
        }
    }

    /**
     * Used only for pay mode 10. When the result is still pending, it hands the stored 709
     * response to the pay-success page instead of showing a wait dialog.
     */
    private class PayCallbackByBank implements IPayResultCallback {
        private M709Response mResponse709;

        public PayCallbackByBank(M709Response mResponse709) {
            this.mResponse709 = mResponse709;
        }

        @Override
        public void onPreExecute() {
            showPrgDlg(false);
        }

        @Override
        public void onPostBackGround() {
            mImpl.hideProgressDialog();
        }

        @Override
        public void payResult(String msg, boolean needWait, boolean needShowMsg) {
            if (needShowMsg) {
                WinToast.appendB(new WinToastParam().setMsg(msg));
                mImpl.finishActivitySetResultOk();
            }
            if (needWait) {//等待支付结果

                // The mode is passed as "10", which matches the pay mode that requestSuccess sends
                // to this callback.
                mImpl.jumpToSubmitOrderSuccessByPay(mResponse709, "10");

            } else {
                mImpl.finishActivitySetResultOk();
            }
        }
    }
}
