/*
 * Starts a payment for an order from the web page and reports the outcome back. Both entry points
 * read order id, channel index and price from positions 0, 4 and 5 of the argument array and call
 * dopay. dopay starts Alipay for "14" or PaymaxHelper for "10". mIsToPaying and the shared loading
 * dialog span the whole payment: dopay sets the flag and shows the dialog, and the
 * PayCallbackByBank methods hide the dialog and clear the flag. The result goes to the bridge
 * callback if one is set, otherwise to Cordova.
 */
package zct.hsgd.winwebaction.webaction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.libadapter.alihelper.AlipayHelper;
import zct.hsgd.component.libadapter.alihelper.IPayResultCallback;
import zct.hsgd.component.libadapter.paymax.PaymaxHelper;
import zct.hsgd.component.libadapter.wincordova.CordovaCallback;
import zct.hsgd.component.libadapter.winjsbridge.CallBackFunction;
import zct.hsgd.component.libadapter.winwebaction.BaseWebAction;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.task.ForeTask;
import zct.hsgd.winwebaction.R;

/**
 * 支付
 */

public class toPay extends BaseWebAction {

    private static final String ALIPAY = "14";//支付宝
    private static final String AKALA = "10";//云钱包
    /**
     * Blocks a second payment while one is in progress. Only onPostBackGround or payResult clear
     * it.
     */
    private boolean mIsToPaying = false;
    private ProgressDialog mLoadingDialog;


    @Override
    public boolean cordova(JSONArray jsonArray, CordovaCallback cordovaCallback) throws JSONException {
        // At least six items are needed, and positions 1 to 3 are not read. Shorter arrays are
        // ignored with no reply.
        if (jsonArray != null && jsonArray.length() > 5) {
            String orderId = jsonArray.get(0).toString();
            String index = jsonArray.get(4).toString();
            String price = jsonArray.get(5).toString();
            dopay(mActivity, orderId, index, price);
        }
        return true;
    }

    @Override
    public boolean jsbridge(String jsonInfo, CallBackFunction callBackFunction) throws Exception {
        JSONObject param = new JSONObject(jsonInfo);
        // getJSONArray throws when the key is missing, so jsonArray is never null here.
        JSONArray jsonArray = param.getJSONArray("getInterfaceInfo");
        if (jsonArray != null && jsonArray.length() > 5) {
            String orderId = jsonArray.get(0).toString();
            String index = jsonArray.get(4).toString();
            String price = jsonArray.get(5).toString();
            dopay(mActivity, orderId, index, price);
        }
        return true;
    }

    private void dopay(Activity act, String orderId, String index, String price) {
        //过滤参数
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
        // Without user info there is no payment and no reply to the page.
        if (userInfo == null) {
            return;
        }

        // The dialog is shown only when a payment is actually started below.

        //支付中不允许重复支付
        if (mIsToPaying) {
            return;
        }

        // Any other index, such as "12", starts nothing, leaves the flag unset and sends no reply.
        if (TextUtils.equals(ALIPAY, index)) {//支付宝支付、
            mIsToPaying = true;
            showLoadingProgress();
            AlipayHelper.startPay(act, orderId, userInfo.getId(), price, new PayCallbackByBank());
        } else if (TextUtils.equals(AKALA, index)) {//云钱包支支付
            mIsToPaying = true;
            showLoadingProgress();
            PaymaxHelper.startPay(act, orderId, userInfo.getId(), price, new PayCallbackByBank(), "");
        }


    }


    /**
     * 支付结果回调
     */
    private class PayCallbackByBank implements IPayResultCallback {

        @Override
        public void onPreExecute() {//正在获取订单
            // Reuses the same dialog, so calling it again while the dialog is shown has no effect.
            showLoadingProgress();

        }

        @Override
        public void onPostBackGround() {//订单获取结束
            hideLoadingProgress();
            // Clearing the flag here allows a new payment once the order request ends, even before
            // payResult arrives.
            mIsToPaying = false;
        }

        @Override
        public void payResult(final String msg, final boolean isSuccess, final boolean isInterfaceError) {
            hideLoadingProgress();
            mIsToPaying = false;
            // The reply is built in a ForeTask; the toast and the callback both run in onFore.
            new ForeTask() {
                @Override
                public void onFore() {
                    // Interface errors and failed payments both show msg and send
                    // {"getIterfaceInfo":"1"}, through error() for Cordova. Success sends "0" with
                    // no toast.
                    if (isInterfaceError) {//接口错误
                        WinToast.show(mActivity, msg);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("getIterfaceInfo", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The bridge callback comes first; Cordova is notified only when no bridge
                        // callback is set.
                        if (mCallBackFunction != null) {
                            mCallBackFunction.onCallBack(jsonObject.toString());
                        } else if (mCordovaCallback != null) {
                            mCordovaCallback.error(jsonObject);
                        }

                    } else {//不是接口错误
                        if (isSuccess) {//支付成功
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("getIterfaceInfo", "0");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mCallBackFunction != null) {
                                mCallBackFunction.onCallBack(jsonObject.toString());
                            } else if (mCordovaCallback != null) {
                                mCordovaCallback.success(jsonObject);
                            }
                        } else {//支付失败提示Toast
                            WinToast.show(mActivity, msg);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("getIterfaceInfo", "1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mCallBackFunction != null) {
                                mCallBackFunction.onCallBack(jsonObject.toString());
                            } else if (mCordovaCallback != null) {
                                mCordovaCallback.error(jsonObject);
                            }
                        }

                    }

                }
            }.start();
        }
    }

    private void showLoadingProgress() {
        if (mLoadingDialog == null) {
            // Created once, cancelable and without a title; later calls only show it again.
            mLoadingDialog = ProgressDialog.show(mActivity, null,
                    mActivity.getString(R.string.start_activity_waiting), true, true);
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoadingProgress() {
        if (mLoadingDialog != null) {
            // Keeps the dialog object so that showLoadingProgress can show it again.
            mLoadingDialog.cancel();
        }
    }

}
