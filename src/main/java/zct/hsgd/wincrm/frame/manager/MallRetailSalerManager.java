/*
 * Builds and sends mall product requests: product listing and search, cart operations, 708
 * requests, coupon lookups and 769 requests. Each is a static helper that constructs a WinProtocol
 * object, attaches a callback and sends it. initM704Request assembles the cart request that the
 * prod2ShoppingCart and recommendProd2ShoppingCart variants then post. The IMallCallback variants
 * show a progress dialog on the calling context and hide it inside a ForeTask once the result
 * arrives. On cart success they record the new counts in TempData, a local broadcast and
 * MallLocalizeUtil. The only state shared between calls is the cached user manager used to fill
 * the customer id.
 */
package zct.hsgd.wincrm.frame.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.p1xx.model.g133.M7638Request;
import zct.hsgd.component.protocol.p1xx.model.g133.M763Request;
import zct.hsgd.component.protocol.p7xx.WinProtocol701;
import zct.hsgd.component.protocol.p7xx.WinProtocol704;
import zct.hsgd.component.protocol.p7xx.WinProtocol708;
import zct.hsgd.component.protocol.p7xx.WinProtocol763;
import zct.hsgd.component.protocol.p7xx.WinProtocol7638;
import zct.hsgd.component.protocol.p7xx.WinProtocol769;
import zct.hsgd.component.protocol.p7xx.WinProtocol790;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
import zct.hsgd.component.protocol.p7xx.model.M708Request;
import zct.hsgd.component.protocol.p7xx.model.M7638Response;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.component.protocol.p7xx.model.M769Request;
import zct.hsgd.component.protocol.p7xx.model.M790Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public class MallRetailSalerManager {
    /**
     * Cached across calls and replaced only when WinUserManagerHelper returns a non-null manager,
     * so a later null lookup keeps the previously cached one.
     */
    private static IWinUserManager mUserMgr = null;

    /**
     * Returns the sent protocol object so the caller keeps a handle to the 701 request;
     * getSearchProducts below does the same for 790 but returns nothing.
     */
    public static WinProtocolBase getProducts(Context context, M701Request request, int pageIndex, int pageSize, IOnResultCallback callback) {
        WinProtocol701 winprotocol = new WinProtocol701(context, request, pageIndex, pageSize);
        winprotocol.setCallback( callback );
        winprotocol.sendRequest( true );
        return winprotocol;
    }

    public static void getSearchProducts(Context context, M790Request request, int pageIndex, int pageSize, IOnResultCallback callback) {
        WinProtocol790 winprotocol = new WinProtocol790(context, request, pageIndex, pageSize);
        winprotocol.setCallback(callback);
        winprotocol.sendRequest(true);
    }

    /**
     * Builds the cart request without sending it; static synchronized, so concurrent callers
     * serialize on the class lock while they update the shared mUserMgr.
     */
    public synchronized static M704Request initM704Request(Context context,
                                                           int opType, List<ProdInfo> list, String isShow) {
        M704Request m704Request = new M704Request();

        m704Request.setOpType(opType + "");
        // Defaults isShow to "1"; the isShow argument replaces it only when the list is non-empty,
        // further down.
        m704Request.setIsShow("1");
        m704Request.setCarType("2");

        IWinUserInfo userInfo = null;
        if (WinUserManagerHelper.getUserManager(context) != null)
            mUserMgr = WinUserManagerHelper.getUserManager(context);

        if (mUserMgr != null && mUserMgr.getUserInfo() != null) {
            userInfo = mUserMgr.getUserInfo();
        }

        // Without a user the customer id is sent as an empty string rather than left unset.
        if (userInfo != null)
            m704Request.setCustId(userInfo.getId());
        else {
            m704Request.setCustId("");
        }

        // Null entries are skipped, so a list of two items with one null yields a single ProdReq;
        // a null or empty list leaves prodInfos unset and isShow at "1".
        if (!UtilsCollections.isEmpty(list)) {
            List<ProdReq> prodInfos = new ArrayList<ProdReq>();

            for (ProdInfo temp : list) {
                ProdReq prodReq = new ProdReq();
                if (temp != null) {
                    prodReq.setProdId(temp.getProdId());
                    prodReq.setBrandId(temp.getBrandCode());
                    prodReq.setCarId(temp.getCarId());
                    prodReq.setOwnerId(temp.getDealId());
                    prodReq.setProdType("1");
                    prodReq.setProdCode(temp.getProdCode());
                    // Quantity goes out as text, e.g. 3 becomes "3"; every entry gets product type
                    // "1" and is marked not chosen with "0".
                    prodReq.setProdNum(temp.getProdNum() + "");
                    prodReq.setIsChoose("0");
                    prodReq.setRealDealerId(temp.getRealDealerId());
                    prodReq.setSonProd(temp.getSonProd());
                    prodReq.setPromotionActivityProdId(temp.getPromotionActivityProdId());
                    prodInfos.add(prodReq);
                }
            }

            m704Request.setIsShow(isShow);
            m704Request.setProdInfos(prodInfos);
        }

        return m704Request;
    }

    /**
     * Posts a cart request behind a progress dialog; the context must implement
     * IActivityProgressDialog, since the cast below throws otherwise.
     */
    public synchronized static void prod2ShoppingCart(Context context,
                                                      M704Request request, final IMallCallback<Integer> callback) {

        // An empty opType returns before any dialog is shown or request sent, so the callback is
        // never invoked.
        if (TextUtils.isEmpty(request.getOpType()))
            return;

        String content = null;
        // Dialog text follows opType: "1" uses the join text, "2" the remove text, and anything
        // else, such as "3", the init-cart text.
        if (TextUtils.equals(request.getOpType(), "1"))
            content = context.getString(R.string.retial_join2cart);

        else if (TextUtils.equals(request.getOpType(), "2"))
            content = context.getString(R.string.retial_remove_from_cart);

        else
            content = context.getString(R.string.retial_init_cart);

        WinProgressDialogBaseActivity.ProgressDialogParam param = new WinProgressDialogBaseActivity.ProgressDialogParam();
        param.setMessage(content);

        ((IActivityProgressDialog) context).showProgressDialog(param);

        // Held weakly so the pending request does not keep the activity alive; the callback checks
        // it before touching the dialog.
        final WeakReference<Context> activityRef = new WeakReference<>(context);
        // The third argument is "1" only when Project.isWinretailsaler() is true, otherwise an
        // empty string.
        final WinProtocol704 prod704 = new WinProtocol704(context, request, Project.isWinretailsaler()?"1":"");
        prod704.setCallback(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int resultCode, final Response response, final String detailmsg) {

                new ForeTask() {

                    @Override
                    public void onFore() {

                        Activity activity = (Activity) activityRef.get();
                        // The dialog is hidden only if the activity still exists and is not
                        // finishing; a collected or finishing activity is skipped without error.
                        if (null != activity && !activity.isFinishing())
                            ((IActivityProgressDialog) activity).hideProgressDialog();

                        if (response.mError == 0) {
                            try {
                                JSONObject jsonContent = new JSONObject(response.mContent);

                                // Counts arrive as strings and are parsed; a missing key raises
                                // JSONException, which is logged, skips the stores below, and
                                // still reports success afterwards.
                                int cartNum = Integer.parseInt(jsonContent
                                        .getString("prodcatnum"));
                                int totalNum = Integer.parseInt(jsonContent
                                        .getString("totalprodnum"));
                                String totalPrice = jsonContent
                                        .getString("totalPrice");
                                // Stored before the broadcast, so a SHOPPING_CART_COUNT receiver
                                // that reads TempData sees the new count.
                                TempData.put("SHOPPING_CART_COUNT", cartNum);

                                LocalBroadcastManager.getInstance(
                                        WinBase.getApplicationContext())
                                        .sendBroadcast(
                                                new Intent("SHOPPING_CART_COUNT"));

                                // The same three values are also kept in MallLocalizeUtil, for
                                // code that reads the cart totals from there rather than from
                                // TempData.
                                MallLocalizeUtil.setShopCartCount(cartNum);
                                MallLocalizeUtil.setShopCartTotalPrice(totalPrice);
                                MallLocalizeUtil.setShopCartTotalProdNum(totalNum);

                            } catch (JSONException e) {
                                WinLog.e(e);
                            }

                            // Success passes opType back as a number, e.g. "2" becomes 2, together
                            // with the raw response content.
                            if (callback != null)
                                callback.onSucc(Integer.parseInt(request.getOpType()), response.mContent);
                        }else {
                            if (callback != null)
                                callback.onFail(response.mError, detailmsg, response.mContent);
                        }

                    }
                }.start();

                // Detaches the callback from the protocol once the result has been handed to the
                // ForeTask.
                prod704.removeCallback();
            }
        });
        prod704.sendPostRequest(true);
    }

    /**
     * Same dialog and ForeTask flow as the cart variant but for a 708 request fixed at page 1,
     * size 20, with a fixed message and no cart-count bookkeeping.
     */
    public synchronized static void prod2Collection(Context context, M708Request request, final IMallCallback<Integer> callback) {

        if (TextUtils.isEmpty(request.mOptType))
            return;

        // Shown as the progress-dialog message; unlike the cart helpers it is not read from string
        // resources.
        String content = "正在进行缺货登记";
        WinProgressDialogBaseActivity.ProgressDialogParam param = new WinProgressDialogBaseActivity.ProgressDialogParam();
        param.setMessage(content);

        ((IActivityProgressDialog) context).showProgressDialog(param);

        final WeakReference<Context> activityRef = new WeakReference<>(context);
        final WinProtocol708 prod704 = new WinProtocol708(context, request, 1, 20);
        prod704.setCallback(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int resultCode, final Response response, final String detailmsg) {

                new ForeTask() {

                    @Override
                    public void onFore() {

                        Activity activity = (Activity) activityRef.get();
                        if (null != activity && !activity.isFinishing())
                            ((IActivityProgressDialog) activity).hideProgressDialog();

                        // Success returns mOptType as an integer; failure passes the error code,
                        // detail message and raw content.
                        if (response.mError == 0) {
                            if(callback != null)
                                callback.onSucc(Integer.parseInt(request.mOptType), response.mContent);
                        }else {
                            if (callback != null)
                                callback.onFail(response.mError, detailmsg, response.mContent);
                        }
                    }
                }.start();

                prod704.removeCallback();
            }
        });
        prod704.sendPostRequest(true);
    }

    /**
     * Overload with no dialog or count bookkeeping: the caller's IOnResultCallback receives the
     * raw protocol result directly.
     */
    public synchronized static void prod2ShoppingCart(Context context,
                                                      M704Request request, final IOnResultCallback callback) {

        if (TextUtils.isEmpty(request.getOpType()))
            return;

        WinProtocol704 prod704 = new WinProtocol704(context, request, Project.isWinretailsaler()?"1":"");
        prod704.setCallback(callback);
        prod704.sendPostRequest(true);

    }

    /**
     * No dialog and no ForeTask here: parsing and the callback run directly inside
     * onProtocolResult.
     */
    public synchronized static void get763Coupons(Context context, M763Request request, final IMallCallback<ArrayList<M763Response>> callback) {

        final WinProtocol763 prod763 = new WinProtocol763(context, request);
        prod763.setCallback(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int resultCode, final Response response, final String detailmsg) {

                if (response.mError == 0) {
                    ArrayList<M763Response> coupons = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        // A missing records key gives null and thus an empty list rather than an
                        // error.
                        JSONArray arrays = json.optJSONArray("records");

                        if (arrays != null && arrays.length() > 0) {
                            for (int i = 0; i < arrays.length(); i++) {
                                // A JSONException on one element ends the loop; entries parsed
                                // before it stay in the list that is still passed to onSucc.
                                coupons.add(new M763Response(arrays.getJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    callback.onSucc(coupons, response.mContent);
                } else {
                    // Failure passes null content, unlike the cart helpers, which pass
                    // response.mContent.
                    callback.onFail(response.mError, detailmsg, null);
                }
                prod763.removeCallback();
            }
        });
        prod763.sendRequest(true);
    }

    public synchronized static void get7638Coupons(Context context, M7638Request request, final IMallCallback<ArrayList<M7638Response>> callback) {
        // Captured before sending so every parsed M7638Response is tagged with the status this
        // query asked for.
        final String couponType = request.getCouponStatus();
        final WinProtocol7638 prod763 = new WinProtocol7638(context, request);
        prod763.setCallback(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int resultCode, final Response response, final String detailmsg) {

                if (response.mError == 0) {
                    ArrayList<M7638Response> coupons = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(response.mContent);
                        // Reads couponList rather than records; a missing key gives an empty list.
                        JSONArray arrays = json.optJSONArray("couponList");

                        if (arrays != null && arrays.length() > 0) {
                            for (int i = 0; i < arrays.length(); i++) {
                                coupons.add(new M7638Response(arrays.getJSONObject(i), couponType));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    callback.onSucc(coupons, response.mContent);
                } else {
                    callback.onFail(response.mError, detailmsg, null);
                }
                prod763.removeCallback();
            }
        });
        prod763.sendRequest(true);
    }

    /**
     * Pass-through for 769: no dialog or parsing, the caller's callback gets the raw result.
     */
    public static void send769Request(Context context, M769Request request, IOnResultCallback callback) {
        WinProtocol769 protocol = new WinProtocol769(context, request);
        protocol.setCallback( callback );
        protocol.sendRequest( true );
    }

    /**
     * Same flow as the IMallCallback prod2ShoppingCart, except the dialog always shows the
     * join-cart message whatever the opType.
     */
    public synchronized static void recommendProd2ShoppingCart(Context context,
                                                      M704Request request, final IMallCallback<Integer> callback) {

        if (TextUtils.isEmpty(request.getOpType()))
            return;

        String content = context.getString(R.string.retial_join2cart);

        WinProgressDialogBaseActivity.ProgressDialogParam param = new WinProgressDialogBaseActivity.ProgressDialogParam();
        param.setMessage(content);

        ((IActivityProgressDialog) context).showProgressDialog(param);

        final WeakReference<Context> activityRef = new WeakReference<>(context);
        final WinProtocol704 prod704 = new WinProtocol704(context, request, Project.isWinretailsaler()?"1":"");
        prod704.setCallback(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int resultCode, final Response response, final String detailmsg) {

                new ForeTask() {

                    @Override
                    public void onFore() {

                        Activity activity = (Activity) activityRef.get();
                        if (null != activity && !activity.isFinishing())
                            ((IActivityProgressDialog) activity).hideProgressDialog();

                        if (response.mError == 0) {
                            try {
                                JSONObject jsonContent = new JSONObject(response.mContent);

                                int cartNum = Integer.parseInt(jsonContent
                                        .getString("prodcatnum"));
                                int totalNum = Integer.parseInt(jsonContent
                                        .getString("totalprodnum"));
                                String totalPrice = jsonContent
                                        .getString("totalPrice");
                                // As in prod2ShoppingCart, the count is stored before broadcasting
                                // so receivers read the updated value.
                                TempData.put("SHOPPING_CART_COUNT", cartNum);

                                LocalBroadcastManager.getInstance(
                                        WinBase.getApplicationContext())
                                        .sendBroadcast(
                                                new Intent("SHOPPING_CART_COUNT"));

                                MallLocalizeUtil.setShopCartCount(cartNum);
                                MallLocalizeUtil.setShopCartTotalPrice(totalPrice);
                                MallLocalizeUtil.setShopCartTotalProdNum(totalNum);

                            } catch (JSONException e) {
                                WinLog.e(e);
                            }

                            // The parsed opType, not a fixed value, is reported, so a caller
                            // passing "2" still gets 2.
                            if (callback != null)
                                callback.onSucc(Integer.parseInt(request.getOpType()), response.mContent);
                        }else {
                            if (callback != null)
                                callback.onFail(response.mError, detailmsg, response.mContent);
                        }
                    }
                }.start();

                prod704.removeCallback();
            }
        });
        prod704.sendPostRequest(true);
    }

}
