/*
 * Handles the mall page's bridge calls to load the cart badge count or add a product to the cart.
 * Element 0 of `getInterfaceInfo` picks the type. For an add, elements 1–3 give product id, code
 * and activity id, and elements 4–5 may give dealer id and quantity. An add with a dealer commits
 * at once. Without one, it first asks the server for dealers and uses the first. A dealer returned
 * through `onActivityResult` also commits. Every successful cart response stores the server's
 * product-category count, broadcasts it and updates `MallLocalizeUtil`. A local broadcast
 * receiver, registered by `jsbridge` and removed on activity destroy, reloads the count on
 * request.
 */
package zct.hsgd.winwebaction.webaction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.p7xx.model.M1314Response;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M704ResponseNew;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.winwebaction.R;

/**
 * <pre>
 *     desc   : 商城首页的加购物车事件
 * </pre>
 */
public class shoppingCartAction extends BaseWebAction {

    /**
     * Values of element 0 in `getInterfaceInfo`, compared as strings.
     */
    private static final String ADD_SHOPPING_CAR = "1";
    private static final String LOAD_SHOPPING_CAR = "0";

    /**
     * Reused for every commit and cleared first, so each request carries exactly one product.
     */
    private List<ProdReq> mReqestInfos = new ArrayList<ProdReq>();
    private String mUserId = "";
    /**
     * The product fields are set by `jsbridge` and read later by the async dealer callback and
     * `onActivityResult`, so they must survive between calls.
     */
    private String mProdId = "";
    private String mProdCode = "";
    private String mActivityId = "";
    /**
     * Another part of the app can send `REFLESH_UPDATE_SHOPPING_CART` locally to make this action
     * refetch the cart count without a page request.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "REFLESH_UPDATE_SHOPPING_CART")) {
                loadShoppingCart();
            }
        }
    };
    private MallManager mMallManager = new MallManager();
    /**
     * Shared result handler for add-to-cart requests. It reads `totalProdCate` from the raw
     * response, uses 0 when that field is empty, and hides the progress dialog on both success and
     * failure.
     */
    private IMallCallback<Integer> mAddMallCallback = new IMallCallback<Integer>() {

        @Override
        public void onSucc(Integer prodCnt, String msg) {
            WinToast.show(mActivity, R.string.shopping_cart_success);
            M704ResponseNew mrn = new M704ResponseNew();
            mrn.instance(msg);
            String totalProdCate = mrn.getTotalProdCate();
            if (!TextUtils.isEmpty(totalProdCate)) {
                addShoppingCartView(Integer.valueOf(totalProdCate));
            } else {
                addShoppingCartView(0);
            }

            ((IActivityProgressDialog) mActivity).hideProgressDialog();
        }

        @Override
        public void onFail(int errCode, String cmd, String errMsg) {
            ((IActivityProgressDialog) mActivity).hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
        }
    };


    @Override
    public boolean jsbridge(String action, CallBackFunction jsbridgecallback) throws Exception {

        IntentFilter filter = new IntentFilter("REFLESH_UPDATE_SHOPPING_CART");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);

        IWinUserInfo winUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        // If no user info is available, `mUserId` keeps its earlier value, which starts as "".
        if (winUserInfo != null) {
            mUserId = winUserInfo.getId();
        }

        JSONObject object = new JSONObject(action);
        JSONArray array = object.optJSONArray("getInterfaceInfo");

        String type = null;

