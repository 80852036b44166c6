/*
 * Static helpers for the retail mall that build and send protocol 701 product queries and protocol
 * 704 shopping-cart requests, and navigate to WinImproveInfoFragment. initM704Request turns
 * ProdInfo items into a cart request for the current user. prod2ShoppingCart sends that request
 * while showing a progress dialog on the calling activity. It then publishes the new cart count
 * through TempData, a local broadcast and MallLocalizeUtil before reporting to the caller. The
 * only shared state is the cached user manager, written only inside the synchronized
 * initM704Request.
 */
package solridor.zct.hsgd.wincrm.frame.winretail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solridor.zct.hsgd.wincrm.R;
import solridor.zct.hsgd.wincrm.frame.activity.loginandregister.WinImproveInfoFragment;

import zct.hsgd.component.common.MallLocalizeUtil;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.component.protocol.datamodle.ProdReq;
import zct.hsgd.component.protocol.p7xx.WinProtocol701;
import zct.hsgd.component.protocol.p7xx.WinProtocol704;
import zct.hsgd.component.protocol.p7xx.model.M701Request;
import zct.hsgd.component.protocol.p7xx.model.M704Request;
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
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public class MallRetailSalerManager {
    //用户管理类
    private static IWinUserManager mUserMgr;

    /**
     * Sends immediately and returns the protocol object so callers can hold on to the request in
     * flight.
     */
    public static WinProtocolBase getProducts(Context context, M701Request reqObj, int pageIndex, int pageSize, IOnResultCallback callback) {
        WinProtocol701 sWp = new WinProtocol701(context, reqObj, pageIndex, pageSize);
        sWp.setCallback(callback);
        sWp.sendRequest(true);

        return sWp;
    }

    /**
     * The brand list always holds exactly the one brandNo given; platFormId is sent as the obtain
     * type.
     */
    public static M701Request initRequest701(String custId, String dealerId, String brandNo, String platFormId, String positionCode) {
        M701Request reqObj = new M701Request();
        List<String> brands = new ArrayList<>();
        brands.add(brandNo);
        reqObj.setBrands(brands);
        reqObj.setDealerId(dealerId);
        reqObj.setUserid(custId);
        reqObj.setObtainType(platFormId);
        reqObj.setPositionCode(positionCode);
        return reqObj;
    }

    /**
     * isShow defaults to "1" and is replaced by the argument only when prods is non-empty; cart
     * type is fixed at "2" and opType is sent as its decimal string, so 1 becomes "1".
     */
    public synchronized static M704Request initM704Request(Context context, int opType, List<ProdInfo> prods, String isShow) {
        M704Request reqObj = new M704Request();
        reqObj.setOpType("" + opType);
        reqObj.setIsShow("1");
        reqObj.setCarType("2");
        IWinUserInfo currentUser = null;

        if (WinUserManagerHelper.getUserManager(context) != null) {
            mUserMgr = WinUserManagerHelper.getUserManager(context);
        }

        if (mUserMgr != null && mUserMgr.getUserInfo() != null) {
            currentUser = mUserMgr.getUserInfo();
        }

        // With no logged-in user the customer id is sent as an empty string rather than left
        // unset.
        if (currentUser != null) {
            reqObj.setCustId(currentUser.getId());
        } else {
            reqObj.setCustId("");
        }

        if (!UtilsCollections.isEmpty(prods)) {
            List<ProdReq> prodReqs = new ArrayList<>();
            for (ProdInfo pi : prods) {
                ProdReq req = new ProdReq();

                // Null entries are skipped, so prodReqs can be shorter than prods; every item is
                // sent as product type "1".
                if (pi != null) {
                    req.setProdId(pi.getProdId());
                    req.setBrandId(pi.getBrandCode());
                    req.setCarId(pi.getCarId());
                    req.setOwnerId(pi.getDealId());
                    req.setProdType("1");
                    req.setProdCode(pi.getProdCode());
                    req.setProdNum(pi.getProdNum() + "");
                    req.setIsChoose("0");             //string	是否选中标志位 0=未选中 1=选中
                    req.setRealDealerId(pi.getRealDealerId());
                    req.setSonProd(pi.getSonProd());
                    prodReqs.add(req);
                }
            }

            reqObj.setIsShow(isShow);
            reqObj.setProdInfos(prodReqs);
        }

        return reqObj;
    }

    //购物车操作:增删查商品
    public synchronized static void prod2ShoppingCart(Context cxt, M704Request reqs, final IMallCallback<Integer> callback) {
        // cxt must be an Activity implementing IActivityProgressDialog, since it is cast to both;
        // an empty op type returns before any dialog appears, and the callback is never called.
        if (TextUtils.isEmpty(reqs.getOpType())) {
            return;
        }
        String progressMsg = "";
        // Op type "1" shows the add-to-cart text, "2" the remove text, and any other value the
        // cart-loading text.
        if (reqs.getOpType().equals("1")) {
            progressMsg = cxt.getString(R.string.retial_join2cart);
        } else if (reqs.getOpType().equals("2")) {
            progressMsg = cxt.getString(R.string.retial_remove_from_cart);
        } else {
            progressMsg = cxt.getString(R.string.retial_init_cart);
        }

        //弹出进度窗
        IActivityProgressDialog dinf = (IActivityProgressDialog) cxt;
        WinProgressDialogBaseActivity.ProgressDialogParam dParam = new WinProgressDialogBaseActivity.ProgressDialogParam().setMessage(progressMsg);
        dinf.showProgressDialog(dParam);
        // Held weakly so the pending request does not keep the activity alive; the dialog is
        // hidden only if the activity still exists and is not finishing.
        final WeakReference sWeakReference = new WeakReference(cxt);
        //构建协议对象
        final WinProtocol704 sWp = new WinProtocol704(cxt, reqs, Project.isWinretailsaler() ? "1" : "");
        //构建回调接口
        IOnResultCallback icb = new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errCode, Response sRsp, String sMsg) {
                // synchronized covers only building and sending the request; this response handler
                // runs later without the lock.
                ForeTask sForeTask = new ForeTask() {
                    @Override
                    public void onFore() {
                        Activity sOwner = (Activity) sWeakReference.get();
                        if (sOwner != null) {
                            if (!sOwner.isFinishing()) {
                                //隐藏进度窗
                                IActivityProgressDialog sIa = (IActivityProgressDialog) sOwner;
                                sIa.hideProgressDialog();
                            }
                        }

                        if (sRsp.mError == 0) {
                            try {
                                JSONObject sJobj_content = new JSONObject(sRsp.mContent);

                                String errorMessage = sJobj_content.optString("infoMess", "");

                                // A non-empty infoMess makes the callback get the fixed code 2048,
                                // and the cart count is left unchanged.
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    //通知结束函数
                                    if (callback != null) {
                                        callback.onSucc(2048, sRsp.mContent);
                                    }
                                    return;
                                }

                                // prodcatnum arrives as a string; the parsed count is stored,
                                // announced to SHOPPING_CART_COUNT listeners and saved through
                                // MallLocalizeUtil, in that order.
                                int prodcatnum = Integer.parseInt(sJobj_content.getString("prodcatnum"));
                                TempData.put("SHOPPING_CART_COUNT", prodcatnum);
                                LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
                                MallLocalizeUtil.setShopCartCount(prodcatnum);
                            } catch (JSONException e) {
                                // A JSON error is only logged; the caller is still told success
                                // below.
                                WinLog.e(e);
                            }
                            //通知结束函数
                            if (callback != null) {
                                // The success code is the numeric op type, so "2" yields 2.
                                callback.onSucc(Integer.parseInt(reqs.getOpType()), sRsp.mContent);
                            }
                        } else {
                            //通知结束函数
                            if (callback != null) {
                                callback.onFail(sRsp.mError, sMsg, sRsp.mContent);
                            }
                        }
                    }
                };
                sForeTask.start();
                // Detaches the callback from the protocol once the result has been handed to the
                // fore task.
                sWp.removeCallback();
            }
        };


        sWp.setCallback(icb);
        sWp.sendPostRequest(true);
    }

    /**
     * Same request without a progress dialog or cart-count handling; the raw protocol result goes
     * to callback. The third protocol argument is "1" only when Project.isWinretailsaler() is
     * true.
     */
    public synchronized static void prod2ShoppingCart(Context cxt, M704Request reqs, IOnResultCallback callback) {
        if (TextUtils.isEmpty(reqs.getOpType())) {
            return;
        }
        WinProtocol704 sWp = new WinProtocol704(cxt, reqs,Project.isWinretailsaler() ? "1" : "");
        sWp.setCallback(callback);
        sWp.sendPostRequest(true);
    }

    /**
     * Navigates forward from act to WinImproveInfoFragment through NaviEngine.
     */
    public static void registerConfigPage(Activity act) {
        Intent intent = new Intent(act, WinImproveInfoFragment.class);
        NaviEngine.doJumpForward(act, intent);
    }
}