        if (array != null && array.length() > 0) {
            // `toString` lets a JSON number 1 and the string "1" both match the type codes.
            type = array.get(0).toString();

            // Any type other than "0" reads elements 1–3, and a shorter array throws
            // `JSONException` out of the method.
            if (!LOAD_SHOPPING_CAR.equals(type)) {
                mProdId = array.get(1).toString();
                mProdCode = array.get(2).toString();
                mActivityId = array.get(3).toString();
            }
        }
        if (!TextUtils.isEmpty(type)) {

            if (ADD_SHOPPING_CAR.equals(type)) {
                // Elements 4 and 5 are the dealer id and quantity. With an empty quantity, the
                // product keeps `ProdInfo`'s default count.
                if (array.length() > 5) {
                    String dealId = array.get(4).toString();
                    String addNumString = array.get(5).toString();
                    ProdInfo prodInfo = new ProdInfo();
                    prodInfo.setDealId(dealId);
                    prodInfo.setProdCode(mProdCode);
                    prodInfo.setProdId(mProdId);
                    if(!TextUtils.isEmpty(addNumString)){
                        prodInfo.setProdNum(Integer.parseInt(addNumString));
                    }

                    commitProduct2car(false, prodInfo);
                } else {
                    // Without a dealer, one is looked up first, and the commit happens in that
                    // callback.
                    getDealers();
                }
            } else if (LOAD_SHOPPING_CAR.equals(type)) {
                ((IActivityProgressDialog) mActivity).showProgressDialog();
                loadShoppingCart();
            }
        }

        return true;
    }

    /**
     * 首页跳转商品详情页，获取购物车小图标上显示的数量
     */
    private void loadShoppingCart() {
        // Uses the same cart request as adding, built with 0 and no product list. The response's
        // category total is used only to refresh the badge.
        M704Request request = MallManager.initM704Request(mActivity, 0, null);
        mMallManager.prod2ShoppingCart(mActivity, request, new LoadingShoppingCallback());
    }

    /**
     * Any failure while parsing the response is logged and shown as a toast, and the progress
     * dialog is hidden on every path.
     */
    class LoadingShoppingCallback implements IMallCallback<Integer> {

        @Override
        public void onSucc(Integer prodCnt, String msg) {
            try {
                M704ResponseNew mrn = new M704ResponseNew();
                mrn.instance(msg);
                String totalProdCate = mrn.getTotalProdCate();
                if (!TextUtils.isEmpty(totalProdCate)) {
                    addShoppingCartView(Integer.valueOf(totalProdCate));

                } else {
                    addShoppingCartView(0);
                }
            } catch (Exception e) {
                WinLog.e(e);
                WinToast.show(mActivity, R.string.shopping_card_action_error_prompt);
            }
            ((IActivityProgressDialog) mActivity).hideProgressDialog();
        }

        @Override
        public void onFail(int errCode, String cmd, String errMsg) {
            ((IActivityProgressDialog) mActivity).hideProgressDialog();
            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errCode));
        }

    }

    @Override
    public void onDestroy() {
        // The mall manager is shut down before the base class cleanup.
        mMallManager.onDestroy();
        super.onDestroy();
    }


    private void getDealers() {
        ((IActivityProgressDialog) mActivity).showProgressDialog(R.string.shopping_cart_action_get_dealers);
        mMallManager.getDealers(mUserId, mProdId, mActivityId, mActivity,
                new IMallCallback<Integer>() {

                    @Override
                    public void onSucc(Integer prodCnt, String msg) {
                        // An empty response, a missing or empty `dealerList`, or a parse error
                        // ends here with the progress dialog hidden. A parse error also shows a
                        // toast.
                        if (!TextUtils.isEmpty(msg)) {

                            JSONObject object = null;

                            try {
                                object = new JSONObject(msg);

                                if (object.has("dealerList")) {

                                    JSONArray jsArray = object.getJSONArray("dealerList");

                                    if (jsArray.length() > 0) {
                                        // Only the first dealer is used. Its minimum order
                                        // quantity becomes the amount added. For example, "5" adds
                                        // 5 items.
                                        M1314Response m1314Info = new M1314Response(jsArray.getJSONObject(0));
                                        ProdInfo prodInfo = new ProdInfo();
                                        prodInfo.setDealId(m1314Info.getDealerId());
                                        prodInfo.setProdCode(mProdCode);
                                        prodInfo.setProdId(mProdId);
                                        if(!TextUtils.isEmpty(m1314Info.getMinOrderQuantity())){
                                            prodInfo.setProdNum(Integer.parseInt(m1314Info.getMinOrderQuantity()));
                                        }

                                        // `needReset` is false because the dealer progress dialog
                                        // is still up. It is hidden by `mAddMallCallback`, and the
                                        // `return` skips the hide below.
                                        commitProduct2car(false, prodInfo);
                                        return;
                                    }
                                }

                            } catch (Exception e) {
                                WinLog.e(e);
                                WinToast.show(mActivity, R.string.shopping_card_action_error_prompt);
                            }
                            ((IActivityProgressDialog) mActivity).hideProgressDialog();
                        } else {
                            ((IActivityProgressDialog) mActivity).hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String cmd, String errMsg) {
                        ((IActivityProgressDialog) mActivity).hideProgressDialog();
                        WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(resultCode));
                    }

                });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 returns a dealer chosen in another screen as a parcelable extra, and that
        // dealer is committed with its minimum quantity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            M1314Response m1314Info = data
                    .getParcelableExtra("shopping_cart_action_dealer");
            if (m1314Info != null) {
                ProdInfo prodInfo = new ProdInfo();
                prodInfo.setDealId(m1314Info.getDealerId());
                prodInfo.setProdCode(mProdCode);
                prodInfo.setProdId(mProdId);
                if(!TextUtils.isEmpty(m1314Info.getMinOrderQuantity())){
                    prodInfo.setProdNum(Integer.parseInt(m1314Info.getMinOrderQuantity()));
                }
                // `needReset` is true here because no progress dialog is showing after returning
                // from another activity.
                commitProduct2car(true, prodInfo);
            }
        }

        // The base class result is returned in every case, so this action never claims the result
        // itself.
        return super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加入购物车
     *
     * @param prodInfo 加入购物车产品信息
     */
    private void commitProduct2car(boolean needReset, ProdInfo prodInfo) {
        // `TempData` key `shoppingcartaction` is removed before every commit, whatever produced
        // the product.
        mReqestInfos.clear();
        TempData.remove("shoppingcartaction");
        ProdReq prodReq = new ProdReq();
        prodReq.setProdCode(prodInfo.getProdCode());
        // `isChoose` and `prodNum` are sent as the string forms of `ProdInfo`'s values. For
        // example, a quantity of 5 becomes "5".
        prodReq.setIsChoose(prodInfo.getIsCheck() + "");
        prodReq.setProdId(prodInfo.getProdId());
        prodReq.setProdType("1");
        prodReq.setCarId(prodInfo.getCarId());
        prodReq.setProdNum(prodInfo.getProdNum() + "");
        prodReq.setOwnerId(prodInfo.getDealId());
        mReqestInfos.add(prodReq);
        if (needReset) {
            ((IActivityProgressDialog) mActivity).showProgressDialog();
        }

        M704Request request = MallManager.initM704Request(mActivity, 1, mReqestInfos);

        // The current location is attached as text. For example, a latitude of 31.23 becomes
        // "31.23".
        String lat = "" + BaiduMapHelper.getLatitude();
        String lng = "" + BaiduMapHelper.getLongitude();

        request.setmLat(lat);
        request.setmLon(lng);
        mMallManager.prod2ShoppingCart(mActivity, request, mAddMallCallback);
    }

    /**
     * 设置购物车角标数量以及跟新本地购物车数量
     *
     * @param prodCnt 购物车商品种类数
     */
    private void addShoppingCartView(int prodCnt) {

        // Logs the new count next to the previously stored one before overwriting it.
        WinLog.t("prodCount:" + prodCnt + "   num:" + TempData.getInt("SHOPPING_CART_COUNT", 0));
        TempData.put("SHOPPING_CART_COUNT", prodCnt);
        // The broadcast goes through the application context, so receivers outside this activity
        // are notified too.
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));

        MallLocalizeUtil.setShopCartCount(prodCnt);
    }

    @Override
    public boolean onActivityDestory() {
        // The receiver is set to null after unregistering, so a second destroy does not unregister
        // it again.
        if (mReceiver != null)
        {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        return super.onActivityDestory();
    }

    @Override
    public boolean cordova(JSONArray action, CordovaCallback cordovacallback) throws JSONException {
        // Returns true without doing anything, because Cordova calls are accepted but ignored.
        return true;
    }
}
